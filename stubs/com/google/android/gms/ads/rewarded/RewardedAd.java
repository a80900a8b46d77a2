// Stand-in for AdMob's rewarded ad. Answers come later on the main thread; a blank ad unit id
// fails to load. A shown ad goes through shown, impression, reward and dismissed, unless
// closeNextAdEarly made the viewer close it before the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static boolean closeEarly;
    private FullScreenContentCallback callback;

    public static void closeNextAdEarly() {
        closeEarly = true;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
            } else {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        }, 300);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        boolean early = closeEarly;
        closeEarly = false;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (!early) {
                rewardListener.onUserEarnedReward(new RewardItem() { });
            }
            callback.onAdDismissedFullScreenContent();
        }, 300);
    }
}
