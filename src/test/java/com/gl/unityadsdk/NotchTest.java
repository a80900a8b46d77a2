package com.gl.unityadsdk;

import static org.junit.Assert.assertEquals;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;

import org.junit.Test;

public class NotchTest extends UnityCaller {

    // Robolectric's window has no cutout of its own: hand the window's insets one.
    private void giveTheWindow(DisplayCutout cutout) {
        InsetsController controller = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        InsetsState state = new InsetsState(controller.getState(), true);
        state.setDisplayCutout(cutout);
        controller.onStateChanged(state);
        idle(0);
    }

    // 0 before any store; the bottom edge of the cutout's last rect; 0 without a cutout,
    // stored and read from Unity's thread in debug.
    @Test
    public void theNotchHeightIsTheLastCutoutRectsBottomEdge() throws Exception {
        assertEquals(0, activity.getNotchInScreenResult());

        giveTheWindow(new DisplayCutout(Insets.of(0, 80, 0, 80), null, new Rect(400, 0, 680, 80), null, new Rect(400, 2200, 680, 2280)));
        activity.setNotchInScreenResult();
        assertEquals(2280, activity.getNotchInScreenResult());

        giveTheWindow(DisplayCutout.NO_CUTOUT);
        activity.initAdSdk(true);
        int[] height = {-1};
        fromUnitysThread(activity::setNotchInScreenResult);
        fromUnitysThread(() -> height[0] = activity.getNotchInScreenResult());
        assertEquals(0, height[0]);
    }
}
