package com.gl.unityadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gl.unityadsdk.adlibrary.adhelper.interAd.singletonHelper.SingletonGLInterADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper.IronSourceInterPageADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubADHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

public class InterstitialAdTest extends UnityCaller {

    // The singleton keeps its helpers and ready list in statics: this gives it a fresh process's.
    private static void dropInterstitialHelpers() throws Exception {
        for (Field field : SingletonGLInterADHelper.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (Modifier.isFinal(field.getModifiers())) {
                ((List<?>) field.get(null)).clear();
            } else {
                field.set(null, null);
            }
        }
    }

    // With none ready Unity hears "Error"; every network's interstitial reports its close.
    @Test
    public void eachNetworkShowsAnInterstitialAndNoneReadyIsAnError() throws Exception {
        dropInterstitialHelpers();
        activity.showInterPage(interCallBack);
        assertEquals(List.of("error Error"), calls);

        activity.initUnityAdSdk("unityGame");
        activity.initPangleAdSdk("pangleApp");
        for (int code : new int[]{0, 1, 5, 6, 8}) {
            dropInterstitialHelpers();
            activity.initInterPage(code, "inter" + code);
            idle(1000);
            activity.showInterPage(interCallBack);
            idle(1000);
        }
        assertEquals(List.of("error Error", "complete", "complete", "complete", "complete", "complete"), calls);
    }

    // Codes 5 and 6 load only their own network: the Unity Ads id is no IronSource app key or
    // Pangle code id.
    @Test
    public void aCodeLoadsOnlyItsOwnNetwork() {
        activity.initAdSdk(true);
        activity.initUnityAdSdk("unityGame");
        activity.initInterPage(5, "video");
        idle(1000);
        assertTrue(ShadowToast.showedToast("UnityAdsInterReady"));
        assertFalse(ShadowToast.showedToast("ISInterLoaded"));
        assertFalse(ShadowToast.showedToast("PangleLoadInter placementId video"));

        activity.initInterPage(6, "ironSourceKey");
        idle(1000);
        assertTrue(ShadowToast.showedToast("ISInterLoaded"));
        assertFalse(ShadowToast.showedToast("PangleLoadInter placementId ironSourceKey"));
    }

    // A show lists only the networks ready then: quick shows, each before the network shown last
    // has reloaded, all reach Unity. The pick is random, so many rounds make sure both networks
    // are picked first.
    @Test
    public void quickShowsPickOnlyReadyNetworks() throws Exception {
        for (int round = 0; round < 40; round++) {
            dropInterstitialHelpers();
            activity.initInterPage(0, "admobInter");
            activity.initInterPage(1, "facebookInter");
            idle(1000);
            activity.showInterPage(interCallBack);
            idle(400);
            activity.showInterPage(interCallBack);
            idle(400);
            activity.showInterPage(interCallBack);
            idle(1000);
        }
        assertEquals(Collections.nCopies(120, "complete"), calls);
    }

    // A show reports one completion, though the reloads after it fail. Debug loads a test ad for
    // the blank id; the reloads after debug is off load the blank id.
    @Test
    public void aShowReportsOnceThoughItsReloadsFail() throws Exception {
        dropInterstitialHelpers();
        activity.initAdSdk(true);
        activity.initInterPage(1, " ");
        idle(1000);
        activity.initAdSdk(false);
        activity.showInterPage(interCallBack);
        idle(5000);
        assertEquals(List.of("complete"), calls);
    }

    // Destroy cancels the delayed reload that a failing unit has pending.
    @Test
    public void destroyCancelsAPendingDelayedReload() throws Exception {
        activity.initUnityAdSdk("unityGame");
        activity.initPangleAdSdk("pangleApp");
        idle(1000);
        for (int code : new int[]{0, 1, 5, 6, 8}) {
            dropInterstitialHelpers();
            BaseSubADHelper.mFailNum = 0;
            IronSourceInterPageADHelper.mFailNum = 0;
            activity.initInterPage(code, " ");
            idle(5000);
            new SingletonGLInterADHelper().destroy();
            passRetryDelay();
            int failNum = code == 6 ? IronSourceInterPageADHelper.mFailNum : BaseSubADHelper.mFailNum;
            assertEquals("code " + code, BaseSubADHelper.FAIL_COUNT, failNum);
        }
    }
}
