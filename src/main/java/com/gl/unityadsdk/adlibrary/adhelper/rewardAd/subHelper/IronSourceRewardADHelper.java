/*
 * Wraps the IronSource SDK's rewarded video unit behind the BaseSubInterRewardHelper contract.
 * initAdLoader initializes the SDK with the given key for the rewarded video unit and registers a
 * listener that drives the inherited ready flag and finish status. reLoadAd is empty, so readiness
 * comes only from availability callbacks. showAd asks the SDK directly whether a video is
 * available. onResume and onPause forward activity lifecycle calls to the SDK.
 */
package com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper;

import android.app.Activity;

import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;
import com.gl.unityadsdk.adlibrary.thread.ThreadUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceRewardADHelper extends BaseSubInterRewardHelper {

    private static String TAG = IronSourceRewardADHelper.class.getSimpleName();
    private static String mPlacementId;


    /**
     * A new listener is built and passed to IronSource.setRewardedVideoListener on each
     * initAdLoader call.
     */
    private RewardedVideoListener initAdRewardCallBack(Activity activity) {
        return new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {

                // Skipped is recorded as soon as the ad opens. The rewarded callback later sets
                // complete, so a close before the reward reports skipped.
                adDidCloseWithFinishStatus(rewardADFinishStatusSkipped, AdConstants.GLADFromIronSource);
                setReady(false);


            }

            // The close report is posted to the UI thread, like the reward callback, so both the
            // status update and the close listener run there.
            @Override
            public void onRewardedVideoAdClosed() {
                // Called when the ad is closed
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int finishStatus = getAdFinishStatus();
                        if (getAdCloseListener() != null) {
                            getAdCloseListener().rewardAdClosed(finishStatus);
                        }
                    }
                });

            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                // Only true changes the flag. A false availability leaves it as it is, and
                // onRewardedVideoAdOpened is what clears it.
                if (available) {
                    setReady(true);
                }

            }

            @Override
            public void onRewardedVideoAdStarted() {

            }

            @Override
            public void onRewardedVideoAdEnded() {

            }

            /**
             * Invoked when the user is rewarded for watching the video ad.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adDidCloseWithFinishStatus(rewardADFinishStatusComplete, AdConstants.GLADFromIronSource);
                    }
                });

            }

            /**
             * Invoked when the rewarded video ad was failed to show.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                // A show failure is reported with the SDK's message text rather than a numeric
                // code, and the ready flag is left unchanged.
                adShowError(error.getErrorMessage(), AdConstants.GLADFromIronSource);


            }

            /**
             * Invoked when the end user clicked on the RewardedVideo ad
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
            }
        };
    }

    public void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    public void onPause(Activity activity) {
        IronSource.onPause(activity);
    }

    @Override
    public void initAdLoader(Activity activity, String placeId) {
        if (activity == null) {
            return;
        }
        mPlacementId = placeId;

        IronSource.init(activity, mPlacementId, IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.setRewardedVideoListener(initAdRewardCallBack(activity));


    }

    @Override
    public void reLoadAd(Activity activity, Boolean force) {

    }

    @Override
    public void showAd(Activity activity) {
        // Checks the SDK's own availability instead of the inherited ready flag. When nothing is
        // available the call does nothing.
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        }
    }


}
