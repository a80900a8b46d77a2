// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which is not served here. Init
// answers later on the main thread and fails with a blank app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static boolean sInitSuccess;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (config.appId == null || config.appId.trim().isEmpty()) {
                callback.fail(4000, "app id is empty");
            } else {
                sInitSuccess = true;
                callback.success();
            }
        }, 300);
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
