// Stand-in for Pangle's rewarded video: shown, it goes through show, video complete, reward
// verify and close, or show, skipped and close when closeNextAdEarly made the viewer close it
// early. failNextRewardVerify makes the next reward fail its verification. Answers come later on
// the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private static boolean sCloseEarly;
    private static boolean sFailVerify;
    private RewardAdInteractionListener listener;

    public static void closeNextAdEarly() {
        sCloseEarly = true;
    }

    public static void failNextRewardVerify() {
        sFailVerify = true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        boolean early = sCloseEarly;
        boolean verified = !sFailVerify;
        sCloseEarly = false;
        sFailVerify = false;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            listener.onAdShow();
            if (early) {
                listener.onSkippedVideo();
            } else {
                listener.onVideoComplete();
                listener.onRewardVerify(verified, 0, "", verified ? 0 : 1, verified ? "" : "reward not verified");
            }
            listener.onAdClose();
        }, 300);
    }
}
