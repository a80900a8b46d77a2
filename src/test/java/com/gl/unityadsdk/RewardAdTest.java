package com.gl.unityadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.ads.RewardedVideoAd;
import com.gl.unityadsdk.adlibrary.adhelper.rewardAd.singletonHelper.SingletonGLRewardADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubADHelper;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

public class RewardAdTest extends UnityCaller {

    // Loads the network alone, lets the viewer act, and shows its ad.
    private void showAlone(int code, Runnable viewer) {
        new SingletonGLRewardADHelper().onDestroy();
        activity.initRewardAd(code, "reward" + code);
        idle(1000);
        viewer.run();
        activity.startRewardAd(rewardCallBack);
        idle(1000);
    }

    // Every network's watched ad reaches Unity as "true" (close code 202).
    @Test
    public void eachNetworkReportsAWatchedAd() {
        activity.initUnityAdSdk("unityGame");
        activity.initPangleAdSdk("pangleApp");
        for (int code : new int[]{0, 1, 5, 6, 8}) {
            showAlone(code, () -> { });
        }
        assertEquals(Collections.nCopies(5, "complete true"), calls);
    }

    // Close code 201: an ad closed before its reward, or whose reward fails verification,
    // reaches Unity as "false".
    @Test
    public void anAdClosedBeforeItsRewardIsReportedSkipped() {
        activity.initUnityAdSdk("unityGame");
        activity.initPangleAdSdk("pangleApp");
        showAlone(0, RewardedAd::closeNextAdEarly);
        showAlone(1, RewardedVideoAd::closeNextAdEarly);
        showAlone(5, UnityAds::closeNextAdEarly);
        showAlone(6, IronSource::closeNextAdEarly);
        showAlone(8, TTRewardVideoAd::closeNextAdEarly);
        showAlone(8, TTRewardVideoAd::failNextRewardVerify);
        assertEquals(Collections.nCopies(6, "complete false"), calls);
    }

    // With none ready Unity hears "error", and a show forces the networks that are not ready to
    // reload.
    @Test
    public void aShowWithNoneReadyIsAnErrorAndForcesAReload() {
        activity.initAdSdk(true);
        activity.initUnityAdSdk("unityGame");
        activity.initRewardAd(5, "rewardedVideo");
        activity.startRewardAd(rewardCallBack);
        assertEquals(List.of("error error"), calls);
        assertTrue(ShadowToast.showedToast("reloadUnityAds"));

        idle(1000);
        activity.startRewardAd(rewardCallBack);
        idle(1000);
        assertEquals(List.of("error error", "complete true"), calls);
    }

    // A show lists only the networks ready then: the one not picked among two is not drawn after
    // the helpers are dropped.
    @Test
    public void aShowListsOnlyTheNetworksReadyThen() {
        activity.initRewardAd(0, "reward0");
        activity.initRewardAd(1, "reward1");
        idle(1000);
        activity.startRewardAd(rewardCallBack);
        idle(1000);
        new SingletonGLRewardADHelper().onDestroy();
        activity.startRewardAd(rewardCallBack);
        assertEquals(List.of("complete true", "error error"), calls);
    }

    // A failing unit retries at once until FAIL_COUNT failures, then once after DELAY_TIME, which
    // starts the count over. AdMob's reward once never counted its failures.
    @Test
    public void failedLoadsRetryAtOnceThenOnceAfterTheDelay() {
        activity.initRewardAd(0, " ");
        idle(5000);
        assertEquals(BaseSubADHelper.FAIL_COUNT, BaseSubADHelper.mFailNum);
        idle(60_000);
        assertEquals(BaseSubADHelper.FAIL_COUNT, BaseSubADHelper.mFailNum);

        passRetryDelay();
        assertEquals(0, BaseSubADHelper.mFailNum);
        idle(5000);
        assertEquals(BaseSubADHelper.FAIL_COUNT, BaseSubADHelper.mFailNum);
    }
}
