/*
 * Startup helpers. They handle a link fetched after a short delay, initialize the X5 web engine
 * and then warm a throwaway WebView, and run SDK setup. setDelegate does early Umeng and app setup
 * and stores the privacy listener. initAll runs device setup, AppBootstrap.onPrivacyAgreed, then
 * SDK and stats initialization. preloadWebView loads a blank page, logs load time per URL, and
 * destroys the view three seconds after the page finishes.
 */
package cn.ixsatro.applibrary.support;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.common.CommonUtils;
import cn.lanlelin.quicklibrary.util.device.DeviceUtil;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.ixsatro.applibrary.ads.AppBootstrap;
import cn.ixsatro.applibrary.ads.PrivacyGate.PrivacyListener;
import cn.ixsatro.applibrary.ads.SdkInitializer;
import cn.ixsatro.applibrary.ads.StatsInitializer;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Webview 预加载架构
 */
public class WebViewPreloader {
    /**
     * 处理延时跳转连接
     */
    public static void handleDelayedLink(final Activity activity, Handler mainHandler) {
        // After 300 ms the URL is fetched; on success the text goes to handleUrlScheme, and errors
        // are ignored.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.fetchUrl(activity, new ResponseListener() {
                    @Override
                    public void onErrorResponse(ResponseBean errorBean) {
                    }

                    @Override
                    public void onSuccessResponse(Object text) {
                        // The success text is taken as the URL string. handleUrlScheme returns
                        // early when it is null or empty.
                        String url = (String) text;
                        AppHelper.handleUrlScheme(activity, url);
                    }

                });
            }
        }, 300);
    }


    public static void initX5Environment(Context context) {
        // The logged time covers only the initX5Environment call, not the callbacks, which log on
        // their own.
        long startTime = System.currentTimeMillis();

        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.logTest("onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean x5CoreLoaded) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功
                Logger.logTest("onViewInitFinished：" + x5CoreLoaded);
                // The preload runs whether or not the X5 core loaded.
                preloadWebView(context);
            }

        });
        Logger.logSophix("initX5Start: " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Only device info is initialized here, unlike initAll.
     */
    public static void initQuickLibrary(Context context) {
        DeviceUtil.initDevice(context);
    }

    public static void initAll(Context context) {
        DeviceUtil.initDevice(context);
        AppBootstrap.onPrivacyAgreed(context);
        SdkInitializer.init(context);
        StatsInitializer.init(context);
    }

    public static void setDelegate(Context context, PrivacyListener delegate) {
        StatsInitializer.preInitUmeng(context);
        AppBootstrap.initApp(context);
        // The listener is kept in a static field of SdkInitializer, replacing any earlier one.
        SdkInitializer.privacyListener = delegate;
    }

    private static void preloadWebView(Context context) {
        Map<String, Long> timings = new HashMap<>();
        // The view gets a MutableContextWrapper around the application context, not an activity.
        WebView webView = new WebView(new MutableContextWrapper(context.getApplicationContext()), null);
        // Loads business info into GlobalInfoManager's cache; the return value is unused.
        GlobalInfoManager.getInstance().getBusinessGlobalInfo();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Elapsed time is logged only for URLs whose start was recorded in onPageStarted.
                if (timings.containsKey(url)) {
                    Logger.logWebView(url + " ,preInitWebView onPageFinished Times: " + (System.currentTimeMillis() - timings.get(url)));
                }
                super.onPageFinished(webView, url);
                // The view is destroyed on the main handler 3000 ms after a page finishes.
                AppContext.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.destroy();
                    }
                }, 3000);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                timings.put(url, System.currentTimeMillis());
                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }
        });
        // A blank page warms the engine up; its onPageFinished schedules the destroy.
        webView.loadUrl("about:blank");
    }



}
