/*
 * Shows a web page in a DSBridge DWebView (X5 WebView) under a title bar, with JsApi registered as
 * the script bridge. onCreate reads the "weburl" and "rightText" extras, builds the views and the
 * web view, then loads the URL. onPageStarted keeps pageUrl current, and JsApi uses it with
 * isTrustedUrl to decide access. shouldOverrideUrlLoading sends every link to UrlRouter, an APK
 * download, this web view or an external handler. File chooser callbacks are kept until
 * onActivityResult answers them by request code 1 or 2. onDestroy takes everything apart in a
 * fixed order.
 */
package cn.brivirix.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.util.AppUtil;
import cn.lanlelin.quicklibrary.util.DownloadUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.support.AppHelper;
import cn.ixsatro.applibrary.ui.activity.base.BaseActivity;
import cn.ixsatro.applibrary.ui.widget.TitleNavigationbar;
import cn.brivirix.web.interceptor.WebInterceptor;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

/**
 * 内嵌的webview 显示页面
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Empty container; the web view is created in code and added here instead of coming from the
     * layout.
     */
    FrameLayout webViewParent;

    /**
     * Shown only in debug or dev builds; it reports whether the X5 extension is present.
     */
    TextView debugText;

    TitleNavigationbar titleBar; // 标题

    DWebView webView; // 可以与js交互的 dwebview

    String url; // 跳转url
    /**
     * Written in onPageStarted on the UI thread and read by JsApi on the bridge thread, hence
     * volatile.
     */
    volatile String pageUrl; // 当前页面 url
    String rightText; // 右上角文字

    /**
     * Static, so one listener is shared by every instance; the onDestroy of any instance clears
     * it.
     */
    static ActionListener actionListener; // 右上角点击事件处理

    private JsApi jsApi; // js 接口 api

    private WebViewClient webViewClient;
    private WebChromeClient chromeClient;

    /**
     * Pending callback for chooser request code 1; it is cleared once answered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback for chooser request code 2; it is cleared once answered.
     */
    private ValueCallback<Uri[]> uploadMessageArray;

    /**
     * The system back, the back key and the title bar back all go through this method, so they
     * first walk the page history and close the screen only when the history is empty.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 显示ssl 错误
     *
     * @param context    -- context
     * @param webView    -- view
     * @param sslHandler -- handler
     * @param error      -- ssl 错误
     */
    private void showSslErrorDialog(Context context, WebView webView, final SslErrorHandler sslHandler, final SslError error) {
        // The message is the cause text plus a continue tip. Confirm proceeds with the load and
        // Cancel aborts it. X5 error codes are compared against the platform SslError constants.
        String message = "";

        switch (error.getPrimaryError()) {
            case android.net.http.SslError.SSL_DATE_INVALID: // 日期无效
                message = context.getString(R.string.common_browser_ssl_date_invalid);
                break;
            case android.net.http.SslError.SSL_EXPIRED: // 证书过期
                message = context.getString(R.string.common_browser_ssl_expired);
                break;
            case android.net.http.SslError.SSL_IDMISMATCH: // 域名不匹配
                message = context.getString(R.string.common_browser_ssl_idmismatch);
                break;
            case android.net.http.SslError.SSL_NOTYETVALID: // 证书尚未生效
                message = context.getString(R.string.common_browser_ssl_notyetvalid);
                break;
            case android.net.http.SslError.SSL_UNTRUSTED: // 证书不受信任
                message = context.getString(R.string.common_browser_ssl_untrusted);
                break;
            default:
                message = context.getString(R.string.common_browser_ssl_invalid);
        }
        message += context.getString(R.string.common_browser_continue_anyway_tip);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.global_general_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sslHandler.proceed();
            }
        });

        builder.setNegativeButton(context.getString(R.string.global_general_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sslHandler.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    //X5定制WebChromeClient
    private WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            // Older chooser path: stores the single-Uri callback and requests images with code 1.
            public void openFileChooserLegacy(ValueCallback<Uri> valueCallback, String acceptType) {
                Logger.logWebView("3.0 ");
                uploadMessage = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1); //选择图片
            }

            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Logger.logWebView("4.1 ");
                openFileChooserLegacy(valueCallback, acceptType);
            }

            /**
             * 配置5.0以上文件选择
             */
            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // make sure there is no existing message
                if (uploadMessageArray != null) {
                    // A callback still pending from an earlier chooser is answered with null
                    // before it is replaced, so the page is not left waiting.
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }
                uploadMessageArray = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2); //选择图片
                // True tells the web view that filePathCallback will be answered later, from
                // onActivityResult.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // 标题
                titleBar.setTitleText(title);

                Logger.logWebView("UserAgent: " + webView.getSettings().getUserAgentString());
            }
        };
    }

    /**
     * webViewClient
     *
     * @return -- WebViewClient
     */
    private WebViewClient createWebViewClient() {
        // Start times keyed by URL, used only to log how long a page took to load. Loading the
        // same URL again overwrites its start time.
        Map<String, Long> pageTimes = new HashMap<>();
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (pageTimes.containsKey(url)) {
                    Logger.logWebView(url + " ,onPageFinished Times: " + (System.currentTimeMillis() - pageTimes.get(url)));
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Updated at load start, so a new page's host applies to JsApi checks before its
                // scripts can call in.
                pageUrl = url;
                pageTimes.put(url, System.currentTimeMillis());
            }

            /**
             * ssl 错误
             */
            @Override
            public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError error) {
                showSslErrorDialog(WebViewActivity.this.activity, webView, sslErrorHandler, error);
            }

            /**
             * 接口拦截器资源
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A non-null interceptor response is served in place of the network; null falls
                // back to default loading.
                WebResourceResponse response = WebInterceptor.getInstance().interceptUrl(WebViewActivity.this.context.getApplicationContext(), view, url);
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = WebInterceptor.getInstance().interceptRequest(WebViewActivity.this.context.getApplicationContext(), view, request);
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(view, request);
            }

            /**
             * 拦截url
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (UrlRouter.handleUrl(WebViewActivity.this.context, url)) {
                    return true;
                } else {
                    if (url.endsWith(".apk")) {
                        DownloadUtils.downloadApk(WebViewActivity.this.context, url);
                        return true;
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        webView.loadUrl(url);
                        return true;
                    } else {
                        AppUtil.openExternalUrl(WebViewActivity.this.context, url);
                        return true;
                    }
                }
            }
        };
    }

    /**
     * 加载页面
     */
    private void loadPage() {
        webView.loadUrl(url);
        if (AppContext.isDebugOrDev()) {
            debugText.setVisibility(View.VISIBLE);
            // The X5 extension is non-null only when the X5 core is in use, so this shows true or
            // false.
            debugText.setText(String.format("isExtension: %s", webView.getX5WebViewExtension() != null));
        } else {
            debugText.setVisibility(View.GONE);
        }
    }

    // 初始化标题栏
    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleText("");
        // rightText comes from the extras; start() sets only "weburl", so it is null for screens
        // opened that way.
        titleBar.setRightText(rightText);
        titleBar.setDelegate(new TitleNavigationbar.NavigationDelegate() {
            @Override
            public void onBackClick() {
                WebViewActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The listener is static and may be null.
                if (null != actionListener) {
                    actionListener.onActionClick();
                }
            }

        });
        this.webViewParent = this.findViewById(R.id.webViewParent);
        this.debugText = this.findViewById(R.id.tv_debug);
        initWebView();
    }

    // 初始化 webview
    private void initWebView() {
        // Built on the application context, so the view holds no reference to this activity; JsApi
        // receives the activity instead.
        webView = new DWebView(context.getApplicationContext(), null);
        webViewParent.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        jsApi = new JsApi(activity); // js
        // Registered with no namespace, so scripts call the JsApi methods by their bare names.
        webView.addJavascriptObject(jsApi, null);     // js api 配置

        webViewClient = createWebViewClient();
        webView.setWebViewClient(webViewClient);

        chromeClient = createChromeClient();
        webView.setWebChromeClient(chromeClient);

        WebSettings webSettings = webView.getSettings();
        // 自定义useragent
        webSettings.setUserAgent(String.format("%s Nimbo %s/%s", webSettings.getUserAgentString(), AppHelper.getAppScheme(context), AppUtil.getAppVersion(context)));
        // setWebContentsDebuggingEnabled needs API 19 (KitKat). Debugging follows the app's log
        // switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 调试开关
            if (AppContext.isLogEnabled()) {
                DWebView.setWebContentsDebuggingEnabled(true);
            } else {
                DWebView.setWebContentsDebuggingEnabled(false);
            }
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        url = intent.getStringExtra("weburl"); // url
        // Seeds pageUrl with the launch URL so trust checks work before the first onPageStarted.
        pageUrl = url;
        rightText = intent.getStringExtra("rightText"); // 右上角文字
        Logger.logWebView("url: " + url);
    }

    /**
     * 与打开本页的 url 同域名的链接才可使用 js 接口
     */
    boolean isTrustedUrl(String link) {
        return link != null && url != null && TextUtils.equals(Uri.parse(link).getHost(), Uri.parse(url).getHost());
    }

    /**
     * 启动
     *
     * @param context --
     * @param url     -- 跳转网页
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("weburl", url);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A missing intent or a non-OK result gives null, so the page learns that nothing was
        // picked.
        if (requestCode == 1) { // 5.0以前
            if (null == uploadMessage)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == 2) { // 5.0以上
            if (uploadMessageArray == null)
                return;
            // parseResult turns the result into a Uri array, or null on cancel. Clearing the
            // callback lets the next chooser start clean.
            uploadMessageArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessageArray = null;
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Order matters: the extras must be read before initViews uses rightText, and initViews
        // creates webView before loadPage uses it.
        readIntentExtras();
        initViews();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        // JsApi is detached first so late bridge calls see a null activity. Then the view is
        // removed, the clients are cleared and the view is released through UrlRouter, before
        // super.
        actionListener = null;
        if (null != jsApi) {
            jsApi.destroy();
            jsApi = null;
        }
        if (null != webViewParent) {
            webViewParent.removeView(webView);
            webViewParent.removeAllViews();
        }
        if (null != webViewClient) {
            webView.setWebViewClient(null);
            webViewClient = null;
        }
        if (null != chromeClient) {
            webView.setWebChromeClient(null);
            chromeClient = null;
        }
        UrlRouter.releaseWebView(webView);
        webView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key itself, so this path and onBackPressed behave the same.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 导航点击
     */
    public interface ActionListener {
        /**
         * 导航点击
         */
        void onActionClick();
    }
}
