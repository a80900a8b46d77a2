package com.gl.unityadsdk.adlibrary.base;

import android.app.Activity;

import com.gl.unityadsdk.adlibrary.AdConstants;

/**
 * Base of the interstitial and reward helpers. A helper records how its ad finished and hands
 * that status to the close listener when the ad closes.
 */
public abstract class BaseSubInterRewardHelper extends BaseSubADHelper {

    public interface AdCloseListener {
        void rewardAdClosed(int finishStatus);
    }

    protected final int interADFinishStatusComplete = AdConstants.INTER_PAGE_AD_FINISH_STATUS_COMPLETE;
    protected final int rewardADFinishStatusSkipped = AdConstants.REWARD_AD_FINISH_STATUS_SKIP;
    protected final int rewardADFinishStatusComplete = AdConstants.REWARD_AD_FINISH_STATUS_COMPLETE;

    private AdCloseListener adCloseListener;
    private int adFinishStatus;

    public abstract void initAdLoader(Activity activity, String placementId);

    public abstract void reLoadAd(Activity activity, Boolean force);

    public abstract void showAd(Activity activity);

    public void setAdCloseListener(AdCloseListener listener) {
        adCloseListener = listener;
    }

    public AdCloseListener getAdCloseListener() {
        return adCloseListener;
    }

    public void adDidCloseWithFinishStatus(int finishStatus, String adFrom) {
        adFinishStatus = finishStatus;
    }

    public int getAdFinishStatus() {
        return adFinishStatus;
    }
}
