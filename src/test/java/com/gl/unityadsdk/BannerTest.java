package com.gl.unityadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gl.unityadsdk.adlibrary.adhelper.bannerAd.singletonHelper.SingletonGLBannerADHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BannerTest extends UnityCaller {

    private FrameLayout container;

    // The container that initBanner adds to the window's decor view.
    private void initBanner(int code, String id) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        activity.initBanner(code, id);
        if (container == null) {
            container = (FrameLayout) decor.getChildAt(children);
        }
        idle(1000);
    }

    private void assertBanner(int visibility, Class<?> adView) {
        assertEquals(visibility, container.getVisibility());
        assertEquals(adView == null ? 0 : 1, container.getChildCount());
        if (adView != null) {
            assertEquals(adView, container.getChildAt(0).getClass());
        }
    }

    // Each network fills the bottom container, hidden until shown; a hide drops the ad and
    // the next show reloads it; a remove empties and hides.
    @Test
    public void aBannerFillsShowsHidesReloadsAndIsRemoved() {
        activity.initPangleAdSdk("pangleApp");
        initBanner(0, "admobBanner");
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertBanner(View.GONE, com.google.android.gms.ads.AdView.class);
        initBanner(1, "facebookBanner");
        assertBanner(View.GONE, com.facebook.ads.AdView.class);
        initBanner(8, "pangleBanner");
        assertBanner(View.GONE, FrameLayout.class);

        activity.showBanner();
        assertBanner(View.VISIBLE, FrameLayout.class);
        activity.hiddenBanner();
        assertBanner(View.GONE, null);
        activity.showBanner();
        idle(1000);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());

        activity.removeBanner();
        assertBanner(View.GONE, null);
    }

    // Only a hide makes the next show reload: after a remove the container is shown empty.
    @Test
    public void showReloadsOnlyAfterAHide() {
        initBanner(1, "facebookBanner");
        activity.showBanner();
        activity.removeBanner();
        activity.showBanner();
        idle(1000);
        assertBanner(View.VISIBLE, null);

        activity.hiddenBanner();
        activity.showBanner();
        idle(1000);
        assertBanner(View.VISIBLE, com.facebook.ads.AdView.class);
    }

    // An AdMob banner belongs to its own fill: a recreated activity's fills its own container, and
    // a fill after all banner helpers are destroyed loads a new one.
    @Test
    public void anAdMobBannerBelongsToItsOwnFill() {
        initBanner(0, "admobBanner");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.initAdSdk(false);
        container = null;
        initBanner(0, "admobBanner");
        assertBanner(View.GONE, com.google.android.gms.ads.AdView.class);

        SingletonGLBannerADHelper banners = new SingletonGLBannerADHelper();
        FrameLayout frame = new FrameLayout(activity);
        banners.fillSmallBannerView(activity, frame, 0, "admobBanner");
        idle(1000);
        banners.destroyAllBannerADHelper();
        frame.removeAllViews();
        banners.fillSmallBannerView(activity, frame, 0, "admobBanner");
        idle(1000);
        assertEquals(1, frame.getChildCount());
    }

    // A failed load asks the network again at once until FAIL_COUNT failures in a row, then once
    // after DELAY_TIME.
    @Test
    public void aFailedBannerLoadAsksAgain() {
        activity.initAdSdk(true);
        activity.initPangleAdSdk("pangleApp");
        idle(1000);
        initBanner(8, " ");
        assertTrue(ShadowToast.showedToast("PangleBanner error code id is empty40006"));
        int shown = ShadowToast.shownToastCount();
        idle(1000);
        assertTrue(ShadowToast.shownToastCount() > shown);
        assertEquals("PangleBanner placementId  ", ShadowToast.getTextOfLatestToast());
        assertBanner(View.GONE, null);

        idle(5000);
        shown = ShadowToast.shownToastCount();
        idle(60_000);
        assertEquals(shown, ShadowToast.shownToastCount());
        passRetryDelay();
        assertEquals("PangleBanner placementId  ", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.shownToastCount() > shown);
    }
}
