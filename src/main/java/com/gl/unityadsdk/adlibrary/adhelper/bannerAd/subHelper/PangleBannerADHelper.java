/*
 * Loads one 320 by 50 Pangle express banner for a placement and reports to the owner's success or
 * fail listener. buildSmallAdView lazily creates the ad client, the ad slot and the load listener,
 * then loads at once if the Pangle SDK is initialized, or initializes it first, in which case the
 * init callback issues the same load. A loaded ad is rendered, and its rendered view is wrapped in
 * a new centered FrameLayout that goes to the success listener; an error, an empty result, a
 * failed init or a failed render goes to the fail listener.
 */
package com.gl.unityadsdk.adlibrary.adhelper.bannerAd.subHelper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubBannerHelper;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class PangleBannerADHelper extends BaseSubBannerHelper {
    private AdSlot adSlot;

    private FrameLayout mSmallBannerView;
    private TTAdNative.NativeExpressAdListener loadBannerListener;
    private TTAdSdk.InitCallback mTTAdInitCallback;

    /**
     * Static, so it holds the placement last passed to any instance; only the debug toasts read
     * it.
     */
    private static String mPlacementId;
    private TTAdNative mTTAdNative;

    public void buildSmallAdView(Activity activity, String placementId) {
        mPlacementId = placementId;
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        }

        // The slot keeps the placement of the first call on this instance; the owner builds a new
        // instance for each fill, so each fill gets a slot for its own placement.
        if (adSlot == null) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setExpressViewAcceptedSize(320, 50)
                    .build();
        }

        // Created once per instance, closing over the first activity passed, which its toasts and
        // wrapper layout use.
        if (loadBannerListener == null) {
            loadBannerListener = initLoadBannerListener(activity);
        }


        if (TTAdSdk.isInitSuccess()) {
            if (MainActivity.isDebug) {
                Toast.makeText(activity, "PangleBanner " + "placementId " + mPlacementId, Toast.LENGTH_SHORT).show();
            }
            // 请求广告
            mTTAdNative.loadBannerExpressAd(adSlot, loadBannerListener);
        } else {
            // The callback is reused across calls on this instance and loads with the same slot
            // and listener built above.
            if (mTTAdInitCallback == null) {
                this.mTTAdInitCallback = initTTAdInitCallBack();
            }
            // 初始化sdk
            TTAdSdk.init(activity, buildConfig(), mTTAdInitCallback);
        }

    }


    private TTAdConfig buildConfig() {
        // SDK settings: the app id comes from MainActivity.sPangleAppId, and multi-process support
        // is off.
        return new TTAdConfig.Builder()
                .appId(MainActivity.sPangleAppId)
                .supportMultiProcess(false)
                .coppa(1)
                .build();
    }

    private TTAdSdk.InitCallback initTTAdInitCallBack() {
        return new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                if (MainActivity.isDebug) {
                    Toast.makeText(UnityPlayer.currentActivity, "PangleBanner " + "placementId " + mPlacementId, Toast.LENGTH_SHORT).show();
                }
                // 请求广告
                mTTAdNative.loadBannerExpressAd(adSlot, loadBannerListener);
            }

            @Override
            public void fail(int code, String msg) {
                // A failed init is a failed load, so the owner asks again.
                adShowError(msg, AdConstants.GLADFromPangle);
                mLoadSmallFailedListener.onFail();
            }
        };
    }

    private TTAdNative.NativeExpressAdListener initLoadBannerListener(Activity activity) {
        return new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "PangleBanner " + "error " + message + code, Toast.LENGTH_SHORT).show();
                }
                // An error from the network is passed straight on as a failed load, so the owner
                // asks again.
                mLoadSmallFailedListener.onFail();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result counts as a failed load, and the early return keeps
                // ads.get(0) from running on it.
                if (ads == null || ads.isEmpty()) {
                    adShowError("listEmpty", AdConstants.GLADFromPangle);
                    mLoadSmallFailedListener.onFail();
                    if (MainActivity.isDebug) {
                        Toast.makeText(activity, "PangleBanner " + "error " + "listEmpty", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // Only the first ad is used; any others in the list are never rendered.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        adShowError(msg, AdConstants.GLADFromPangle);
                        mLoadSmallFailedListener.onFail();
                        setReady(false);
                        if (MainActivity.isDebug) {
                            Toast.makeText(activity, "PangleBanner " + "onRenderFail " + msg + code, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {

                        if (MainActivity.isDebug) {
                            Toast.makeText(activity, "PangleBanner " + "success " + view, Toast.LENGTH_SHORT).show();
                        }

                        if (view !=null) {
                            // The rendered view is centered inside a new wrapper sized to its
                            // content, and the owner places the wrapper in its frame, not the view
                            // itself.
                            FrameLayout frameLayout = new FrameLayout(activity);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.CENTER;
                            frameLayout.addView(view,layoutParams);
                            mSmallBannerView = frameLayout;

                            mLoadSmallSuccessListener.onSuccess(mSmallBannerView);
                            if (MainActivity.isDebug) {
                                Toast.makeText(activity, "PangleBanner " + "success " + mSmallBannerView, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // Starts rendering; the outcome arrives through the interaction listener set just
                // above.
                ad.render();
            }
        };
    }
}
