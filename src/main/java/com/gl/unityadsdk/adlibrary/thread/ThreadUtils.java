package com.gl.unityadsdk.adlibrary.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread. init must run before a call comes from another thread.
 */
public class ThreadUtils {

    private static Handler sMainHandler;

    public static void init() {
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    // On the main thread the runnable runs at once; from any other thread it is posted.
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
