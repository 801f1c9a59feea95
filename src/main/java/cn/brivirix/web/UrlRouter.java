/*
 * Decides whether a page URL is an in-app link and, if so, hands it to AppHelper instead of
 * letting the web view load it. It also tears down a DWebView.
 */
package cn.brivirix.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.ixsatro.applibrary.support.AppHelper;

import wendu.dsbridge.DWebView;

/**
 * 页面内的应用链接：app scheme 或 #register|邀请码# 交给 AppHelper 处理
 */
public class UrlRouter {

    /**
     * @return true 已处理，webview 不再加载
     */
    public static boolean handleUrl(Context context, String url) {
        // Non-Activity contexts are refused because handleUrlScheme needs an Activity. Returning
        // false lets the web view load the URL normally.
        if (TextUtils.isEmpty(url) || !(context instanceof Activity)) {
            return false;
        }
        String scheme = AppHelper.getAppScheme(context);
        // Two link forms count. The first is the app's own scheme followed by "://", which is
        // skipped when no scheme is configured. The second is an invite marker such as
        // "...#register|CODE#", which must contain "#register|" and end with "#".
        boolean appLink = (!TextUtils.isEmpty(scheme) && url.startsWith(scheme + "://"))
                || (url.contains("#register|") && url.endsWith("#"));
        if (appLink) {
            AppHelper.handleUrlScheme((Activity) context, url);
        }
        return appLink;
    }

    public static void releaseWebView(DWebView webView) {
        if (webView != null) {
            webView.destroy();
        }
    }
}
