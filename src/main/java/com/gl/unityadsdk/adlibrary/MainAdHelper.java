/*
 * Routes the activity's ad requests to the SDKs and to three helpers, one each for reward,
 * interstitial and banner ads. The helpers are created with this object and live as long as it
 * does, so a load and the show that follows reach the same helper. The init methods start AdMob,
 * Audience Network and Pangle and set an IronSource metadata flag. Every ad method casts its
 * Context to Activity, so callers must pass an Activity, and show calls register the caller's
 * callback before showing.
 */
package com.gl.unityadsdk.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.adhelper.bannerAd.singletonHelper.SingletonGLBannerADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.interAd.singletonHelper.SingletonGLInterADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.rewardAd.singletonHelper.SingletonGLRewardADHelper;
import com.gl.unityadsdk.adlibrary.thread.ThreadUtils;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;

public class MainAdHelper {

    SingletonGLRewardADHelper rewardAdHelper = new SingletonGLRewardADHelper();
    SingletonGLInterADHelper interADHelper = new SingletonGLInterADHelper();
    SingletonGLBannerADHelper bannerADHelper = new SingletonGLBannerADHelper();

    /**
     * Runs ThreadUtils.init, then sets the IronSource metadata flag; an exception from the
     * metadata call is swallowed so that it cannot stop initialisation.
     */
    public void initAdSdk() {

        ThreadUtils.init();

        try {
            IronSource.setMetaData("Facebook_IS_CacheFlag", "ALL");
        } catch (Exception e) {

        }
    }

    public void initAdMobAdSdk(Context context) {
        MobileAds.initialize(context);
    }

    /**
     * Test mode is enabled only when MainActivity.isDebug is already true, and this method never
     * turns it off.
     */
    public void initFaceBookAdSdk(Context context) {
        AudienceNetworkAds.initialize(context);
        if (MainActivity.isDebug) {
            AdSettings.setTestMode(true);
        }
    }

    /**
     * Reads the app ID from MainActivity.sPangleAppId, which MainActivity.initPangleAdSdk assigns
     * just before calling this; the init result is reported only through debug toasts.
     */
    public void initPangleAdSdk(Context context) {
        // The toast goes to the UI thread, as Unity calls this from its own thread.
        if (MainActivity.isDebug) {
            ThreadUtils.runOnUiThread(() -> Toast.makeText(context, "PangleInit" + " id: " + MainActivity.sPangleAppId, Toast.LENGTH_SHORT).show());
        }

        TTAdSdk.init(context, buildConfig(MainActivity.sPangleAppId), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                if (MainActivity.isDebug) {
                    Toast.makeText(context, "PangleInit" + " success", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(int code, String msg) {
                if (MainActivity.isDebug) {
                    Toast.makeText(context, "PangleInit" + " fail " + msg + " code " + code, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a single-process Pangle config for the given app ID, with the COPPA value passed as
     * 1.
     */
    private TTAdConfig buildConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .supportMultiProcess(false)
                .coppa(1)
                .build();
    }

    public void initRewardAd(Context context, int provider, String adId) {
        rewardAdHelper.loadRewardHelper((Activity) context, provider, adId);
    }

    /**
     * The listener is set before the show so that this show's finish status reaches callBack.
     */
    public void startRewardAd(Context context, RewardAdCallBack callBack) {
        rewardAdHelper.setRewardAdFinishListener(callBack);
        rewardAdHelper.showRewardAd((Activity) context);
    }

    /**
     * In debug mode it toasts and logs first, then the banner helper fills the given container for
     * this provider and ad ID.
     */
    public void showBanner(Context context, FrameLayout bannerView, int provider, String adId) {

        if (MainActivity.isDebug) {
            Toast.makeText(context, "fillBanner", Toast.LENGTH_SHORT).show();
            Log.e("bannerView", "fillBanner");
        }

        bannerADHelper.fillSmallBannerView((Activity) context, bannerView, provider, adId);
    }

    public void removeBanner() {
        bannerADHelper.destroyAllBannerADHelper();
    }

    /**
     * Takes no provider or ad ID, unlike showBanner; the banner helper reloads into the given
     * container.
     */
    public void reloadBanner(Context context, FrameLayout bannerView) {
        bannerADHelper.reloadSmallBanner((Activity) context, bannerView);
    }

    public void initInterPage(Context context, int provider, String adId) {
        interADHelper.loadInterPageAdSubHelper((Activity) context, provider, adId);
    }

    /**
     * Sets the interstitial callback before asking the helper to show, as startRewardAd does for
     * rewards.
     */
    public void showInterPage(Context context, InterstitialAdCallBack callBack) {
        interADHelper.setInterstitialCallBack(callBack);
        interADHelper.showInterPageAD((Activity) context);
    }

}
