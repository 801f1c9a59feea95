/*
 * Gives each ad test a cleared stub back end, an initialized app with its ad platforms and a new
 * activity, plus helpers to wait and to count requests. The server starts once per test class and
 * is reset before each test, so served counts only what the current test caused. waitFor moves
 * Robolectric's main looper forward in simulated time while real time passes for background work.
 * Outcome collects callbacks from loads, shows and server calls so tests can wait on its fields.
 */
package cn.lanlelin.adunion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.StubServer;
import cn.ixsatro.applibrary.ads.AppBootstrap;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.reward.RewardLoadCallback;
import cn.lanlelin.adunion.reward.RewardVideoListener;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;

/**
 * The ad tests' start: the stub back end, the app's start-up and ad platforms, bounded waits.
 */
public abstract class AdTestBase {
    /**
     * Shared by every test of a class: startServer creates it once and startApp resets it.
     */
    static StubServer server;
    Activity activity;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Before
    public void startApp() {
        // Clears what earlier tests left on the server before start-up runs.
        server.reset();
        AppBootstrap.initApp(RuntimeEnvironment.getApplication());
        // Platforms 6 and 8 are enabled before initPlatforms runs.
        AdConfig.enablePlatforms(6, 8);
        AdConfig.initPlatforms(RuntimeEnvironment.getApplication());
        AdConfig.autoInit = true;
        // policyId is static, so it is cleared here; otherwise a value set by one test would carry
        // into the next.
        AdConfig.policyId = null;
        // Each test gets a newly created, resumed activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper, its clock 50 ms further each turn, until the condition holds (at most 10 s of real time). */
    static void waitFor(Callable<Boolean> condition) {
        // The deadline uses real time because work on other threads, such as server calls, does
        // not follow the looper's simulated clock.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                // assertTrue throws AssertionError, which is an Error, so a timeout passes through
                // the catch below unchanged.
                assertTrue("timed out", System.currentTimeMillis() < end);
                // The short real sleep gives background threads time to post their results to the
                // looper.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions from the condition, or from an interrupted sleep, become a test failure.
            throw new AssertionError(e);
        }
    }

    /**
     * Counts exact matches of the request line in the server's log since its last reset, giving 0
     * when none match.
     */
    static int served(String request) {
        int n = 0;
        for (String r : server.requests()) {
            if (r.equals(request)) {
                n++;
            }
        }
        return n;
    }

    /** Records what a load, a show and a server answer report. */
    static class Outcome implements ResponseListener, RewardLoadCallback, RewardVideoListener {
        /**
         * The fields are volatile because callbacks may arrive on other threads while waitFor
         * reads them on the test thread.
         */
        volatile Object success;
        volatile ResponseBean error;
        volatile boolean loaded, shown, closed;
        /**
         * Stays null until a load failure or a show error reports a code; both callbacks write
         * here.
         */
        volatile Integer failCode;

        @Override
        public void onSuccessResponse(Object response) {
            // A null response is stored as "" so that success != null still marks that an answer
            // came.
            success = response == null ? "" : response;
        }

        @Override
        public void onErrorResponse(ResponseBean bean) {
            error = bean;
        }

        @Override
        public void onLoadedSuccess() {
            loaded = true;
        }

        @Override
        public void onLoadFailed(int code, String msg) {
            failCode = code;
        }

        @Override
        public void onAdShow() {
            shown = true;
        }

        @Override
        public void onAdClose() {
            closed = true;
        }

        @Override
        public void onError(int code, String msg) {
            failCode = code;
        }

        @Override
        public void onReward() {
        }

        @Override
        public void onSkippedVideo() {
        }

        /**
         * Waits for either a success or an error answer and returns this, so the call can be
         * chained onto a request.
         */
        Outcome answered() {
            waitFor(() -> success != null || error != null);
            return this;
        }
    }
}
