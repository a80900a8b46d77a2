// Stand-in internals: what Audience Network's interstitial and rewarded video share. A load
// answers later on the main thread and fails with a blank placement id; a shown ad is used up.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final String placementId;
    L listener;
    boolean loaded;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, 300);
    }

    void load() {
        later(() -> {
            loaded = placementId != null && !placementId.trim().isEmpty();
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1011, "Invalid placement id"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
