package com.gl.unityadsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gl.unityadsdk.adlibrary.InterstitialAdCallBack;
import com.gl.unityadsdk.adlibrary.RewardAdCallBack;
import com.gl.unityadsdk.adlibrary.base.BaseSubADHelper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays Unity's side for the tests: starts MainActivity, hands in callbacks that record what they
 * hear, and lets the main looper's clock run. The helpers' delayed retries wait on a test clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityCaller {
    protected MainActivity activity;
    protected final List<String> calls = new ArrayList<>();
    private final TestScheduler retryClock = new TestScheduler();

    protected final RewardAdCallBack rewardCallBack = new RewardAdCallBack() {
        @Override
        public void rewardAdShowComplete(String result) {
            calls.add("complete " + result);
        }

        @Override
        public void rewardAdShowError(String error) {
            calls.add("error " + error);
        }
    };

    protected final InterstitialAdCallBack interCallBack = new InterstitialAdCallBack() {
        @Override
        public void interstitialAdShowComplete() {
            calls.add("complete");
        }

        @Override
        public void interstitialAdShowError(String error) {
            calls.add("error " + error);
        }
    };

    @Before
    public void startBridge() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> retryClock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        BaseSubADHelper.mFailNum = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.initAdSdk(false);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Calls in as Unity does: from a thread of its own, which has no looper.
    protected static void fromUnitysThread(Runnable call) throws InterruptedException {
        Thread unityThread = new Thread(call);
        unityThread.start();
        unityThread.join();
    }

    // Lets the delayed retries' wait pass, then runs what they post to the main thread.
    protected void passRetryDelay() {
        retryClock.advanceTimeBy(BaseSubADHelper.DELAY_TIME, TimeUnit.SECONDS);
        idle(0);
    }
}
