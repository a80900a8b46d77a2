/*
 * Routes rewarded-ad loading and showing across several ad networks, with one helper per network.
 * loadRewardHelper creates a network's helper on first use and starts its load. showRewardAd later
 * polls every helper created so far, forces a reload of each one not yet ready, and shows one
 * ready network picked at random. The chosen helper's close status becomes "true" or "false" for
 * the RewardAdCallBack given to setRewardAdFinishListener, which must be set before showRewardAd
 * runs, since both of its outcomes call it. The helpers are static, so all instances share them
 * until onDestroy drops them.
 */
package com.gl.unityadsdk.adlibrary.adhelper.rewardAd.singletonHelper;

import android.app.Activity;

import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.RewardAdCallBack;
import com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper.AdmobRewardADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper.FacebookRewardADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper.IronSourceRewardADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper.PangleRewardADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper.UnityRewardADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;

import java.util.ArrayList;
import java.util.Random;

public class SingletonGLRewardADHelper {


    String TAG = SingletonGLRewardADHelper.class.getSimpleName();

    /**
     * Static, so every instance of this class sees the same helpers. Each stays null until its
     * getter creates it, and onDestroy resets it to null.
     */
    private static AdmobRewardADHelper adMobHelper;
    private static FacebookRewardADHelper facebookHelper;
    private static IronSourceRewardADHelper ironSourceHelper;
    private static UnityRewardADHelper unityHelper;
    private static PangleRewardADHelper pangleHelper;
    private RewardAdCallBack rewardAdFinishListener;
    private RewardAdSkipListener rewardAdSkipListener;
    /**
     * Holds the AdConstants network codes gathered during one showRewardAd call. It is cleared
     * after a pick so codes from one call do not carry into the next.
     */
    ArrayList<Integer> readyToShowRewardList = new ArrayList<>();

    interface RewardAdSkipListener {
        void skip();
    }

    public SingletonGLRewardADHelper() {
        super();

    }

    // Network index: 0 AdMob, 1 Facebook, 5 Unity, 6 IronSource, 8 Pangle
    public void loadRewardHelper(Activity activity, int index, String placementId) {
        // Each getter creates its helper on first use. Unknown indexes reach default and load
        // nothing.
        switch (index) {
            case 0: {
                getAdmobRewardADHelper().initAdLoader(activity, placementId);
                break;
            }
            case 1: {
                getFacebookRewardADHelper().initAdLoader(activity, placementId);
                break;
            }
            case 5: {
                getUnityRewardADHelper().initAdLoader(activity, placementId);
                break;
            }
            case 6: {
                getIronSourceRewardADHelper().initAdLoader(activity, placementId);
                break;
            }
            case 8: {
                getPangleRewardADHelper().initAdLoader(activity, placementId);
                break;
            }
            default:
                break;
        }
    }


    /**
     * Helpers are checked in a fixed order: Facebook, AdMob, Unity, IronSource, Pangle. Only
     * helpers already created are checked, so a network never passed to loadRewardHelper takes no
     * part. A ready one adds its code. An unready one gets reLoadAd(activity, true), a forced
     * reload that can make it ready for a later call but not for this one, because the list is
     * built before that load finishes.
     */
    public void showRewardAd(Activity activity) {
        if (facebookHelper != null) {
            if (facebookHelper.getReady()) {
                readyToShowRewardList.add(AdConstants.FACEBOOK_CODE);
            } else {
                facebookHelper.reLoadAd(activity, true);
            }
        }

        if (adMobHelper != null) {
            if (adMobHelper.getReady()) {
                readyToShowRewardList.add(AdConstants.ADMOB_CODE);
            } else {
                adMobHelper.reLoadAd(activity, true);
            }
        }

        if (unityHelper != null) {

            if (unityHelper.getReady()) {
                readyToShowRewardList.add(AdConstants.UNITY_CODE);
            } else {
                unityHelper.reLoadAd(activity, true);
            }

        }

        if (ironSourceHelper != null) {

            if (ironSourceHelper.getReady()) {
                readyToShowRewardList.add(AdConstants.IRONSOURCE_CODE);
            } else {
                ironSourceHelper.reLoadAd(activity, true);
            }

        }

        if (pangleHelper != null) {
            if (pangleHelper.getReady()) {
                readyToShowRewardList.add(AdConstants.PANGLE_CODE);
            } else {
                pangleHelper.reLoadAd(activity, true);
            }
        }

        // One ready entry is picked uniformly. For example, with the list [1, 0, 3], nextInt(3)
        // returning 2 shows Unity. The list is then emptied, as each call lists the networks
        // ready at that time anew.
        if (!readyToShowRewardList.isEmpty()) {
            Random r = new Random();
            int random = r.nextInt(readyToShowRewardList.size());
            int index = readyToShowRewardList.get(random);
            showRewardWithIndex(index, activity);
            readyToShowRewardList.clear();
        }else {
            // Reached when no created helper was ready, including when no helper was created at
            // all. The message is fixed.
            rewardAdFinishListener.rewardAdShowError("error");
        }


    }

    // Show index: 0 AdMob, 1 Facebook, 2 IronSource, 3 Unity, 4 Pangle
    private void showRewardWithIndex(int index, Activity activity) {
        // Maps an AdConstants code to its helper through the getters, so a code with no case
        // leaves this null and nothing is shown.
        BaseSubInterRewardHelper baseSubInterRewardHelper = null;
        switch (index) {
            case AdConstants.ADMOB_CODE: {
                baseSubInterRewardHelper = getAdmobRewardADHelper();
                break;
            }
            case AdConstants.FACEBOOK_CODE: {
                baseSubInterRewardHelper = getFacebookRewardADHelper();
                break;
            }
            case AdConstants.UNITY_CODE: {
                baseSubInterRewardHelper = getUnityRewardADHelper();
                break;
            }
            case AdConstants.IRONSOURCE_CODE: {
                baseSubInterRewardHelper = getIronSourceRewardADHelper();
                break;
            }
            case AdConstants.PANGLE_CODE: {
                baseSubInterRewardHelper = getPangleRewardADHelper();
                break;
            }
            default:
                break;
        }
        // The close listener is set again on each show, replacing any earlier one, and before
        // showAd so that this show's close is delivered here. Status values other than skip and
        // complete are ignored.
        if (baseSubInterRewardHelper != null) {
            // 201: skipped, 202: watched to the end
            baseSubInterRewardHelper.setAdCloseListener((integer) -> {
                switch (integer) {
                    case AdConstants.REWARD_AD_FINISH_STATUS_SKIP: {
                        rewardAdFinishListener.rewardAdShowComplete("false");
                        break;
                    }
                    case AdConstants.REWARD_AD_FINISH_STATUS_COMPLETE: {
                        rewardAdFinishListener.rewardAdShowComplete("true");
                        break;
                    }
                    default:
                        break;
                }
            });

            baseSubInterRewardHelper.showAd(activity);
        }

    }

    /**
     * Each getter creates its helper on first use and stores it in the static field, so later
     * calls return the same object.
     */
    private FacebookRewardADHelper getFacebookRewardADHelper() {
        if (facebookHelper == null) {
            facebookHelper = new FacebookRewardADHelper();
        }
        return facebookHelper;
    }

    private AdmobRewardADHelper getAdmobRewardADHelper() {
        if (adMobHelper == null) {
            adMobHelper = new AdmobRewardADHelper();
        }
        return adMobHelper;
    }


    private IronSourceRewardADHelper getIronSourceRewardADHelper() {
        if (ironSourceHelper == null) {
            ironSourceHelper = new IronSourceRewardADHelper();
        }
        return ironSourceHelper;
    }

    private UnityRewardADHelper getUnityRewardADHelper() {
        if (unityHelper == null) {
            unityHelper = new UnityRewardADHelper();
        }
        return unityHelper;
    }

    private PangleRewardADHelper getPangleRewardADHelper() {
        if (pangleHelper == null) {
            pangleHelper = new PangleRewardADHelper();
        }
        return pangleHelper;
    }

    /**
     * Only IronSource gets lifecycle calls. Going through the getter creates the IronSource helper
     * if it is absent, so after this call showRewardAd also polls it.
     */
    public void onResume(Activity activity) {
        getIronSourceRewardADHelper().onResume(activity);
    }

    public void onPause(Activity activity) {
        getIronSourceRewardADHelper().onPause(activity);
    }

    /**
     * Clears the shared static helpers, which affects every instance; the next load or show path
     * creates fresh ones. The listeners stored in this instance are kept.
     */
    public void onDestroy() {
        adMobHelper = null;
        facebookHelper = null;
        ironSourceHelper = null;
        unityHelper = null;
        pangleHelper = null;
    }

    public void setRewardAdFinishListener(RewardAdCallBack listener) {
        this.rewardAdFinishListener = listener;
    }

    public void setRewardAdSkipListener(RewardAdSkipListener listener) {
        this.rewardAdSkipListener = listener;
    }


}
