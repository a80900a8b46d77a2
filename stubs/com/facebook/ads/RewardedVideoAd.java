// Stand-in for Audience Network's rewarded video: a shown ad goes through impression, completed
// and closed, later on the main thread, unless closeNextAdEarly made the viewer close it before it
// completed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    private static boolean closeEarly;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public static void closeNextAdEarly() {
        closeEarly = true;
    }

    public class RewardedVideoLoadAdConfig {
        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener adListener) {
            listener = adListener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        load();
    }

    public void show() {
        boolean early = closeEarly;
        closeEarly = false;
        loaded = false;
        later(() -> {
            listener.onLoggingImpression(this);
            if (!early) {
                listener.onRewardedVideoCompleted();
            }
            listener.onRewardedVideoClosed();
        });
    }
}
