/*
 * Loads and shows rewarded ads through the Unity Ads SDK. initAdLoader initialises the SDK when
 * needed, and loadAd runs either at once or from the init-complete callback. A load or init
 * failure goes to reLoadAd, which retries at once until the inherited count reaches FAIL_COUNT and
 * then waits DELAY_TIME seconds once before resetting the count. showAd starts playback; the show
 * listener begins the next load when playback starts, then reports the skip or completion status
 * to the close listener.
 */
package com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Unity广告
 **/
public class UnityRewardADHelper extends BaseSubInterRewardHelper {

    /**
     * Static, so all instances share the placement ID last passed to initAdLoader. The load
     * listener compares against this value.
     */
    private static String mPlacementId;
    private Disposable delayFlowable;
    private IUnityAdsInitializationListener mAdsListener;
    private IUnityAdsLoadListener mAdsLoadListener;
    private IUnityAdsShowListener mAdsShowListener;


    @Override
    public void initAdLoader(Activity activity, String placementID) {
        // Null or empty input returns quietly, with no failure counted and no retry.
        if (activity == null || placementID == null || placementID.equals("")) {
            return;
        }
        mPlacementId = placementID;

        if (UnityAds.isInitialized()) {
            loadAd(activity);
        } else {
            // An uninitialised SDK with no app ID throws, rather than entering the retry loop.
            if (TextUtils.isEmpty(MainActivity.sUnityAppId))
                throw new RuntimeException("Unity Ads 未初始化！");

            // Created once; it keeps the activity from the first call.
            if (mAdsListener == null)
                mAdsListener = initAdsListener(activity);

            UnityAds.initialize(activity, MainActivity.sUnityAppId, mAdsListener);
        }
    }


    private void loadAd(final Activity activity) {
        //广告加载调试
        if (MainActivity.isDebug)
            Toast.makeText(activity, "UnityLoadReward placementId " + mPlacementId, Toast.LENGTH_SHORT).show();

        if (mAdsLoadListener == null) {
            mAdsLoadListener = initAdsLoadListener(activity);
        }
        // The load listener is created once and reused for every load, including retries.
        UnityAds.load(mPlacementId, mAdsLoadListener);
    }

    private IUnityAdsLoadListener initAdsLoadListener(final Activity activity) {
        return new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // Only a load for the current shared placement ID marks the helper ready and
                // resets the failure count. Loads for other IDs are ignored.
                if (placementId.equals(mPlacementId)) {
                    setReady(true);
                    mFailNum = 0;
                    //广告加载调试
                    if (MainActivity.isDebug)
                        Toast.makeText(activity, "UnityAdsRewardReady", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                // The count is raised before reLoadAd so it can choose an immediate or a delayed
                // retry.
                mFailNum++;
                reLoadAd(activity, false);
            }
        };
    }

    private IUnityAdsInitializationListener initAdsListener(final Activity activity) {
        return new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                loadAd(activity);
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                // An init failure is counted and retried like a load failure.
                mFailNum++;
                reLoadAd(activity, false);
            }
        };
    }

    /**
     * 重新加载广告
     */
    @Override
    public void reLoadAd(final Activity activity, Boolean reset) {
        if (reset) {
            // A forced reload sets the count to 9 and reinitialises at once. It then removes, and
            // so disposes, any pending delayed retry.
            mFailNum = 9;
            //广告加载调试
            if (MainActivity.isDebug)
                Toast.makeText(activity, "reloadUnityAds", Toast.LENGTH_SHORT).show();

            initAdLoader(activity, mPlacementId);
            if (delayFlowable != null) {
                if (mCompositeDisposable != null)
                    mCompositeDisposable.remove(delayFlowable);
                delayFlowable = null;
            }
        } else {
            // Below the limit, retry immediately; at or above it, a single timer is scheduled and
            // later failures are ignored while it is pending.
            if (mFailNum < FAIL_COUNT) {
                initAdLoader(activity, mPlacementId);
            } else {
                if (delayFlowable == null) {
                    delayFlowable = Flowable.just(0).delay(DELAY_TIME, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            // The count is cleared first, so the recursive call below takes the
                            // immediate branch.
                            mFailNum = 0;
                            if (mCompositeDisposable != null && delayFlowable != null)
                                mCompositeDisposable.remove(delayFlowable);
                            delayFlowable = null;
                            reLoadAd(activity, false);
                        }
                    });
                    if (mCompositeDisposable == null)
                        mCompositeDisposable = new CompositeDisposable();
                    mCompositeDisposable.add(delayFlowable);
                }
            }
        }
    }

    /**
     * 显示广告
     */
    @Override
    public void showAd(final Activity activity) {
        if(mAdsShowListener == null)
            mAdsShowListener = initAdRewardCallBack(activity);

        // Show is called without checking readiness; a failure comes back through
        // onUnityAdsShowFailure.
        UnityAds.show(activity, mPlacementId, mAdsShowListener);
    }

    private IUnityAdsShowListener initAdRewardCallBack(final Activity activity){
        return new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                // The error code sent on is the enum's ordinal, so it depends on the order of the
                // SDK's declared constants.
                adShowError(error.ordinal(),AdConstants.GLADFromUnity);
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                // Readiness is cleared and the next ad starts loading as soon as playback begins,
                // not when it ends.
                setReady(false);
                reLoadAd(activity, false);
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {

            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Only SKIPPED and COMPLETED record a status here; any other state leaves the base
                // helper's status unchanged before it is read below.
                if (state == UnityAds.UnityAdsShowCompletionState.SKIPPED)
                    adDidCloseWithFinishStatus(rewardADFinishStatusSkipped, AdConstants.GLADFromUnity);
                if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED)
                    adDidCloseWithFinishStatus(rewardADFinishStatusComplete, AdConstants.GLADFromUnity);
                int finishStatus = getAdFinishStatus();
                //执行广告关闭的回调
                if (getAdCloseListener() != null)
                    getAdCloseListener().rewardAdClosed(finishStatus);

                //广告加载调试
                if (MainActivity.isDebug)
                    Toast.makeText(activity, "completedUnityAds", Toast.LENGTH_SHORT).show();
            }
        };
    }
}
