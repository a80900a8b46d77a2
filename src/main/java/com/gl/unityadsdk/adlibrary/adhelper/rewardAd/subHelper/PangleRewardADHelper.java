/*
 * Loads and shows rewarded video ads through the Pangle SDK for a Unity game. initAdLoader builds
 * the native loader and ad slot on first use, starts SDK initialisation if needed, and requests an
 * ad; both the init callback and the load callback feed into reLoadAd. reLoadAd retries at once
 * until the inherited failure count reaches FAIL_COUNT, then schedules a single retry after
 * DELAY_TIME seconds that clears the count. showAd plays the stored ad, and the show listener
 * records a skipped or complete status, passes it to the close listener and starts the next load.
 */
package com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper;

import android.app.Activity;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;
import com.unity3d.player.UnityPlayer;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 字节跳动广告 - 激励视频
 **/
public class PangleRewardADHelper extends BaseSubInterRewardHelper {
    /**
     * 字节穿山甲
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds the most recently loaded ad. The load callback replaces it and showAd reads it;
     * nothing here clears it after a show.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTAdSdk.InitCallback mTTAdInitCallback;
    /**
     * Built once, from the placement ID of the first accepted initAdLoader call. Later calls with
     * a different ID update mPlacementId but keep requesting this slot.
     */
    private AdSlot adSlot;
    private TTAdNative.RewardVideoAdListener loadAdListener;
    private TTRewardVideoAd.RewardAdInteractionListener showAdsListener;

    /**
     * A non-null value means a delayed retry is already pending, so reLoadAd does not schedule a
     * second timer.
     */
    private Disposable delayFlowable;
    /**
     * Static, so every instance of this helper shares one ID. Retries for any instance use the ID
     * from the most recent initAdLoader call.
     */
    private static String mPlacementId;

    @Override
    public void initAdLoader(Activity activity, String placementID) {
        // Bad input returns without counting a failure, so no retry follows from it.
        if (activity == null || placementID == null || placementID.equals("")) {
            return;
        }
        mPlacementId = placementID;

        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        }

        if (adSlot == null) {
            adSlot = new AdSlot.Builder().setCodeId(mPlacementId).build();
        }

        if (loadAdListener == null) {
            loadAdListener = initRewardAdListener(activity);
        }

        // If the SDK is already initialised, the ad is requested now; otherwise the request waits
        // for the init callback's success().
        if (TTAdSdk.isInitSuccess()) {
            if (MainActivity.isDebug)
                Toast.makeText(activity, "Pangleload placementId " + mPlacementId, Toast.LENGTH_SHORT).show();
            mTTAdNative.loadRewardVideoAd(adSlot, loadAdListener);
        } else {
            if (MainActivity.isDebug)
                Toast.makeText(UnityPlayer.currentActivity, "PangleInit " + MainActivity.sPangleAppId, Toast.LENGTH_SHORT).show();

            if(mTTAdInitCallback == null){
                // The callback is created once and keeps the activity from that first call.
                mTTAdInitCallback = initTTAdInitCallBack(activity);
            }
            TTAdSdk.init(activity, buildConfig(), mTTAdInitCallback);
        }
    }

    /**
     * 构建穿山甲 SDK 初始化配置
     */
    private TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(MainActivity.sPangleAppId)
                .supportMultiProcess(false)
                .coppa(1)
                .build();
    }

    /**
     * 异步请求广告, 设定时机加载广告
     */
    private TTAdNative.RewardVideoAdListener initRewardAdListener(final Activity activity) {
        return new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A new load overwrites any earlier unshown ad. Readiness is set and the failure
                // count reset, so the next failure streak starts from zero.
                mTTRewardVideoAd = ad;
                setReady(true);
                mFailNum = 0;
                //广告加载调试
                if (MainActivity.isDebug)
                    Toast.makeText(activity, "PangleloadReward success", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String message) {
                // The count is raised before reLoadAd, because reLoadAd compares it with
                // FAIL_COUNT to choose an immediate or a delayed retry.
                mFailNum++;
                reLoadAd(activity, false);
                //广告加载调试
                if (MainActivity.isDebug)
                    Toast.makeText(activity, "Pangle loadReward error " + message + "code " + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardVideoCached() {

            }
        };
    }


    /**
     * SDK 初始化回调, 成功后加载广告; a failure counts and retries like a failed load
     */
    private TTAdSdk.InitCallback initTTAdInitCallBack(Activity activity) {
        return new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                if (MainActivity.isDebug)
                    Toast.makeText(UnityPlayer.currentActivity, "Pangleload placementId " + mPlacementId, Toast.LENGTH_SHORT).show();
                mTTAdNative.loadRewardVideoAd(adSlot, loadAdListener);
            }

            @Override
            public void fail(int code, String msg) {
                if (MainActivity.isDebug)
                    Toast.makeText(UnityPlayer.currentActivity, "PangleInit fail", Toast.LENGTH_SHORT).show();
                // An init failure follows the same path as a load failure, so a failing init also
                // ends up on the delayed timer.
                mFailNum++;
                reLoadAd(activity, false);
            }
        };
    }


    /**
     * 重新加载广告, 失败次数达到上限后延时重试
     */
    @Override
    public void reLoadAd(final Activity activity, Boolean reset) {
        if (reset) {
            // A forced reload sets the count to 9 and loads at once. It then removes any pending
            // timer, and CompositeDisposable.remove also disposes it, cancelling that delayed
            // retry.
            mFailNum = 9;
            initAdLoader(activity, mPlacementId);
            if (delayFlowable != null) {
                if (mCompositeDisposable != null)
                    mCompositeDisposable.remove(delayFlowable);
                delayFlowable = null;
            }
        } else {
            // Below the limit, each failure retries at once through initAdLoader, which re-inits
            // or reloads as needed.
            if (mFailNum < FAIL_COUNT) {
                initAdLoader(activity, mPlacementId);
            } else {
                // At or above the limit, only the first failure schedules a timer; further
                // failures while it is pending do nothing.
                if (delayFlowable == null) {
                    delayFlowable = Flowable.just(0).delay(DELAY_TIME, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            // The count is cleared before recursing, so the reLoadAd call below
                            // takes the immediate branch and allows a new streak of quick retries.
                            mFailNum = 0;
                            if (mCompositeDisposable != null && delayFlowable != null)
                                mCompositeDisposable.remove(delayFlowable);
                            delayFlowable = null;
                            reLoadAd(activity, false);
                        }
                    });
                    // The composite is created lazily, so a pending timer can be disposed through
                    // it later.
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
    public void showAd(Activity activity) {
        // Nothing happens when no ad has loaded yet, or when activity is null.
        if (mTTRewardVideoAd != null && activity != null) {

            // The listener is built once and keeps the activity from the first showAd call, which
            // later reloads use.
            if (showAdsListener == null) {
                showAdsListener = initShowAdsListener(activity);
            }
            mTTRewardVideoAd.setRewardAdInteractionListener(showAdsListener);
            mTTRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    /**
     * 展示广告的监听
     */
    private TTRewardVideoAd.RewardAdInteractionListener initShowAdsListener(final Activity activity) {
        return new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                // In this class only onRewardVerify and onSkippedVideo report a status, through
                // adDidCloseWithFinishStatus. The status passed to the close listener is whatever
                // the base helper returns at close.
                setReady(false);
                //广告获得奖励与关闭的回调
                int finishStatus = getAdFinishStatus();
                //执行广告关闭的回调
                if (getAdCloseListener() != null)
                    getAdCloseListener().rewardAdClosed(finishStatus);
                // Each close starts loading the next ad.
                reLoadAd(activity, false);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // A verified reward counts as complete and a failed verification as skipped. The
                // amount, name and error arguments are ignored.
                setReady(false);
                // A reward that fails verification is not granted: the ad counts as skipped.
                adDidCloseWithFinishStatus(rewardVerify ? rewardADFinishStatusComplete : rewardADFinishStatusSkipped, AdConstants.GLADFromPangle);
            }

            @Override
            public void onSkippedVideo() {
                setReady(false);
                // A skip reports the skipped status, which the close callback then passes on.
                adDidCloseWithFinishStatus(rewardADFinishStatusSkipped, AdConstants.GLADFromPangle);

            }
        };
    }
}
