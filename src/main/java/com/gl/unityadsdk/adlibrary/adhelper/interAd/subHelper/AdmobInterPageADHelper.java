/*
 * Loads one AdMob interstitial through the Google Mobile Ads SDK on the UI thread, keeps it, marks
 * the helper ready, and loads a new ad after each dismissal or failure. Failed loads raise a fail
 * counter that is static in BaseSubADHelper and so shared with every sub helper. Once that counter
 * reaches FAIL_COUNT, a reload waits DELAY_TIME seconds on an RxJava timer instead of loading at
 * once. The timer is held in delayFlowable and in the shared composite container.
 */
package com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;
import com.gl.unityadsdk.adlibrary.thread.ThreadUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AdmobInterPageADHelper extends BaseSubInterRewardHelper {
    /**
     * Null until a load succeeds and set back to null on every reload and failed load; showAd does
     * nothing while it is null.
     */
    private InterstitialAd mInterstitialAd;
    private AdListener mAdListener;
    private Disposable delayFlowable;
    /**
     * Static, so every instance reloads with the ID from the last valid initAdLoader call.
     */
    private static String mPlacementId;

    /**
     * Nulls the shared container reference for all helpers without disposing it; the next delayed
     * reload creates a new one.
     */
    public void destroy() {
        // A pending delayed reload is cancelled, so it does not reload after destroy.
        if (delayFlowable != null) {
            delayFlowable.dispose();
            delayFlowable = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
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
        // A null activity or a null or empty ID starts no load and reports nothing. Only a valid
        // ID replaces mPlacementId.
        if (activity != null && placementId != null && !placementId.equals("")) {
            mPlacementId = placementId;
            // The load is posted to the UI thread. In debug builds a fixed unit ID is loaded in
            // place of the given one, while mPlacementId still keeps the given ID.
            ThreadUtils.runOnUiThread(() -> {
                if (MainActivity.isDebug) {
                    loadAd(activity, "ca-app-pub-3940256099942544/1033173712");
                } else {
                    loadAd(activity, placementId);
                }
            });
        }
    }

    private void loadAd(final Activity activity, String placementId) {
        InterstitialAd.load(activity, placementId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                // The full-screen callback is attached before setReady(true), so it is in place
                // before the singleton can pick this ad for a show.
                mInterstitialAd = interstitialAd;
                //AD setFullScreenContentCallback
                mInterstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                reLoadAd(activity, false);
                                if (getAdCloseListener() != null)
                                    getAdCloseListener().rewardAdClosed(interADFinishStatusComplete);
                                super.onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show. The ad is not
                                // shown again: a new one loads, and the close is reported as for
                                // a dismissal.
                                setReady(false);
                                // A failed show drops the ready flag before reloading, so the
                                // singleton does not pick this ad again.
                                reLoadAd(activity, false);
                                if (getAdCloseListener() != null)
                                    getAdCloseListener().rewardAdClosed(interADFinishStatusComplete);
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            // On a show the helper is marked unready so later show calls skip it.
                            // The shown ad object stays in mInterstitialAd until the next reload
                            // replaces it.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                setReady(false);
                                super.onAdShowedFullScreenContent();
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                super.onAdImpression();
                            }
                        });
                // A success resets the counter that all sub helpers share, so one network loading
                // clears the failures counted for the others.
                BaseSubADHelper.mFailNum = 0;
                setReady(true);

                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "AdMobInterLoad", Toast.LENGTH_SHORT).show();
                }
                super.onAdLoaded(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
                adShowError(loadAdError, AdConstants.GLADFromAdMob);
                // Example: after a success the counter is 0. A failure raises it to 1, and
                // reLoadAd loads again at once as long as 1 is below FAIL_COUNT.
                BaseSubADHelper.mFailNum++;
                reLoadAd(activity, false);
                // A load failure is also reported as completion through the close listener of a
                // show that has not reported yet.
                if (getAdCloseListener() != null)
                    getAdCloseListener().rewardAdClosed(interADFinishStatusComplete);
                // The debug toast appears only for the first failure after a counter reset.
                if (MainActivity.isDebug && BaseSubADHelper.mFailNum == 1) {
                    Toast.makeText(activity, "AdMobInterFailed" + BaseSubADHelper.mFailNum, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void reLoadAd(Activity activity, Boolean shouldReset) {
        // The reset path loads at once whatever the counter is, sets the shared counter to 9, and
        // removes the pending timer. CompositeDisposable.remove also disposes the timer, so it
        // does not fire a second load.
        if (shouldReset) {
            mFailNum = 9;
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
            // Below the limit the old ad is dropped and a new load starts right away.
            if (mFailNum < FAIL_COUNT) {
                mInterstitialAd = null;
                mAdListener = null;
                initAdLoader(activity, mPlacementId);
            } else {
                //wait DELAY_TIME seconds, then reload
                if (delayFlowable == null) {
                    // While delayFlowable is non-null another failure starts no second timer, so
                    // only one delayed reload is pending at a time. The value is emitted after
                    // DELAY_TIME seconds and handled on the main thread. The handler sets the
                    // counter to 0, removes its own entry, and calls reLoadAd(false), which then
                    // compares the fresh count with FAIL_COUNT.
                    delayFlowable =
                            Flowable.just(0)
                                    .delay(DELAY_TIME, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(integer -> {
                                        BaseSubADHelper.mFailNum = 0;
                                        if (BaseSubADHelper.mCompositeDisposable != null && delayFlowable != null) {
                                            BaseSubADHelper.mCompositeDisposable.remove(delayFlowable);
                                        }
                                        delayFlowable = null;
                                        reLoadAd(activity, false);
                                    });
                    // Created lazily because destroy may have set the shared container to null.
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

        // With no loaded ad or no activity nothing is shown, and this call reports no close.
        if (mInterstitialAd != null && activity != null) {
            ThreadUtils.runOnUiThread(() -> mInterstitialAd.show(activity));
        }

    }

}
