/*
 * Shows one small banner in a caller's FrameLayout, loading it from AdMob, Facebook or Pangle
 * according to a serial number, and keeps asking again when loads fail. fillSmallBannerView
 * records the serial and placement, has a build method replace that network's helper with a new
 * one and start its load, then attaches listeners: a success puts the banner in the frame as its
 * only child, and a failure calls fillSmallBannerView again, at once or after a delay.
 * reloadSmallBanner replays each recorded pair, and destroyAllBannerADHelper cancels pending
 * delayed fills and tears down helpers and records.
 */
package com.gl.unityadsdk.adlibrary.adhelper.bannerAd.singletonHelper;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.adhelper.bannerAd.subHelper.AdmobBannerADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.bannerAd.subHelper.FacebookBannerADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.bannerAd.subHelper.PangleBannerADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubBannerHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SingletonGLBannerADHelper {
    /**
     * Size code passed to the AdMob helper for every small banner built here.
     */
    public static final int BANNER_TYPE_SMALL = 1001;


    private AdmobBannerADHelper smallBannerAdmobHelper;
    private FacebookBannerADHelper smallBannerFBHelper;
    private PangleBannerADHelper smallBannerPangleHelper;

    private static boolean isFbBanner = true;
    /**
     * Serial number to placement, filled by fillSmallBannerView and read by reloadSmallBanner; it
     * is created lazily and set back to null on destroy.
     */
    private HashMap<Integer, String> mSmallBannerPlacementMap;
    // Delayed fills after FAIL_COUNT failures in a row; destroyAllBannerADHelper cancels them.
    private final CompositeDisposable mDelayedFills = new CompositeDisposable();


    private ArrayList<Integer> mBannerStrategyList = new ArrayList<>();
    private static int mAdClickDuration;
    private static int mAdBlockDuration;

    /**
     * Replaces the stored list with the given entries and keeps the click duration in
     * milliseconds.
     */
    public void getStrategyToFill(List<Integer> list,int adClickDuration, int adBlockDuration) {
        mBannerStrategyList.clear();
        mBannerStrategyList.addAll(list);

        // Seconds become milliseconds, so 5 becomes 5000; the field is static, so the last call
        // from any instance wins.
        mAdClickDuration = adClickDuration * 1000;
    }

    public void fillSmallBannerView(Activity activity, FrameLayout flSmallLayout,
                                    int serialNo, String placementId) {
        try {
            BaseSubBannerHelper smallADHelper = null;

            if (mSmallBannerPlacementMap == null) {
                mSmallBannerPlacementMap = new HashMap<>();
            }
            // Only the first placement per serial is kept: fill(0, "A") then fill(0, "B") leaves 0
            // mapped to "A", so reloadSmallBanner later asks for "A".
            if (!mSmallBannerPlacementMap.containsKey(serialNo)) {
                mSmallBannerPlacementMap.put(serialNo, placementId);
            }

            // 0: AdMob, 1: Facebook, 8: Pangle
            switch (serialNo) {
                case 0:
                    smallADHelper = buildSmallAdmobAdView(activity, placementId);
                    break;

                case 1:
                    smallADHelper = buildSmallFBAdView(activity, placementId);
                    break;

                case 8:
                    smallADHelper = buildSmallPangleAdView(activity, placementId);
                    break;
            }

            if (smallADHelper != null) {

                smallADHelper.setLoadSmallFailedListener(new BaseSubBannerHelper.loadBannerFailed() {
                    @Override
                    public void onFail() {
                        // A failed load asks the same network for the same placement again: at
                        // once below FAIL_COUNT failures in a row, then once after DELAY_TIME
                        // seconds, which starts the count over.
                        BaseSubADHelper.mFailNum++;
                        if (BaseSubADHelper.mFailNum < BaseSubADHelper.FAIL_COUNT) {
                            fillSmallBannerView(activity, flSmallLayout, serialNo, placementId);
                        } else {
                            // The timer's result is delivered on the main thread, where the frame
                            // may be touched; the disposable is kept so destroyAllBannerADHelper
                            // can cancel it.
                            mDelayedFills.add(Flowable.just(0)
                                    .delay(BaseSubADHelper.DELAY_TIME, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(integer -> {
                                        BaseSubADHelper.mFailNum = 0;
                                        fillSmallBannerView(activity, flSmallLayout, serialNo, placementId);
                                    }));
                        }
                    }
                });
                smallADHelper.setLoadSmallSuccessListener(new BaseSubBannerHelper.loadBannerSuccess() {
                    @Override
                    public void onSuccess(ViewGroup smallBannerView) {
                        // A success clears the shared failure count, so the next failure gets the
                        // full run of immediate retries again.
                        BaseSubADHelper.mFailNum = 0;
                        // 已经有广告 则删除
                        if (flSmallLayout.getChildCount() >= 1) {
                            flSmallLayout.removeAllViews();
                        }

                        // After this the frame holds exactly this banner view.
                        flSmallLayout.addView(smallBannerView);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions while building or wiring a helper are only printed; no retry is scheduled
            // for them.
            e.printStackTrace();
        }

    }


    /**
     * Starts one fill per recorded serial, each with its own helper and listeners; all target the
     * same frame, so when several load, the last success to arrive replaces the others, and
     * HashMap iteration fixes no order among them.
     */
    public void reloadSmallBanner(Activity activity, FrameLayout flSmallLayout) {
        if (mSmallBannerPlacementMap != null && mSmallBannerPlacementMap.size() != 0) {
            Iterator<Map.Entry<Integer, String>> iterator = mSmallBannerPlacementMap.entrySet().iterator();
            while (iterator.hasNext()) {
                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "reloadBanner", Toast.LENGTH_SHORT).show();
                    Log.e("bannerView", "reloadBanner");
                }

                Map.Entry<Integer, String> next = iterator.next();
                fillSmallBannerView(activity,flSmallLayout, next.getKey(), next.getValue());
            }
        }

    }

    /**
     * Placements and delayed fills are dropped here, so reloadSmallBanner does nothing until
     * fillSmallBannerView is called again.
     */
    public void destroyAllBannerADHelper() {
        // clear cancels pending delayed fills but leaves the container usable, so fills added
        // after a later fillSmallBannerView still work.
        mDelayedFills.clear();
        if (smallBannerAdmobHelper!=null) {
            smallBannerAdmobHelper.destroySmall();
            smallBannerAdmobHelper = null;
        }
        if (smallBannerFBHelper != null) {
            smallBannerFBHelper.destroySmall();
            smallBannerFBHelper = null;
        }


        if (mSmallBannerPlacementMap != null) {
            mSmallBannerPlacementMap = null;
        }
    }

    /**
     * Each build method makes a fresh helper through its get method, starts that helper's load
     * with the placement, and returns it so fillSmallBannerView can attach the listeners.
     */
    private BaseSubBannerHelper buildSmallFBAdView(Activity activity, String placementId) {
        getFbSmallBannerADHelper();
        smallBannerFBHelper.buildSmallAdView(activity, placementId);
        return smallBannerFBHelper;
    }

    private BaseSubBannerHelper buildSmallAdmobAdView(Activity activity, String placementId) {
        getAdmobSmallBannerADHelper();
        smallBannerAdmobHelper.buildSmallAdView(BANNER_TYPE_SMALL, activity, placementId);
        return smallBannerAdmobHelper;
    }

    private BaseSubBannerHelper buildSmallPangleAdView(Activity activity, String placementId) {
        getPangleSmallBannerADHelper();
        smallBannerPangleHelper.buildSmallAdView(activity, placementId);
        return smallBannerPangleHelper;
    }

    /**
     * Each build makes a new helper instance, so the listeners set in fillSmallBannerView go to
     * that new instance. The old AdMob helper's view, its own, is released first.
     */
    private void getAdmobSmallBannerADHelper() {
        if (smallBannerAdmobHelper != null) smallBannerAdmobHelper.destroySmall();
        smallBannerAdmobHelper = new AdmobBannerADHelper();
    }

    private void getFbSmallBannerADHelper() {
        smallBannerFBHelper = new FacebookBannerADHelper();

    }

    private void getPangleSmallBannerADHelper() {
        smallBannerPangleHelper = new PangleBannerADHelper();

    }
}
