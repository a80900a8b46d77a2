// Stand-in for Audience Network's rewarded video. A load answers later on the main thread and
// fails with a blank placement id; a shown ad goes through impression, completed and closed,
// unless closeNextAdEarly made the viewer close it before it completed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private static boolean closeEarly;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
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
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loaded = placementId != null && !placementId.trim().isEmpty();
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1011, "Invalid placement id"));
            }
        }, 300);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        boolean early = closeEarly;
        closeEarly = false;
        loaded = false;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            listener.onLoggingImpression(this);
            if (!early) {
                listener.onRewardedVideoCompleted();
            }
            listener.onRewardedVideoClosed();
        }, 300);
    }
}
