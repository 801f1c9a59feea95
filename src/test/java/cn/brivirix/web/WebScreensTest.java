/*
 * Robolectric tests of the web screens. WebViewActivity is opened on an agreement page, and the JS
 * bridge is driven through the inner WebView's registered interface. The assertions cover bridge
 * answers, navigation, link routing, the SSL prompt and how SystemWebviewActivity takes the page
 * title. open stores the controller and both web views in fields that call and lastResult read, so
 * every test that uses them calls open first.
 */
package cn.brivirix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixsatro.applibrary.AppTest;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.api.AccountApi;
import cn.ixsatro.applibrary.support.WebViewPreloader;
import cn.ixsatro.applibrary.ui.activity.SystemWebviewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends AppTest {
    /**
     * The starting page; its host is treated as the page's own site by the push and getUserInfo
     * checks below.
     */
    private static final String PAGE = "http://audit.example/agreement/yhxy.html?name=demo";

    private ActivityController<WebViewActivity> controller;
    private DWebView dWebView;
    private WebView inner;

    private WebViewActivity open() {
        controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("weburl", PAGE)).setup();
        FrameLayout parent = controller.get().findViewById(R.id.webViewParent);
        // The DWebView is the parent container's first child and wraps a real WebView as its own
        // first child.
        dWebView = (DWebView) parent.getChildAt(0);
        inner = (WebView) dWebView.getChildAt(0);
        // Confirms the activity loaded the URL from the weburl extra.
        assertEquals(PAGE, shadowOf(inner).getLastLoadedUrl());
        return controller.get();
    }

    /** The page calls the bridge: _dsbridge.call(method, {data, _dscbstub}). */
    private String call(String method, Object data) throws Exception {
        // Passing a callback stub makes asynchronous answers land in completed results. The
        // returned string is the synchronous answer.
        JSONObject args = new JSONObject().put("data", data).put("_dscbstub", "cb");
        return ((DWebView.Bridge) shadowOf(inner).getJavascriptInterface(DWebView.BRIDGE_NAME)).call(method, args.toString());
    }

    private String lastResult() {
        // Returns the latest answer sent back to the page, and throws if none has arrived yet.
        return dWebView.getCompletedResults().get(dWebView.getCompletedResults().size() - 1);
    }

    private static void assertNoScreenOpened(Activity activity) {
        Intent next = nextStarted(activity); // an ad's permission request may stand there
        // A started intent with no component is tolerated, so only a screen opened by class counts
        // as a failure.
        assertTrue(next == null || next.getComponent() == null);
    }

    @Test
    public void jsApiCallsAnswerThePage() throws Exception {
        Result registered = new Result();
        // Registering and waiting for login gives getUserInfo an account to report.
        AccountApi.registerLogin(app, registered);
        registered.await();
        WebViewPreloader.initAll(app); // the agreement was accepted: SDKs are up
        WebViewActivity activity = open();

        call("getUserInfo", null);
        JSONObject info = new JSONObject(lastResult()).getJSONObject("data");
        // Each bridge answer wraps an inner result object that has its own code and data.
        assertEquals(200, info.getInt("code"));
        assertEquals("最牛房东", info.getJSONObject("data").getString("appName"));
        assertTrue(info.getJSONObject("data").getJSONObject("user").has("accountCode"));

        call("testAsyn", "hi");
        assertEquals("hi [ asyn call]", new JSONObject(lastResult()).getString("data"));
        // testSyn answers through call's return value, while testAsyn answers through completed
        // results.
        assertEquals("hi［syn call］", new JSONObject(call("testSyn", "hi")).getString("data"));

        call("push", new JSONObject().put("url", "http://audit.example/page.html"));
        Intent pushed = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), pushed.getComponent().getClassName());
        assertEquals("http://audit.example/page.html", pushed.getStringExtra("weburl"));
        // A push to a different host is refused with code -1 and opens nothing.
        call("push", new JSONObject().put("url", "https://other.example/page.html"));
        assertEquals(-1, new JSONObject(lastResult()).getJSONObject("data").getInt("code"));
        assertNoScreenOpened(activity);

        // The count is taken before the call so waitFor can notice the ad flow's asynchronous
        // answer.
        int before = dWebView.getCompletedResults().size();
        call("watchAdVideo", new JSONObject().put("adKey", "reward_video_default_ad"));
        waitFor(() -> dWebView.getCompletedResults().size() > before);
        assertEquals(200, new JSONObject(lastResult()).getJSONObject("data").getInt("code"));

        // a page of another site, reached by a link, gets neither the user nor push
        shadowOf(inner).getWebViewClient().onPageStarted(inner, "https://other.example/", null);
        call("getUserInfo", null);
        assertEquals(-1, new JSONObject(lastResult()).getJSONObject("data").getInt("code"));
        call("push", new JSONObject().put("url", "http://audit.example/page.html"));
        assertNoScreenOpened(activity);

        // pop finishes the activity, and destroying the controller ends its lifecycle.
        call("pop", null);
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void linksAreRoutedInAppOrLoaded() {
        WebViewActivity activity = open();
        android.webkit.WebViewClient client = shadowOf(inner).getWebViewClient();

        // Other https links are loaded in the same WebView and reported as handled, and the screen
        // stays open.
        assertTrue(client.shouldOverrideUrlLoading(inner, "https://service-two.example/next.html"));
        assertEquals("https://service-two.example/next.html", shadowOf(inner).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        // the app's own scheme closes the page
        assertTrue(client.shouldOverrideUrlLoading(inner, "zuiniufangdong://close"));
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void sslErrorAsksAndProceedsOnConfirm() {
        open();
        // A one-element array lets the anonymous handler set a flag that the test can read.
        final boolean[] proceeded = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        };
        // An expired-certificate error must raise a dialog instead of proceeding by itself.
        shadowOf(inner).getWebViewClient().onReceivedSslError(inner, handler,
                new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, PAGE));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("证书已过期。是否继续访问？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(proceeded[0]);
        controller.destroy();
    }

    @Test
    public void systemWebScreenLoadsTheUrlAndTakesThePageTitle() {
        SystemWebviewActivity activity = Robolectric.buildActivity(SystemWebviewActivity.class,
                new Intent(app, SystemWebviewActivity.class).putExtra("weburl", PAGE)).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        // Simulates the page reporting its title, which must reach the title bar view.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "用户协议");
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
