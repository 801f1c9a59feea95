/*
 * Shared base for the Robolectric tests here. It starts one StubServer per test class and clears
 * it before each test. waitFor drives the main looper until a condition holds or 10 s of wall time
 * pass. Other helpers check which requests the server recorded, replay a WeChat sign-in reply into
 * WXEntryActivity, and read the next intent an activity started. Answers from the back end arrive
 * off the test thread, so any call that reaches the server is paired with Result.await or waitFor
 * before its effects are checked.
 */
package cn.ixsatro.applibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.minerio.zuiniufangdong.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.StubWXAPI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import backend.StubServer;

/**
 * Base of the app-library tests: the stub back end, bounded waits for OkHttp answers, WeChat replies.
 */
public abstract class AppTest {
    /**
     * Started once per test class in startServer and shared by every test in that class; its
     * recorded requests are what served checks.
     */
    protected static StubServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Before
    public void resetServer() {
        // Clears what earlier tests left on the server, so served and requests() only see this
        // test's calls; @BeforeClass has already run, so server is set.
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) {
        // Wall-clock deadline rather than the looper clock, since answers come from real threads
        // while idle() never moves simulated time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Runs every main-looper task already due, so callbacks posted from background
                // threads are delivered before the condition is read.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // Fails only after a false check. The AssertionError is an Error, not an
                // Exception, so it leaves through the catch unchanged.
                assertTrue("timed out", System.currentTimeMillis() < end);
                // Sleeps 20 ms between tries, about 500 tries in the 10 s.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Wraps exceptions from the condition and from sleep, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    public static boolean served(String request) {
        // Matches by equality with a recorded entry; the tests pass strings of the form "METHOD
        // host path".
        return server.requests().contains(request);
    }

    /** Plays WeChat's sign-in reply: starts WXEntryActivity with the reply extras. */
    public static void wechatReplies(int errCode, String code) {
        // Builds the intent WXEntryActivity receives, keyed by StubWXAPI's extra names, with the
        // send-auth command type; the tests pass a null code together with a cancel error code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(StubWXAPI.EXTRA_TYPE, ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra(StubWXAPI.EXTRA_ERR_CODE, errCode)
                .putExtra(StubWXAPI.EXTRA_CODE, code);
        // Only create() runs on the built activity; no later lifecycle step is driven here.
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    }

    /** A listener that records the outcome. */
    public static class Result implements ResponseListener {
        /**
         * Volatile because the callbacks may run on another thread while await polls on the test
         * thread.
         */
        public volatile Object success;
        public volatile ResponseBean error;

        @Override
        public void onSuccessResponse(Object response) {
            // A null response is stored as "" so an empty success still ends await, which reads
            // null as no answer yet.
            success = response == null ? "" : response;
        }

        @Override
        public void onErrorResponse(ResponseBean bean) {
            error = bean;
        }

        public Result await() {
            // Returns as soon as either field is set. The fields are never reset, so a Result is
            // meant for one call; waitFor fails after 10 s if neither callback runs.
            waitFor(() -> success != null || error != null);
            return this;
        }
    }

    public static Intent nextStarted(Activity activity) {
        // Removes the intent from the queue, so a second call returns the next start or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
