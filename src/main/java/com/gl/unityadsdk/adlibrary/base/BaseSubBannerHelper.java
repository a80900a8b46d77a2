package com.gl.unityadsdk.adlibrary.base;

import android.view.ViewGroup;

/**
 * Base of the banner helpers: a helper reports a loaded banner view, or a failed load, through
 * the two listeners its owner sets.
 */
public class BaseSubBannerHelper extends BaseSubADHelper {

    public interface loadBannerFailed {
        void onFail();
    }

    public interface loadBannerSuccess {
        void onSuccess(ViewGroup smallBannerView);
    }

    protected loadBannerFailed mLoadSmallFailedListener;
    protected loadBannerSuccess mLoadSmallSuccessListener;

    public void setLoadSmallFailedListener(loadBannerFailed listener) {
        mLoadSmallFailedListener = listener;
    }

    public void setLoadSmallSuccessListener(loadBannerSuccess listener) {
        mLoadSmallSuccessListener = listener;
    }
}
