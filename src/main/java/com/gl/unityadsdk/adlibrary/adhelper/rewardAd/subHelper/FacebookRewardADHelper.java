/*
 * Loads and shows Facebook Audience Network rewarded video ads, using the ready flag, failure
 * count, finish status and close listener inherited from BaseSubInterRewardHelper. initAdLoader
 * creates the ad object and one listener when they are missing, then starts a load. The listener
 * handles load errors, load success, impressions, reward completion and close. Retries follow the
 * same rule as the AdMob helper: immediate while mFailNum is under FAIL_COUNT, otherwise one
 * delayed retry after DELAY_TIME seconds.
 */
package com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class FacebookRewardADHelper extends BaseSubInterRewardHelper {

    /**
     * Static, so shared by all instances. It keeps the id without the debug prefix, so each reload
     * builds from the plain id.
     */
    private static String mPlacementId;

    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoAdListener adLoadCallback;
    private Disposable delayFlowable;

    /**
     * The listener captures the activity given here, so the toasts and reloads it triggers use
     * that activity until the listener is rebuilt.
     */
    private void initAdLoadCallBack(Activity activity) {
        adLoadCallback = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adShowError(adError.getErrorCode(), AdConstants.GLADFromFaceBook);


                // The error toast shows only on the first failure of a run, because
                // reLoadAd(false) leaves the count unchanged and onAdLoaded resets it.
                mFailNum++;
                reLoadAd(activity, false);
                if (MainActivity.isDebug && mFailNum == 1) {
                    Toast.makeText(activity, "FBRewardFailed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // 加载成功调用
                mFailNum = 0;
                setReady(true);
                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "FBRewardLoad", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            // The impression marks the start of a show: the ad is no longer ready, and a new load
            // begins right away with a fresh ad object and listener. Skipped is recorded until
            // onRewardedVideoCompleted sets complete.
            @Override
            public void onLoggingImpression(Ad ad) {
                setReady(false);
                reLoadAd(activity, false);
                adDidCloseWithFinishStatus(rewardADFinishStatusSkipped, AdConstants.GLADFromFaceBook);
            }

            @Override
            public void onRewardedVideoCompleted() {

                adDidCloseWithFinishStatus(rewardADFinishStatusComplete, AdConstants.GLADFromFaceBook);
            }

            // Reports the status recorded during the show to the close listener. There is no
            // reload here, because onLoggingImpression already started one.
            @Override
            public void onRewardedVideoClosed() {
                int finishStatus = getAdFinishStatus();
                if (getAdCloseListener() != null) {
                    getAdCloseListener().rewardAdClosed(finishStatus);
                }
            }
        };
    }

    @Override
    public void initAdLoader(Activity activity, String placeId) {
        if (activity == null) {
            return;
        }
        // An existing ad object is reused, so only the first call after a reset picks up placeId.
        // The debug prefix is applied only when the object is created.
        if (rewardedVideoAd == null) {
            mPlacementId = placeId;
            if (MainActivity.isDebug) {
                placeId = "VID_HD_16_9_15S_APP_INSTALL" + placeId;
            }
            rewardedVideoAd = new RewardedVideoAd(activity, placeId);
        }
        if (adLoadCallback == null) {
            initAdLoadCallBack(activity);
        }
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(adLoadCallback)
                        .build());

    }

    @Override
    public void reLoadAd(Activity activity, Boolean force) {
        // A forced reload clears both the ad object and the listener so initAdLoader rebuilds
        // them. It then cancels any pending delayed reload by removing it from the composite,
        // which disposes it.
        if (force) {
            mFailNum = 9;
            rewardedVideoAd = null;
            adLoadCallback = null;
            initAdLoader(activity, mPlacementId);
            if (delayFlowable != null) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.remove(delayFlowable);
                }
                delayFlowable = null;
            }
        } else {
            if (mFailNum < FAIL_COUNT) {
                rewardedVideoAd = null;
                adLoadCallback = null;
                initAdLoader(activity, mPlacementId);
            } else {
                if (delayFlowable == null) {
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
        // Shows only when the ad object reports a loaded ad; otherwise nothing happens and no
        // error is reported.
        if (rewardedVideoAd != null && activity != null) {
            if (rewardedVideoAd.isAdLoaded()) {
                if (adLoadCallback == null) {
                    initAdLoadCallBack(activity);
                }
                rewardedVideoAd.show();
            }
        }
    }


}
