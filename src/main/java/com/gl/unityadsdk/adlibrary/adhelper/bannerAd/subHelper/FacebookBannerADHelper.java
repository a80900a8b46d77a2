/*
 * Builds one 50 dp high Audience Network banner and loads it. A failed load logs the error code
 * and calls the failed listener. A successful load marks the helper ready and hands the view to
 * the success listener.
 */
package com.gl.unityadsdk.adlibrary.adhelper.bannerAd.subHelper;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubBannerHelper;

/**
 * Loads one Audience Network banner per build and reports it through the banner listeners, as
 * AdmobBannerADHelper does.
 */
public class FacebookBannerADHelper extends BaseSubBannerHelper {
    private AdView mSmallBannerView;

    /**
     * Both listeners must be set before this runs, because the callbacks call them with no null
     * check. Each call replaces the held view, so destroySmall only reaches the latest one.
     */
    public void buildSmallAdView(Activity activity, String placementId) {
        mSmallBannerView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        mSmallBannerView.loadAd(mSmallBannerView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adShowError(adError.getErrorCode(), AdConstants.GLADFromFaceBook);
                // The owner asks again for the same placement.
                mLoadSmallFailedListener.onFail();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                setReady(true);
                mLoadSmallSuccessListener.onSuccess(mSmallBannerView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    public void destroySmall() {
        if (mSmallBannerView != null) {
            mSmallBannerView.destroy();
        }
    }
}
