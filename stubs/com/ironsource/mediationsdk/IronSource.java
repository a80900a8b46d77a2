// Stand-in for the IronSource SDK (com.ironsource.mediationsdk), which is not served here. Answers
// come later on the main thread. With a blank app key no ad becomes available: a rewarded video
// reports unavailable and an interstitial load fails. Rewarded videos load by themselves after
// init and after each show, as IronSource's do; a shown ad goes through opened, started, ended,
// rewarded (rewarded video) or shown (interstitial), and closed; closeNextAdEarly makes the viewer
// close the next rewarded video after it opens, with no reward.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static String sAppKey;
    private static RewardedVideoListener sRewardedVideoListener;
    private static InterstitialListener sInterstitialListener;
    private static boolean sRewardedVideoAvailable;
    private static boolean sInterstitialReady;
    private static boolean sCloseEarly;

    public static void closeNextAdEarly() {
        sCloseEarly = true;
    }

    public static void setMetaData(String key, String value) {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        sAppKey = appKey;
        for (AD_UNIT adUnit : adUnits) {
            if (adUnit == AD_UNIT.REWARDED_VIDEO) {
                loadRewardedVideo();
            }
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    private static boolean hasAppKey() {
        return sAppKey != null && !sAppKey.trim().isEmpty();
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, 300);
    }

    private static void loadRewardedVideo() {
        later(() -> {
            sRewardedVideoAvailable = hasAppKey();
            sRewardedVideoListener.onRewardedVideoAvailabilityChanged(sRewardedVideoAvailable);
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        sRewardedVideoAvailable = false;
        RewardedVideoListener listener = sRewardedVideoListener;
        boolean early = sCloseEarly;
        sCloseEarly = false;
        later(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAvailabilityChanged(false);
            listener.onRewardedVideoAdStarted();
            if (!early) {
                listener.onRewardedVideoAdEnded();
                listener.onRewardedVideoAdRewarded(new Placement());
            }
            listener.onRewardedVideoAdClosed();
            loadRewardedVideo();
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void loadInterstitial() {
        later(() -> {
            sInterstitialReady = hasAppKey();
            if (sInterstitialReady) {
                sInterstitialListener.onInterstitialAdReady();
            } else {
                sInterstitialListener.onInterstitialAdLoadFailed(new IronSourceError(508, "Init failed: no app key"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showInterstitial() {
        sInterstitialReady = false;
        InterstitialListener listener = sInterstitialListener;
        later(() -> {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }
}
