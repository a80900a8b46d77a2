/*
 * Loads and shows IronSource interstitials, retrying failed loads with a capped back-off.
 * initAdLoader registers the listener and starts the first load. The listener's callbacks set the
 * ready flag, count failures in the static mFailNum and call reLoadAd. reLoadAd loads again at
 * once until the count reaches FAIL_COUNT, then schedules one delayed reload on the main thread.
 * showAd shows only when the SDK reports an ad ready, and a close or a failed show starts the next
 * load and reports the close to the base class's close listener.
 */
package com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper;

import android.app.Activity;
import android.widget.Toast;

import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class IronSourceInterPageADHelper extends BaseSubInterRewardHelper {
    private Disposable delayFlowable;
    /**
     * Static, so one failure count is shared by every instance of this class; it is reset to 0 on
     * each successful load and when a delayed reload fires.
     */
    public static int mFailNum = 0;

    @Override
    public void initAdLoader(Activity activity,String placementId) {
        if (activity == null) {
            return;
        }
        // The listener is set before init and the first load so that the ready and failure
        // callbacks of that load are received; placementId is passed to IronSource.init as its app
        // key.
        IronSource.setInterstitialListener(initAdIntersCallBack(activity));
        IronSource.init(
                activity,
                placementId,
                IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();
    }

    @Override
    public void reLoadAd(Activity activity, Boolean mustReload) {
        // A forced reload sets mFailNum to 9 and loads at once. It also cancels a pending delayed
        // reload, because CompositeDisposable.remove disposes what it removes.
        if (mustReload) {
            mFailNum = 9;
            IronSource.loadInterstitial();
            if (delayFlowable != null) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.remove(delayFlowable);
                }
                delayFlowable = null;
            }
        } else {
            // Each failure increments mFailNum before calling here. While the count is below
            // FAIL_COUNT the load is retried immediately; once it reaches FAIL_COUNT one delayed
            // reload is scheduled. Later calls while that reload is pending do nothing, because
            // delayFlowable is not null.
            if (mFailNum < FAIL_COUNT) {
                IronSource.loadInterstitial();
            } else {
                if (delayFlowable == null) {
                    // After DELAY_TIME seconds the value arrives on the main thread. The count is
                    // reset to 0 and the reference dropped before reLoadAd, so that call loads
                    // immediately and a later run of failures can schedule a new delay.
                    delayFlowable = Flowable.just(0)
                            .delay(DELAY_TIME, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) {
                                    mFailNum = 0;
                                    if (mCompositeDisposable != null && delayFlowable != null)
                                        mCompositeDisposable.remove(delayFlowable);
                                    delayFlowable = null;
                                    reLoadAd(activity, false);
                                }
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
        // When no ad is ready nothing is shown and no close is reported.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }

    private InterstitialListener initAdIntersCallBack(Activity activity) {
        return new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                mFailNum = 0;
                setReady(true);
                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "ISInterLoaded", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                mFailNum++;
                reLoadAd(activity, false);
                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "ISInterFailed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onInterstitialAdOpened() {
                setReady(false);
            }

            @Override
            public void onInterstitialAdClosed() {
                // The next interstitial is loaded only after this one closes, and the caller is
                // told the ad finished.
                reLoadAd(activity, false);
                if (getAdCloseListener() != null) {
                    getAdCloseListener().rewardAdClosed(interADFinishStatusComplete);
                }
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                // The ad is not shown: a new one loads, and the close is reported as for a close.
                setReady(false);
                reLoadAd(activity, false);
                if (getAdCloseListener() != null) {
                    getAdCloseListener().rewardAdClosed(interADFinishStatusComplete);
                }
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        };
    }

    public void destroy() {
        // A pending delayed reload is cancelled, so it does not reload after destroy.
        if (delayFlowable != null) {
            delayFlowable.dispose();
            delayFlowable = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable = null;
        }
    }
}
