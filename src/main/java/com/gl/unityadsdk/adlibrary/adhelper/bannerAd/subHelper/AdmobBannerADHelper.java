package com.gl.unityadsdk.adlibrary.adhelper.bannerAd.subHelper;

import android.app.Activity;

import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubBannerHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

/**
 * The view and the listener belong to each instance, so a new helper's banner reaches its own
 * listeners and frame. The view is reused until a failed load or destroySmall clears it.
 */
public class AdmobBannerADHelper extends BaseSubBannerHelper {
    private AdView mSmallBannerView;
    private AdListener mSmallAdListener;

    public void buildSmallAdView(int bannerType, Activity activity, String placementId) {
        // The placement only takes effect when the view is created. A different placement passed
        // later to the same instance still loads the old unit.
        if (mSmallBannerView == null) {
            mSmallBannerView = new AdView(activity);
            mSmallBannerView.setAdSize(AdSize.BANNER);

            // Debug builds load a test ad unit instead of the given placement.
            if (MainActivity.isDebug) {
                mSmallBannerView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            } else {
                mSmallBannerView.setAdUnitId(placementId);
            }

        }


        loadBannerAd(bannerType, activity);
    }


    private void loadBannerAd(int bannerType, Activity activity) {
        if (mSmallAdListener == null) {
            initSmallAdListener();
        }
        mSmallBannerView.setAdListener(mSmallAdListener);

        AdRequest adRequest;
        if (MainActivity.isDebug) {
            adRequest = new AdRequest.Builder().build();
            List<String> testDeviceIds = Arrays.asList("839F65001C84721091B57B43DEEB3125");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            // This sets the test devices for the whole SDK, so it affects every later request, not
            // only this one.
            MobileAds.setRequestConfiguration(configuration);
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        mSmallBannerView.loadAd(adRequest);
    }

    private void initSmallAdListener() {
        mSmallAdListener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adShowError(loadAdError.getCode(), AdConstants.GLADFromAdMob);
                // The view is released and cleared before onFail. The retry rebuilds straight away
                // and only creates a new view when this is null.
                mSmallBannerView.destroy();
                mSmallBannerView = null;

                mLoadSmallFailedListener.onFail();
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdClosed() {
                setReady(false);
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                setReady(true);
                // The shared view is passed on, and the caller adds it to its frame.
                mLoadSmallSuccessListener.onSuccess(mSmallBannerView);
                super.onAdLoaded();
            }
        };
    }


    /**
     * Dropping the view and the listener means the next load creates new ones.
     */
    public void destroySmall() {
        if (mSmallBannerView != null) {
            mSmallBannerView.destroy();
            mSmallBannerView = null;
        }
        if (mSmallAdListener != null) {
            mSmallAdListener = null;
        }
    }
}
