package com.gl.unityadsdk.adlibrary;

/**
 * Unity hands this in to showInterPage and hears when the interstitial is done.
 */
public interface InterstitialAdCallBack {

    void interstitialAdShowComplete();

    void interstitialAdShowError(String error);
}
