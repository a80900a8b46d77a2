/*
 * Loads and shows AdMob rewarded ads through the Google Mobile Ads SDK, reporting state through
 * the BaseSubInterRewardHelper members it inherits: ready flag, failure count, finish status and
 * close listener. initAdLoader starts a load on the UI thread. The load callback stores the ad,
 * marks it ready and attaches full-screen callbacks that reload after each show or failed show.
 * Failed loads raise mFailNum and go through reLoadAd, which retries at once while the count is
 * under FAIL_COUNT and otherwise schedules one delayed retry.
 */
package com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper;

import android.app.Activity;
import android.widget.Toast;

import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;
import com.gl.unityadsdk.adlibrary.thread.ThreadUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdmobRewardADHelper extends BaseSubInterRewardHelper {


    /**
     * Static, so shared by all instances. reLoadAd reloads with the last id that passed
     * initAdLoader's checks.
     */
    private static String mPlacementId;
    /**
     * The pending delayed reload. It is non-null only while one is scheduled, which keeps reLoadAd
     * from scheduling a second.
     */
    private Disposable delayFlowable;

    private RewardedAd rewardedVideoAd;


    @Override
    public void initAdLoader(Activity activity, String placementId) {
        // Nothing loads without an activity and a non-empty id, so a reLoadAd before any valid
        // initAdLoader call does nothing.
        if (activity == null || placementId == null || placementId.equals("")) {
            return;
        }
        mPlacementId = placementId;
        List<String> testDeviceIds = Arrays.asList("A537BE3C68CBE422FF091C13F7A9D087");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.isDebug) {
                    // In debug builds a fixed ad unit id is loaded instead of the given one, while
                    // mPlacementId still keeps the given id.
                    loadAd(activity, "ca-app-pub-3940256099942544/5224354917");
                } else {
                    loadAd(activity, placementId);
                }
            }
        });
    }

    private void loadAd(Activity activity, String id) {
        RewardedAd.load(activity, id,
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                rewardedVideoAd = rewardedAd;
                rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        setReady(false);
                        reLoadAd(activity, false);
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    // Skipped is recorded as soon as the ad appears. The reward callback in showAd
                    // later replaces it with complete, so a dismissal without a reward reports
                    // skipped.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        setReady(false);
                        adDidCloseWithFinishStatus(rewardADFinishStatusSkipped, AdConstants.GLADFromAdMob);
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        int finishStatus = getAdFinishStatus();
                        if (getAdCloseListener() != null) {
                            getAdCloseListener().rewardAdClosed(finishStatus);
                        }
                        reLoadAd(activity, false);
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        super.onAdImpression();
                    }
                });
                // A successful load resets the failure count, so the next run of failures starts
                // again with immediate retries.
                mFailNum = 0;
                setReady(true);

                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "AdMobRewardLoad", Toast.LENGTH_SHORT).show();
                }
                super.onAdLoaded(rewardedAd);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedVideoAd = null;

                // Load failures are reported through adShowError as well and counted, so
                // reLoadAd(false) can decide between an immediate retry and a delayed one.
                adShowError(loadAdError.getCode(), AdConstants.GLADFromAdMob);

                mFailNum++;
                reLoadAd(activity, false);
                super.onAdFailedToLoad(loadAdError);
            }
        });
    }

    @Override
    public void reLoadAd(Activity activity, Boolean force) {
        // A forced reload sets the counter to 9 and starts a load at once, then cancels any
        // pending delayed reload. CompositeDisposable.remove disposes what it removes, so that
        // timer never fires.
        if (force) {
            mFailNum = 9;
            rewardedVideoAd = null;
            initAdLoader(activity, mPlacementId);
            if (delayFlowable != null) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.remove(delayFlowable);
                }
                delayFlowable = null;
            }
        } else {
            // Example, if FAIL_COUNT were 3: the first and second load failures retry immediately,
            // and the third reaches the else branch and waits DELAY_TIME seconds.
            if (mFailNum < FAIL_COUNT) {
                rewardedVideoAd = null;
                initAdLoader(activity, mPlacementId);
            } else {
                if (delayFlowable == null) {
                    // The timer runs on the io scheduler and delivers on the main thread. When it
                    // fires it zeroes the count, removes itself from the composite and calls
                    // reLoadAd again, which then loads at once while FAIL_COUNT is above zero.
                    delayFlowable = Flowable.just(0)
                            .delay(DELAY_TIME, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> {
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
    public void showAd(Activity activity) {
        // Does nothing unless a loaded ad is stored. The earned-reward callback records complete,
        // which the dismissal handler then reports.
        if (rewardedVideoAd != null && activity != null) {
            ThreadUtils.runOnUiThread(() -> rewardedVideoAd.show(activity, rewardItem -> {

                adDidCloseWithFinishStatus(rewardADFinishStatusComplete, AdConstants.GLADFromAdMob);
            }));
        }

    }
}
