/*
 * Loads and shows a Meta Audience Network interstitial. One InterstitialAd object and one listener
 * are built when missing, and initAdLoader starts a load with that listener. The listener sets the
 * ready flag on load, clears it on impression, counts errors in the fail counter shared with the
 * other sub helpers, reloads, and reports closes through the close listener. The retry and delay
 * steps match the AdMob helper and share the same static counter and composite container.
 */
package com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class FacebookInterPageADHelper extends BaseSubInterRewardHelper {
    /**
     * Built in initAdLoader only when null. The reload paths release the old ad and set the field
     * to null, so each reload builds a fresh SDK object.
     */
    private InterstitialAd mInterstitialAd;
    private InterstitialAdListener mAdListener;
    private Disposable delayFlowable;

    /**
     * Static and shared by every instance. It changes only when initAdLoader builds a new ad
     * object.
     */
    private static String mPlacementId;

    private void initAdListener(final Activity activity) {
        // The listener captures the activity it was built with. Reload paths set mAdListener to
        // null so that initAdLoader builds a new one with the current activity.
        mAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // The error is logged and counted, and the reload is started before the close
                // listener is called.
                adShowError(error.getErrorMessage(), AdConstants.GLADFromFaceBook);
                BaseSubADHelper.mFailNum++;
                if (MainActivity.isDebug && BaseSubADHelper.mFailNum == 1) {
                    Toast.makeText(activity, "FBInterFailed" + BaseSubADHelper.mFailNum, Toast.LENGTH_SHORT).show();
                }

                reLoadAd(activity, false);
                // An error is also reported as completion through the close listener of a show
                // that has not reported yet.
                if (getAdCloseListener() != null)
                    getAdCloseListener().rewardAdClosed(interADFinishStatusComplete);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Resets the counter that all sub helpers share and marks this network ready for
                // the singleton's next pick.
                BaseSubADHelper.mFailNum = 0;
                setReady(true);
                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "FBInterLoad", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Readiness is cleared when the impression is logged, not when the ad is
                // displayed; from then on showInterPageAD asks this helper to reload instead of
                // listing it.
                setReady(false);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The next ad starts loading before completion is reported to the singleton.
                reLoadAd(activity, false);
                if (getAdCloseListener() != null)
                    getAdCloseListener().rewardAdClosed(interADFinishStatusComplete);
            }
        };
    }

    /**
     * Releases the SDK ad but keeps the reference; only reLoadAd, which also releases it, sets it
     * to null.
     */
    public void destroy() {
        // A pending delayed reload is cancelled, so it does not reload after destroy.
        if (delayFlowable != null) {
            delayFlowable.dispose();
            delayFlowable = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (mAdListener != null) {
            mAdListener = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable = null;
        }
    }

    @Override
    public void initAdLoader(final Activity activity, String placementId) {
        // Only a null activity is rejected here. Unlike the AdMob helper, the ID is not checked
        // for null or empty.
        if (activity != null) {
            if (mInterstitialAd == null) {
                mPlacementId = placementId;
                if (MainActivity.isDebug) {
                    // In debug builds a fixed prefix is added to the placement ID.
                    mInterstitialAd = new InterstitialAd(activity, "ID_HD_9_16_39S_APP_INSTALL#" + placementId);
                } else {
                    mInterstitialAd = new InterstitialAd(activity, placementId);
                }
            }
            if (mAdListener == null) {
                initAdListener(activity);
            }

//            FB load ad
            final InterstitialAd.InterstitialLoadAdConfig loadAdConfig = mInterstitialAd.buildLoadAdConfig().withAdListener(mAdListener).build();
            // Every call starts a load, including on an ad object that already exists, and always
            // with the current listener.
            mInterstitialAd.loadAd(loadAdConfig);

        }
    }

    @Override
    public void reLoadAd(Activity activity, Boolean shouldReset) {
        if (shouldReset) {
            // The reset path loads at once whatever the counter is, sets the shared counter to 9,
            // and removes the pending timer; removing it from the container also disposes it.
            mFailNum = 9;
            // The old ad is released before a new one is built.
            if (mInterstitialAd != null) mInterstitialAd.destroy();
            mInterstitialAd = null;
            mAdListener = null;
            initAdLoader(activity, mPlacementId);

            if (delayFlowable != null) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.remove(delayFlowable);
                }
                delayFlowable = null;
            }
        } else {
            if (mFailNum < FAIL_COUNT) {
                // Below the limit the old SDK ad is released and a new object is built and loaded
                // at once.
                if (mInterstitialAd != null) mInterstitialAd.destroy();
                mInterstitialAd = null;
                mAdListener = null;
                initAdLoader(activity, mPlacementId);
            } else {
                //wait DELAY_TIME seconds, then reload
                if (delayFlowable == null) {
                    // Only one delayed reload is pending at a time. After DELAY_TIME seconds it
                    // runs on the main thread.
                    delayFlowable =
                            Flowable.just(0)
                                    .delay(DELAY_TIME, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(integer -> {
                                        // The counter is reset before reLoadAd(false), so that
                                        // call compares a fresh count with FAIL_COUNT.
                                        mFailNum = 0;
                                        if (mCompositeDisposable != null && delayFlowable != null) {
                                            mCompositeDisposable.remove(delayFlowable);
                                        }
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
    public void showAd(final Activity activity) {
        // Shows only when the SDK reports the ad as loaded; otherwise nothing is shown and no
        // close is reported.
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }
    }
}
