/*
 * Tests the request stack end to end against a JDK HttpServer on a free local port, whose single
 * handler picks the status from a "/statusNNN" path prefix and the body from the last path
 * segment. Requests carry the live activity's toString as tag, and a Result listener records what
 * reaches it. Because delivery is asynchronous, each test polls while running the Robolectric main
 * looper, and the hit counter shows whether the network was really used.
 */
package cn.lanlelin.quicklibrary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.lanlelin.quicklibrary.base.app.ActivityStack;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * RequestBuilder -> HttpClientManager -> ResponseCallback -> the listener of a live screen,
 * answered by a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {

    private HttpServer server;
    private String base;
    /**
     * Counts every exchange the handler served; it is atomic because the server's own thread
     * increments it while the test thread reads it.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * The live screen; its toString is the tag that ties each request to it.
     */
    private ActivityController<Activity> screen;

    /**
     * Keeps the last success or error and how many callbacks arrived; await compares the count, so
     * a second delivery fails the test.
     */
    static class Result implements ResponseListener {
        /**
         * Volatile so the polling loop in await sees writes made while the looper runs the
         * callbacks.
         */
        volatile Object success;
        volatile ResponseBean error;
        volatile int calls;

        public void onSuccessResponse(Object response) {
            success = response;
            calls++;
        }

        public void onErrorResponse(ResponseBean errorBean) {
            error = errorBean;
            calls++;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The app context and activity stack are set up before the activity is built, so the
        // screen built next exists while they are in place.
        AppContext.init(RuntimeEnvironment.getApplication());
        ActivityStack.getInstance().register(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(Activity.class).setup();
        // Port 0 lets the system pick a free port, and backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // The request body is read to its end before answering.
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            // Worked example: "/status401/x" gives substring(7, 10) = "401". Paths without the
            // prefix answer 200.
            int status = path.startsWith("/status") ? Integer.parseInt(path.substring(7, 10)) : 200;
            // The answer key is the last segment: "/status500/msg" answers with the "msg" body,
            // and a key that is not in the map answers with an empty body.
            String body = answers.getOrDefault(path.substring(path.lastIndexOf('/') + 1), "");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // A length of -1 tells HttpServer that no body follows, so an empty answer goes out
            // with no body at all.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Built from the port actually bound, since the port was chosen at bind time.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Filled once in the static block when the class is loaded, so it is ready before any setUp
     * starts the server.
     */
    private static final Map<String, String> answers = new HashMap<>();

    static {
        // Envelope variants: lower-case code with data, capitalised Code with Result (with a
        // leading space), a failing code, a 401 code, HTML, an empty body, a bare msg and
        // truncated JSON.
        answers.put("code", "{\"code\":200,\"msg\":\"\",\"data\":{\"count\":3,\"rate\":0.5}}");
        answers.put("Code", " {\"Code\":200,\"Result\":{\"name\":\"a\"}}");
        answers.put("codeFail", "{\"code\":5001,\"msg\":\"余额不足\"}");
        answers.put("Code401", "{\"Code\":401,\"ErrorDesc\":\"\"}");
        answers.put("html", "<!DOCTYPE html><html></html>");
        answers.put("empty", "");
        answers.put("msg", "{\"msg\":\"维护中\"}");
        answers.put("broken", "{\"code\":200,");
    }

    /**
     * Returns as soon as the request is queued; the Result fills in later and must be awaited. The
     * body suffix is "{}" and the target type is Map<String, Object>.
     */
    private Result post(String path, String tag) {
        Result result = new Result();
        RequestBuilder.create().setUrl(base + path).setSuffix("{}").setTag(tag)
                .setResponseType(new TypeToken<Map<String, Object>>() {
                }.getType())
                .setResponseListener(result).executeRaw();
        return result;
    }

    /**
     * Polls up to 500 × 20 ms (about 10 s), idling the main looper each pass so posted callbacks
     * run. The last idle before the assert lets a late extra callback show up as a wrong count.
     */
    private static void await(Result result, int calls) throws InterruptedException {
        for (int i = 0; i < 500 && result.calls < calls; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls, result.calls);
    }

    @Test
    public void envelopesAndErrorsReachTheScreen() throws Exception {
        String tag = screen.get().toString();
        Result code = post("/code", tag);
        await(code, 1);
        Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) code.success).get("data");
        // Numbers come back typed: the integer 3 arrives as a Long and 0.5 as a Double.
        assertEquals(3L, data.get("count"));
        assertEquals(0.5, data.get("rate"));

        Result bigCode = post("/Code", tag);
        await(bigCode, 1);
        // The capitalised envelope is unwrapped to its Result object, despite the leading space.
        assertEquals("a", ((Map<?, ?>) bigCode.success).get("name"));

        Result fail = post("/codeFail", tag);
        await(fail, 1);
        // A non-200 code in the envelope becomes an error that carries that code and the msg text.
        assertEquals(5001, fail.error.getErrorCode());
        assertEquals("余额不足", fail.error.getErrorDesc());

        // A one-element array, because the lambda can only capture effectively final locals.
        final int[] logins = {0};
        AppContext.getLoginListeners().add(() -> logins[0]++);
        Result login = post("/Code401", tag);
        await(login, 1);
        assertEquals(401, login.error.getErrorCode());
        Result status401 = post("/status401/x", tag);
        await(status401, 1);
        assertEquals(401, status401.error.getErrorCode());
        // Two calls: one from the 401 code in the body and one from the HTTP 401 status.
        assertEquals(2, logins[0]);
        // Login listeners live on the static AppContext, so this one is removed before it can
        // count requests in later code.
        AppContext.getLoginListeners().clear();

        Result status500 = post("/status500/msg", tag);
        await(status500, 1);
        assertEquals(500, status500.error.getErrorCode());
        // With status 500 the description is taken from the body's msg field, here reached through
        // the last segment "msg".
        assertEquals("维护中", status500.error.getErrorDesc());

        Result html = post("/html", tag);
        await(html, 1);
        // A body that is not JSON gives error code 10003.
        assertEquals(10003, html.error.getErrorCode());

        Result broken = post("/broken", tag);
        await(broken, 1);
        assertEquals("服务器响应异常", broken.error.getErrorDesc());

        Result empty = post("/empty", tag);
        await(empty, 1);
        // An empty body still ends in exactly one callback (await asserts one call), with a null
        // success.
        assertNull(empty.success);

        // Once the server is stopped the connection fails. This also gives 10003, the same code as
        // the HTML case, but with the network-failure text.
        server.stop(0);
        Result down = post("/code", tag);
        await(down, 1);
        assertEquals(10003, down.error.getErrorCode());
        assertEquals("网络连接失败，请检查网络", down.error.getErrorDesc());
    }

    @Test
    public void aClosedScreenGetsNoAnswer() throws Exception {
        String tag = screen.get().toString();
        // The screen is destroyed before the request is sent under its tag.
        screen.pause().stop().destroy();
        Result result = post("/codeFail", tag);
        // First waits for the server to see the request (up to about 10 s), then gives delivery
        // about 25 looper passes. The request still runs, but nothing reaches the listener.
        for (int i = 0; i < 500 && hits.get() == 0; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, hits.get());
        assertEquals(0, result.calls);
    }

    @Test
    public void getServesTheCacheAndHonoursItsExpiry() throws Exception {
        RequestBuilder first = RequestBuilder.create().setUrl(base + "/code").setCacheEnabled(true);
        Result fromServer = new Result();
        // First cached GET: nothing is stored yet, so it goes to the network (hit 1).
        first.setResponseListener(fromServer).setResponseType(Map.class).execute();
        await(fromServer, 1);
        assertEquals(1, hits.get());

        // without an expiry the cache is delivered and the request still runs
        Result both = new Result();
        RequestBuilder.create().setUrl(base + "/code").setCacheEnabled(true).setResponseType(Map.class)
                .setResponseListener(both).execute();
        // Two callbacks, from the cache and then the network, and a second hit.
        await(both, 2);
        assertEquals(2, hits.get());

        // a fresh entry within the expiry is served alone
        Result fresh = new Result();
        RequestBuilder cached = RequestBuilder.create().setUrl(base + "/code").setResponseType(Map.class)
                .setResponseListener(fresh);
        // Setting only an expiry, without setCacheEnabled, is enough here to read the cached
        // entry.
        setExpiry(cached, 60000);
        cached.execute();
        await(fresh, 1);
        // Typed as raw Map.class, the number comes back as the Double 200.0, unlike the Long from
        // the TypeToken request.
        assertEquals(200.0, ((Map<?, ?>) fresh.success).get("code"));
        // Waiting 200 ms shows that no background request follows the cached answer.
        Thread.sleep(200);
        assertEquals(2, hits.get());

        // a stale entry goes to the network
        Result stale = new Result();
        RequestBuilder expired = RequestBuilder.create().setUrl(base + "/code").setResponseType(Map.class)
                .setResponseListener(stale);
        setExpiry(expired, 1);
        // Waiting 5 ms makes the entry older than the 1 ms expiry.
        Thread.sleep(5);
        expired.execute();
        await(stale, 1);
        assertEquals(3, hits.get());
    }

    @Test
    public void downloadProgressEndsDone() throws Exception {
        final boolean[] done = {false};
        final CountDownLatch read = new CountDownLatch(1);
        // A bare GET with a progress listener; the two nulls are left unset.
        HttpClientManager.getInstance().get(base + "/code", new Callback() {
            public void onFailure(Call call, IOException e) {
            }

            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body, since progress is reported as the body is consumed and
                // only its end can report done.
                response.body().string();
                read.countDown();
            }
        }, null, null, (totalBytes, contentLength, isDone) -> done[0] |= isDone);
        assertTrue(read.await(10, TimeUnit.SECONDS));
        assertTrue(done[0]);
    }

    /**
     * Writes the private cacheExpiryMillis field by reflection; setLong requires that field to be
     * a long.
     */
    private static void setExpiry(RequestBuilder builder, long millis) throws Exception {
        Field field = RequestBuilder.class.getDeclaredField("cacheExpiryMillis");
        field.setAccessible(true);
        field.setLong(builder, millis);
    }
}
