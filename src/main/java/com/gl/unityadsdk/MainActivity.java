/*
 * Exposes the ad and notch-screen entry points that Unity calls on its activity, and hands each
 * request to one MainAdHelper with UnityPlayer.currentActivity as the context. initAdSdk records
 * the static isDebug flag, which later toasts here and in MainAdHelper read, so the debug output
 * of the other init calls depends on it running first. Ad loads and shows are posted to the UI
 * thread through ThreadUtils, which initAdSdk initialises via the helper. The banner is a single
 * FrameLayout pinned to the bottom of the decor view, created once and then cleared, hidden, shown
 * or reloaded in place.
 */
package com.gl.unityadsdk;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gl.unityadsdk.adlibrary.InterstitialAdCallBack;
import com.gl.unityadsdk.adlibrary.MainAdHelper;
import com.gl.unityadsdk.adlibrary.RewardAdCallBack;
import com.gl.unityadsdk.adlibrary.notchlib.INotchScreen;
import com.gl.unityadsdk.adlibrary.notchlib.NotchScreenManager;
import com.gl.unityadsdk.adlibrary.thread.ThreadUtils;
import com.gl.unityadsdk.adlibrary.utils.SharePreferenceUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public final class MainActivity extends UnityPlayerActivity {

    /**
     * Starts false and is set by initAdSdk; the toasts here and in MainAdHelper, and Facebook test
     * mode, are gated on it.
     */
    public static boolean isDebug;

    /**
     * One helper per activity; it owns the reward, interstitial and banner helpers, so a load and
     * its later show must go through this same instance.
     */
    private final MainAdHelper helper = new MainAdHelper();

    /**
     * Null until the first initBanner creates it; removeBanner, showBanner and hiddenBanner do
     * nothing while it is null.
     */
    private FrameLayout bannerView = null;

    /**
     * Set to true by hiddenBanner and never reset here, so after the first hide, any showBanner
     * that finds the container empty asks the helper to reload.
     */
    private Boolean isReloadBanner = false;

    public static String sUnityAppId;
    public static String ironSourceId;

    /**
     * Assigned in initPangleAdSdk just before the helper reads it to build the Pangle config, so
     * those two lines must stay in that order.
     */
    public static String sPangleAppId;
    public static String packName;

    /**
     * The helper is set up before isDebug is stored, so on a first call any debug check made
     * during helper.initAdSdk still sees false.
     */
    public void initAdSdk(boolean isDebugUnity) {
        packName = UnityPlayer.currentActivity.getPackageName();

        helper.initAdSdk();

        isDebug = isDebugUnity;

        // Unity calls in from its own thread, which has no looper for a toast.
        if (isDebug) {
            ThreadUtils.runOnUiThread(() -> Toast.makeText(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName(), Toast.LENGTH_SHORT).show());
        }
    }

    public void initAdMobSdk() {
        helper.initAdMobAdSdk(UnityPlayer.currentActivity);
    }

    /**
     * The helper turns on Facebook test mode only if isDebug is already true, so initAdSdk(true)
     * must come first to get test ads.
     */
    public void initFaceBookSdk() {
        helper.initFaceBookAdSdk(UnityPlayer.currentActivity);

    }

    /**
     * Only records the key; no IronSource SDK call is made here.
     */
    public void initIronSourceSdk(String appId) {
        ironSourceId = appId;
    }

    /**
     * Only records the ID and, in debug, toasts it; no Unity Ads SDK call is made here.
     */
    public void initUnityAdSdk(String appId) {
        sUnityAppId = appId;
        if (isDebug) {
            ThreadUtils.runOnUiThread(() -> Toast.makeText(UnityPlayer.currentActivity, "UnityInit + appid" + sUnityAppId, Toast.LENGTH_SHORT).show());
        }
    }

    public void initPangleAdSdk(String appId) {
        sPangleAppId = appId;
        helper.initPangleAdSdk(UnityPlayer.currentActivity);
    }

    public void initRewardAd(int provider, String adId) {
        // Loading shows debug toasts, so it runs on the UI thread like initInterPage.
        ThreadUtils.runOnUiThread(() -> {
            helper.initRewardAd(UnityPlayer.currentActivity, provider, adId);
        });
    }

    public void initBanner(int provider, String adId) {
        ThreadUtils.runOnUiThread(() -> {
            // Built once as a transparent, full-width, wrap-content layer at the bottom of the
            // decor view, so the banner overlays Unity's content instead of resizing it.
            if (bannerView == null) {
                bannerView = new FrameLayout(UnityPlayer.currentActivity);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.bottomMargin = 0;
                bannerView.setLayoutParams(layoutParams);
                bannerView.setBackgroundColor(Color.TRANSPARENT);
                ViewGroup root = (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
                root.addView(bannerView);
            }

            // The container is hidden and emptied before refilling, so a banner from an earlier
            // provider or ad ID is dropped; it stays GONE here until showBanner makes it visible.
            bannerView.setVisibility(View.GONE);

            if (bannerView.getChildCount() >= 1) {
                bannerView.removeAllViews();
            }

            helper.showBanner(UnityPlayer.currentActivity, bannerView, provider, adId);
        });
    }

    /**
     * Empties and hides the container but leaves it attached, so a later initBanner reuses it;
     * unlike hiddenBanner, it does not set isReloadBanner.
     */
    public void removeBanner() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView == null) {
                    return;
                }
                if (bannerView.getChildCount() >= 1) {
                    bannerView.removeAllViews();
                }
                bannerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Acts only when the container exists and is GONE, so repeated calls do nothing. While
     * isReloadBanner is still false, an emptied container is shown empty.
     */
    public void showBanner() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    if (bannerView.getVisibility() == View.GONE) {
                        bannerView.setVisibility(View.VISIBLE);

                        if (bannerView.getChildCount() == 0 && isReloadBanner) {
                            helper.reloadBanner(UnityPlayer.currentActivity, bannerView);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hiding also discards the banner view and sets isReloadBanner, so the next showBanner loads a
     * fresh banner instead of showing the old one.
     */
    public void hiddenBanner() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    if (bannerView.getVisibility() == View.VISIBLE) {
                        bannerView.setVisibility(View.GONE);

                        isReloadBanner = true;

                        if (bannerView.getChildCount() >= 1) {
                            bannerView.removeAllViews();
                        }
                    }
                }
            }
        });
    }

    public void initInterPage(int provider, String interPageId) {
        ThreadUtils.runOnUiThread(() -> {
            helper.initInterPage(UnityPlayer.currentActivity, provider, interPageId);
        });
    }

    /**
     * The callback is registered on the helper before the show starts, so the outcome of this show
     * reaches it.
     */
    public void showInterPage(InterstitialAdCallBack callBack) {
        ThreadUtils.runOnUiThread(() -> {
            helper.showInterPage(UnityPlayer.currentActivity, callBack);
        });
    }

    /**
     * As with showInterPage, the callback is set before the reward ad is shown.
     */
    public void startRewardAd(RewardAdCallBack callBack) {
        ThreadUtils.runOnUiThread(() -> {
            helper.startRewardAd(UnityPlayer.currentActivity, callBack);
        });
    }

    //设置刘海屏的结果
    public void setNotchInScreenResult() {
        // Every notch rect writes its bottom edge to the same key, so with several rects the last
        // one is what getNotchInScreenResult later reads; with no notch, 0 is stored.
        NotchScreenManager.getInstance().getNotchInfo(UnityPlayer.currentActivity, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        SharePreferenceUtil.put(UnityPlayer.currentActivity, "NotchInScreenHeight", rect.bottom);
                        if (isDebug) ThreadUtils.runOnUiThread(() -> Toast.makeText(UnityPlayer.currentActivity, "set " + rect.bottom, Toast.LENGTH_SHORT).show());
                    }
                } else {
                    SharePreferenceUtil.put(UnityPlayer.currentActivity, "NotchInScreenHeight", 0);
                    if (isDebug) ThreadUtils.runOnUiThread(() -> Toast.makeText(UnityPlayer.currentActivity, "set 000", Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    //获取刘海屏的高度（没有就是0）
    public int getNotchInScreenResult() {
        // The toast goes to the UI thread: Unity's thread has no looper for it.
        if (isDebug) ThreadUtils.runOnUiThread(() -> Toast.makeText(UnityPlayer.currentActivity, "get" + (int) SharePreferenceUtil.get(UnityPlayer.currentActivity, "NotchInScreenHeight", 0), Toast.LENGTH_SHORT).show());

        // Defaults to 0, so before setNotchInScreenResult has stored anything this returns the
        // same value as a device without a notch.
        return (int) SharePreferenceUtil.get(UnityPlayer.currentActivity, "NotchInScreenHeight", 0);
    }
}
