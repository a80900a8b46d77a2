/*
 * Chooses and shows one interstitial ad from several ad network sub helpers.
 * loadInterPageAdSubHelper creates the helper for a provider code on first use and starts its
 * load. showInterPageAD later collects the codes of the created helpers that report ready, picks
 * one of them at random and shows it, and asks each unready helper to reload. All state is static,
 * so every instance shares the same helpers, ready list and callback. The callback receives either
 * the completion of a show or an error when no helper is ready.
 */
package com.gl.unityadsdk.adlibrary.adhelper.interAd.singletonHelper;

import android.app.Activity;

import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.InterstitialAdCallBack;
import com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper.AdmobInterPageADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper.FacebookInterPageADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper.IronSourceInterPageADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper.PangleInterPageADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper.UnityInterPageADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;

import java.util.ArrayList;
import java.util.Random;

public class SingletonGLInterADHelper {

    /**
     * Working list of the network codes that are ready during one showInterPageAD call; it is
     * filled and emptied within that call.
     */
    private static final ArrayList<Integer> readyToShowInterADList = new ArrayList<>();
    /**
     * Static, so the listener set last on any instance gets the results of shows started from
     * every instance.
     */
    private static InterstitialAdCallBack mInterListener;

    /**
     * Each helper stays null until its getter first runs, and showInterPageAD skips null helpers,
     * so a network that was never loaded is neither shown nor reloaded.
     */
    private static AdmobInterPageADHelper admobInterAdHelper;
    private static FacebookInterPageADHelper facebookInterAdHelper;
    private static IronSourceInterPageADHelper ironSourceInterAdHelper;
    private static UnityInterPageADHelper unityInterAdHelper;
    private static PangleInterPageADHelper pangleInterAdHelper;

    /**
     * Load AD with the sub helpers of the given AD source
     */
    public void loadInterPageAdSubHelper(Activity activity, int provider, String interPageADID) {
        // Later loads for the same provider reuse one helper object, because each getter creates
        // it only while its field is null. Provider values other than the five cases load nothing.
        switch (provider) {
            case 0:
//                AdMob
                getAdmobInterADHelper().initAdLoader(activity, interPageADID);
                break;
            case 1:
//                Facebook
                getFacebookInterADHelper().initAdLoader(activity, interPageADID);
                break;
            case 5:
//                UnitySDK
                getUnityInterAdHelper().initAdLoader(activity, interPageADID);
                break;
            case 6:
//                IronSource
                getIronSourceInterAdHelper().initAdLoader(activity, interPageADID);
                break;
            case 8:
                getPangleInterAdHelper().initAdLoader(activity, interPageADID);
        }
    }

    /**
     * after loadad() then showad
     */
    public void showInterPageAD(Activity activity) {
        // Only helpers already created by a load are checked. Each ready one adds its show code,
        // and each unready one is asked to reload: true makes it reload at once and cancel any
        // pending delayed reload.
        if (facebookInterAdHelper != null && facebookInterAdHelper.getReady()) {
            if (readyToShowInterADList != null) {
                readyToShowInterADList.add(AdConstants.FACEBOOK_CODE);
            }
        } else if (facebookInterAdHelper != null) {
            facebookInterAdHelper.reLoadAd(activity, true);
        }

        if (admobInterAdHelper != null && admobInterAdHelper.getReady()) {
            if (readyToShowInterADList != null) {
                readyToShowInterADList.add(AdConstants.ADMOB_CODE);
            }
        } else if (admobInterAdHelper != null) {
            admobInterAdHelper.reLoadAd(activity, true);
        }

        if (ironSourceInterAdHelper != null && ironSourceInterAdHelper.getReady()) {
            if (readyToShowInterADList != null) {
                readyToShowInterADList.add(AdConstants.IRONSOURCE_CODE);
            }
        } else if (ironSourceInterAdHelper != null) {
            ironSourceInterAdHelper.reLoadAd(activity, true);
        }

        if (unityInterAdHelper != null && unityInterAdHelper.getReady()) {
            if (readyToShowInterADList != null) {
                readyToShowInterADList.add(AdConstants.UNITY_CODE);
            }
        } else if (unityInterAdHelper != null) {
            unityInterAdHelper.reLoadAd(activity, true);
        }

        if (pangleInterAdHelper != null && pangleInterAdHelper.getReady()) {
            if (readyToShowInterADList != null) {
                readyToShowInterADList.add(AdConstants.PANGLE_CODE);
            }
        } else if (pangleInterAdHelper != null) {
            pangleInterAdHelper.reLoadAd(activity, true);
        }

        // Example: if only Facebook and Unity are ready, the list holds two codes, nextInt(2)
        // returns 0 or 1, and each network has an equal chance to be shown. If no helper is ready,
        // nothing is shown and only the listener's show error is raised.
        if (readyToShowInterADList != null && !readyToShowInterADList.isEmpty()) {
            Random rand = new Random();
            int randNum = rand.nextInt(readyToShowInterADList.size());
            showInterWithIndex(readyToShowInterADList.get(randNum), activity);
            // The list is emptied, as each show lists the networks ready at that time anew.
            readyToShowInterADList.clear();
        } else if (mInterListener != null) {
            mInterListener.interstitialAdShowError("Error");
        }
    }

    /**
     * Maps a network code from the ready list back to its helper. A code that matches no case
     * leaves the helper null, so nothing is shown and no completion is reported.
     */
    private void showInterWithIndex(int index, Activity activity) {

        BaseSubInterRewardHelper baseSubInterRewardHelper = null;
        switch (index) {
            case AdConstants.ADMOB_CODE:
//                AdMob
                baseSubInterRewardHelper = getAdmobInterADHelper();
                break;
            case AdConstants.FACEBOOK_CODE:
//                Facebook
                baseSubInterRewardHelper = getFacebookInterADHelper();
                break;
            case AdConstants.IRONSOURCE_CODE:
//                IronSource
                baseSubInterRewardHelper = getIronSourceInterAdHelper();
                break;
            case AdConstants.UNITY_CODE:
                baseSubInterRewardHelper = getUnityInterAdHelper();
                break;
            case AdConstants.PANGLE_CODE:
                baseSubInterRewardHelper = getPangleInterAdHelper();
                break;
        }
        if (baseSubInterRewardHelper != null) {
            // Set on every show and dropped once it has fired, so a show reports one completion. A
            // sub helper whose load fails before then calls it too.
            BaseSubInterRewardHelper shownHelper = baseSubInterRewardHelper;
            // The lambda captures shownHelper because baseSubInterRewardHelper is assigned again
            // in the switch and is therefore not effectively final. The listener is set before
            // showAd so that callbacks raised during the show already find it.
            baseSubInterRewardHelper.setAdCloseListener(integer -> {
                shownHelper.setAdCloseListener(null);
                if (mInterListener != null)
                    mInterListener.interstitialAdShowComplete();
            });
            baseSubInterRewardHelper.showAd(activity);
        }
    }

    /**
     * AD Load Helper
     */
    private AdmobInterPageADHelper getAdmobInterADHelper() {
        // Each getter creates its helper on the first call and returns that same static object
        // afterwards. showInterWithIndex relies on this to reach the helper whose readiness was
        // just checked.
        if (admobInterAdHelper == null) {
            admobInterAdHelper = new AdmobInterPageADHelper();
        }
        return admobInterAdHelper;
    }

    private FacebookInterPageADHelper getFacebookInterADHelper() {
        if (facebookInterAdHelper == null) {
            facebookInterAdHelper = new FacebookInterPageADHelper();
        }
        return facebookInterAdHelper;
    }

    private IronSourceInterPageADHelper getIronSourceInterAdHelper() {
        if (ironSourceInterAdHelper == null) {
            ironSourceInterAdHelper = new IronSourceInterPageADHelper();
        }
        return ironSourceInterAdHelper;
    }

    private UnityInterPageADHelper getUnityInterAdHelper() {
        if (unityInterAdHelper == null) {
            unityInterAdHelper = new UnityInterPageADHelper();
        }
        return unityInterAdHelper;
    }

    private PangleInterPageADHelper getPangleInterAdHelper() {
        if (pangleInterAdHelper == null) {
            pangleInterAdHelper = new PangleInterPageADHelper();
        }
        return pangleInterAdHelper;
    }

    /**
     * Releases each helper that was created but keeps the static references, so a later load or
     * show works with these same objects.
     */
    public void destroy() {
        if (admobInterAdHelper != null) {
            admobInterAdHelper.destroy();
        }
        if (facebookInterAdHelper != null) {
            facebookInterAdHelper.destroy();
        }
        if (ironSourceInterAdHelper != null) {
            ironSourceInterAdHelper.destroy();
        }
        if (unityInterAdHelper != null) {
            unityInterAdHelper.destroy();
        }
        if (pangleInterAdHelper != null) {
            pangleInterAdHelper.destroy();
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops both the show error and the completion
     * reports.
     */
    public void setInterstitialCallBack(InterstitialAdCallBack listener) {
        mInterListener = listener;
    }
}
