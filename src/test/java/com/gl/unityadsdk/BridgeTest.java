package com.gl.unityadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class BridgeTest extends UnityCaller {

    // Unity calls in from its own thread, and initAdSdk readies the hop to the main thread.
    @Test
    public void initAdSdkKeepsTheDebugFlagAndTakesCallsFromUnitysThread() throws Exception {
        activity.initAdSdk(true);
        assertTrue(MainActivity.isDebug);

        fromUnitysThread(() -> activity.showInterPage(interCallBack));
        assertEquals(List.of(), calls);
        idle(0);
        assertEquals(List.of("error Error"), calls);

        activity.initAdSdk(false);
        assertFalse(MainActivity.isDebug);
    }

    // In debug the inits, called from Unity's thread, say how they went; Pangle's init
    // fails without an app id. A rewarded load's toasts also reach the UI thread.
    @Test
    public void networkInitsReportTheirOutcomeInDebug() throws Exception {
        activity.initAdSdk(true);
        fromUnitysThread(() -> {
            activity.initAdMobSdk();
            activity.initFaceBookSdk();
            activity.initIronSourceSdk("ironSourceKey");
        });
        fromUnitysThread(() -> activity.initUnityAdSdk("unityGame"));
        idle(0);
        assertTrue(ShadowToast.showedToast("UnityInit + appidunityGame"));

        fromUnitysThread(() -> activity.initPangleAdSdk(" "));
        idle(0);
        assertTrue(ShadowToast.showedToast("PangleInit id:  "));
        idle(1000);
        assertTrue(ShadowToast.showedToast("PangleInit fail app id is empty code 4000"));
        assertFalse(ShadowToast.showedToast("PangleInit success"));

        fromUnitysThread(() -> activity.initPangleAdSdk("pangleApp"));
        idle(1000);
        assertTrue(ShadowToast.showedToast("PangleInit success"));

        fromUnitysThread(() -> activity.initRewardAd(8, "reward8"));
        idle(1000);
        assertTrue(ShadowToast.showedToast("PangleloadReward success"));
    }
}
