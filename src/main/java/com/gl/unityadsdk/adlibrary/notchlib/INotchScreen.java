/*
 * Callback and result types for notch detection: onResult carries hasNotch and the cutout's
 * bounding rects to the caller.
 */
package com.gl.unityadsdk.adlibrary.notchlib;

import android.graphics.Rect;

import java.util.List;

/**
 * What NotchScreenManager reports about the screen's notch.
 */
public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }
}
