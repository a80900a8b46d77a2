package com.gl.unityadsdk.adlibrary;

/**
 * Unity hands this in to startRewardAd and hears how the rewarded ad ended.
 */
public interface RewardAdCallBack {

    /**
     * "true" when the viewer watched to the end, "false" when the ad was skipped.
     */
    void rewardAdShowComplete(String result);

    void rewardAdShowError(String error);
}
