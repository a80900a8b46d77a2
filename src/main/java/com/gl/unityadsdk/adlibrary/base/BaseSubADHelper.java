package com.gl.unityadsdk.adlibrary.base;

import android.util.Log;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every network helper: the ready flag, error logging, and the failure count and
 * disposables that all helpers share.
 */
public class BaseSubADHelper {

    /**
     * Static, so one count is shared by all helpers. A forced reload sets it to 9, so the next
     * failure reaches FAIL_COUNT.
     */
    public static int mFailNum = 0;
    public static CompositeDisposable mCompositeDisposable;

    // Failures in a row before a reload waits DELAY_TIME seconds.
    public static final int FAIL_COUNT = 10;
    public static final long DELAY_TIME = 30;

    private boolean isReady = false;

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public boolean getReady() {
        return isReady;
    }

    // The code is an int, a String or the network's own error object.
    public void adShowError(Object code, String adFrom) {
        Log.e(adFrom, "ad error: " + code);
    }
}
