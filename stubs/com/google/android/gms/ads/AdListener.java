// Stand-in for AdMob's banner listener.
package com.google.android.gms.ads;

/**
 * Unlike AdMob's, this stub lacks onAdOpened and onAdImpression.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
