// Stand-in for the Unity Ads SDK (com.unity3d.ads), which is not served here. Answers come later
// on the main thread; a blank game id fails to initialise and a blank placement fails to load. A
// loaded placement shows once, through show start and show complete: COMPLETED, or SKIPPED when
// closeNextAdEarly made the viewer close it early. Showing a placement that is not loaded fails.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static boolean sInitialized;
    private static boolean sCloseEarly;
    private static final Set<String> sLoadedPlacements = new HashSet<>();

    public static void closeNextAdEarly() {
        sCloseEarly = true;
    }

    private static boolean isBlank(String id) {
        return id == null || id.trim().isEmpty();
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, 300);
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        later(() -> {
            if (isBlank(gameId)) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Invalid game id");
            } else {
                sInitialized = true;
                listener.onInitializationComplete();
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        later(() -> {
            if (isBlank(placementId)) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "Invalid placement id");
            } else {
                sLoadedPlacements.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        boolean early = sCloseEarly;
        sCloseEarly = false;
        later(() -> {
            if (!sLoadedPlacements.remove(placementId)) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement is not ready");
                return;
            }
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, early ? UnityAdsShowCompletionState.SKIPPED : UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
