/*
 * Loads and shows Pangle full-screen video ads as interstitials, with a failure back-off.
 * initAdLoader builds and caches the native loader, load listener and ad slot. It then loads
 * directly if the SDK is initialized, or initializes it first and loads from the init callback.
 * Load and init failures raise mFailNum and go through reLoadAd, which calls initAdLoader again
 * either at once or, after FAIL_COUNT is reached, after DELAY_TIME seconds. showAd plays the last
 * loaded ad; the show callback clears the ready flag and starts the next load, and the close
 * callback reports completion. destroy drops the cached objects.
 */
package com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper;

import android.app.Activity;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PangleInterPageADHelper extends BaseSubInterRewardHelper {
    /**
     * Static, so all instances share the last placement id given to initAdLoader; reLoadAd reuses
     * it.
     */
    private static String mPlacementId;
    /**
     * Holds the last loaded ad. It is not cleared after showing, so only the next successful load
     * or destroy replaces it.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener showAdsListener;
    private TTAdNative.FullScreenVideoAdListener mAdsListener;
    private Disposable delayFlowable;
    private TTAdSdk.InitCallback mTTAdInitCallback;
    private AdSlot adSlot;

    @Override
    public void initAdLoader(Activity activity, String placementId) {
        // A null or empty id stops here, so reLoadAd also does nothing while mPlacementId is
        // unset.
        if (activity == null || placementId == null || placementId.equals("")) {
            return;
        }
        mPlacementId = placementId;
        // These objects are created once and reused on every reload, so the listeners keep the
        // activity from the first call until destroy clears them.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        }
        if (mAdsListener == null) {
            mAdsListener = initAdsListener(activity);
        }
        if (adSlot == null) {
            adSlot = new AdSlot.Builder().setCodeId(mPlacementId).build();
        }
        if (MainActivity.isDebug) {
            Toast.makeText(activity, "PangleLoadInter placementId " + mPlacementId, Toast.LENGTH_SHORT).show();
        }
        // When the SDK is not yet initialized, the load waits for the init callback's success,
        // which uses the cached slot and listener.
        if (TTAdSdk.isInitSuccess()) {
            mTTAdNative.loadFullScreenVideoAd(adSlot, mAdsListener);
        } else {
            if (mTTAdInitCallback == null) {
                mTTAdInitCallback = initTTAdInitCallBack(activity);
            }
            // A failed init counts in mFailNum and is retried through the same back-off.
            TTAdSdk.init(activity, buildConfig(), mTTAdInitCallback);
        }
    }

    private TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(MainActivity.sPangleAppId)
                .supportMultiProcess(false)//if only use TTAdNative, can set supportMultiProcess false. otherwise，set true
                .coppa(1) //[optional] `int`, COPPA(children's privacy protection law),0 represent adult，1 represent children
                .build();
    }

    private TTAdNative.FullScreenVideoAdListener initAdsListener(Activity activity) {
        return new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                mFailNum++;
                reLoadAd(activity, false);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // A null ad is ignored: it does not mark the helper ready, does not count as a
                // failure and does not trigger a reload.
                if (ttFullScreenVideoAd != null) {
                    mTTFullScreenVideoAd = ttFullScreenVideoAd;
                    setReady(true);
                    mFailNum = 0;
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        };
    }

    private TTAdSdk.InitCallback initTTAdInitCallBack(Activity activity) {
        return new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                mTTAdNative.loadFullScreenVideoAd(adSlot, mAdsListener);
            }

            @Override
            public void fail(int code, String msg) {
                mFailNum++;
                reLoadAd(activity, false);
            }
        };
    }

    @Override
    public void reLoadAd(Activity activity, Boolean mustReload) {
        // A forced reload sets mFailNum to 9 and restarts the load through initAdLoader. It also
        // cancels a pending delayed reload, because CompositeDisposable.remove disposes what it
        // removes.
        if (mustReload) {
            mFailNum = 9;
            initAdLoader(activity, mPlacementId);
            if (delayFlowable != null) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.remove(delayFlowable);
                }
                delayFlowable = null;
            }
        } else {
            // Each error increments mFailNum before this call. While the count is below
            // FAIL_COUNT, initAdLoader runs at once; at FAIL_COUNT one delayed reload is
            // scheduled, and further failures while it is pending are ignored.
            if (mFailNum < FAIL_COUNT) {
                initAdLoader(activity, mPlacementId);
            } else {
                if (delayFlowable == null) {
                    delayFlowable = Flowable.just(0)
                            .delay(DELAY_TIME, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> {
                                // Runs on the main thread after DELAY_TIME seconds. The count is
                                // reset to 0 and the reference cleared first, so the recursive
                                // reLoadAd loads immediately.
                                mFailNum = 0;
                                if (mCompositeDisposable != null && delayFlowable != null)
                                    mCompositeDisposable.remove(delayFlowable);
                                delayFlowable = null;
                                reLoadAd(activity, false);
                            });
                    if (mCompositeDisposable == null) {
                        mCompositeDisposable = new CompositeDisposable();
                    }
                    mCompositeDisposable.add(delayFlowable);
                }
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Nothing is shown until an ad has loaded; the show listener is created once and attached
        // before each show.
        if (mTTFullScreenVideoAd != null && activity != null) {
            if (showAdsListener == null) {
                showAdsListener = initAdInterPageCallBack(activity);
            }
            mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(showAdsListener);
            mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    //播放广告回调
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener initAdInterPageCallBack(Activity activity) {
        return new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The next ad starts loading as soon as this one appears, so it can already be
                // loaded when this one closes.
                setReady(false);
                reLoadAd(activity, false);
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // Only closing reports completion; a skipped or completed video reports nothing by
                // itself.
                if (getAdCloseListener() != null) {
                    getAdCloseListener().rewardAdClosed(interADFinishStatusComplete);
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        };
    }

    /**
     * Cancels a pending delayed reload and clears references. A later initAdLoader rebuilds the
     * native loader, the load listener and the slot.
     */
    public void destroy() {
        // A pending delayed reload is cancelled, so it does not reload after destroy.
        if (delayFlowable != null) {
            delayFlowable.dispose();
            delayFlowable = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable = null;
        }
        if (mAdsListener != null) {
            mAdsListener = null;
        }
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
        if (mTTAdInitCallback != null) {
            mTTAdInitCallback = null;
        }
        if (adSlot != null) {
            adSlot = null;
        }
        if (showAdsListener != null) {
            showAdsListener = null;
        }
        if (mTTFullScreenVideoAd != null) {
            mTTFullScreenVideoAd = null;
        }
    }
}
