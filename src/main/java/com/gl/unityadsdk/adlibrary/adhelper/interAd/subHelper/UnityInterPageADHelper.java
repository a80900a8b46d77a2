/*
 * Loads and shows Unity Ads interstitials for one placement, retrying failed loads with a capped
 * back-off. initAdLoader loads right away when the SDK is initialized; otherwise it initializes
 * the SDK and loads from the initialization callback. Load and initialization failures raise
 * mFailNum and call reLoadAd. reLoadAd calls initAdLoader again immediately until FAIL_COUNT is
 * reached, and after DELAY_TIME seconds from then on. showAd hands the placement to UnityAds.show.
 * The start of a show clears the ready flag and loads the next ad, and a completed or failed show
 * reports completion to the close listener.
 */
package com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class UnityInterPageADHelper extends BaseSubInterRewardHelper {
    /**
     * Static, so every instance loads and shows the placement id from the most recent initAdLoader
     * call.
     */
    private static String mPlacementId;
    private IUnityAdsInitializationListener mAdsListener;
    private IUnityAdsLoadListener mAdsLoadListener;
    private IUnityAdsShowListener mAdsShowListener;
    private Disposable delayFlowable;

    @Override
    public void initAdLoader(Activity activity, String placementId) {
        // Returning on a missing id also makes reLoadAd do nothing until a placement id has been
        // set.
        if (activity == null||placementId == null||placementId.equals("")) {
            return;
        }
        mPlacementId = placementId;
        if (UnityAds.isInitialized()) {
            loadAd(activity);
        } else {
            // Initialization needs the app id from MainActivity; without one this throws instead
            // of initializing.
            if (TextUtils.isEmpty(MainActivity.sUnityAppId)) {
                throw new RuntimeException("Unity Ads 未初始化！");
            }
            // The initialization listener is created once, so it keeps the activity from the first
            // call until destroy clears it.
            if (mAdsListener == null) {
                mAdsListener = initAdsListener(activity);
            }
            UnityAds.initialize(activity, MainActivity.sUnityAppId, mAdsListener);
        }
    }

    private void loadAd(Activity activity) {
        if (MainActivity.isDebug) {
            Toast.makeText(activity, "UnityLoadInter placementId " + mPlacementId, Toast.LENGTH_SHORT).show();
        }
        // The load listener is likewise created once and reused by every load.
        if (mAdsLoadListener == null) {
            mAdsLoadListener = initAdsLoadListener(activity);
        }
        UnityAds.load(mPlacementId, mAdsLoadListener);
    }

    private IUnityAdsLoadListener initAdsLoadListener(Activity activity) {
        return new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // Loads for other placement ids are ignored here, while any load failure below
                // counts toward the back-off.
                if (placementId.equals(mPlacementId)) {
                    setReady(true);
                    mFailNum = 0;
                    if (MainActivity.isDebug) {
                        Toast.makeText(activity, "UnityAdsInterReady", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                mFailNum++;
                reLoadAd(activity, false);
            }
        };
    }

    private IUnityAdsInitializationListener initAdsListener(Activity activity) {
        return new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                loadAd(activity);
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                mFailNum++;
                reLoadAd(activity, false);
            }
        };
    }

    @Override
    public void reLoadAd(Activity activity, Boolean mustReload) {
        if (mustReload) {
            // A forced reload sets mFailNum to 9 and loads again at once. It also cancels a
            // pending delayed reload, since CompositeDisposable.remove disposes what it removes.
            mFailNum = 9;
            if (MainActivity.isDebug) {
                Toast.makeText(activity, "reloadUnityInterAds", Toast.LENGTH_SHORT).show();
            }
            initAdLoader(activity, mPlacementId);
            if (delayFlowable != null) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.remove(delayFlowable);
                }
                delayFlowable = null;
            }
        } else {
            // A failure raises mFailNum and calls here. Below FAIL_COUNT the load is retried
            // immediately; at FAIL_COUNT a single delayed reload is scheduled, and further calls
            // wait for it.
            if (mFailNum < FAIL_COUNT) {
                initAdLoader(activity, mPlacementId);
            } else {
                if (delayFlowable == null) {
                    delayFlowable = Flowable.just(0)
                            .delay(DELAY_TIME, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) {
                                    // Runs on the main thread after DELAY_TIME seconds. The count
                                    // is reset to 0 and the reference dropped before reLoadAd, so
                                    // that call loads immediately and a new delay can be scheduled
                                    // later.
                                    mFailNum = 0;
                                    if (mCompositeDisposable != null && delayFlowable != null)
                                        mCompositeDisposable.remove(delayFlowable);
                                    delayFlowable = null;
                                    reLoadAd(activity, false);
                                }
                            });
                    if (mCompositeDisposable == null) {
                        mCompositeDisposable = new CompositeDisposable();
                    }
                    mCompositeDisposable.add(delayFlowable);
                }
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        // The ready flag is not checked here; show failures are handled in onUnityAdsShowFailure.
        if (mAdsShowListener == null) {
            mAdsShowListener = initAdInterPageCallBack(activity);
        }
        UnityAds.show(activity, mPlacementId, mAdsShowListener);
    }

    private IUnityAdsShowListener initAdInterPageCallBack(Activity activity) {
        return new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                // The error's ordinal is passed to adShowError together with the Unity source
                // constant.
                adShowError(error.ordinal(), AdConstants.GLADFromUnity);
                // The ad is not shown: a new one loads, and the close is reported as for a close.
                setReady(false);
                reLoadAd(activity, false);
                if (getAdCloseListener() != null) {
                    getAdCloseListener().rewardAdClosed(interADFinishStatusComplete);
                }
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                // Loading the next ad starts as soon as this one begins showing.
                setReady(false);
                reLoadAd(activity, false);
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Completion is reported whatever the completion state passed in.
                if (getAdCloseListener() != null) {
                    getAdCloseListener().rewardAdClosed(interADFinishStatusComplete);
                }
                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "completedUnityAds", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Cancels a pending delayed reload and clears references. A later showAd or initAdLoader
     * recreates the listeners.
     */
    public void destroy() {
        // A pending delayed reload is cancelled, so it does not reload after destroy.
        if (delayFlowable != null) {
            delayFlowable.dispose();
            delayFlowable = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable = null;
        }
        if (mAdsListener != null) {
            mAdsListener = null;
        }
        if (mAdsLoadListener != null) {
            mAdsLoadListener = null;
        }
        if (mAdsShowListener != null) {
            mAdsShowListener = null;
        }
    }
}
