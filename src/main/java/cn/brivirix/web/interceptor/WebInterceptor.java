/*
 * Serves web resources from a local offline directory. The request URL's host and path are mapped
 * to a file under the app's H5Offline folder, and a WebResourceResponse streaming that file is
 * returned. A null result tells the caller to fetch from the network. interceptRequest only
 * unwraps the request URL and passes it to interceptUrl.
 */
package cn.brivirix.web.interceptor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.PathUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * H5 离线资源：H5Offline/&lt;host&gt;/&lt;path&gt; 下有对应文件时从本地返回，否则返回 null 走网络
 */
public class WebInterceptor {
    /**
     * Eagerly created single instance; the private constructor keeps it the only one.
     */
    private static final WebInterceptor instance = new WebInterceptor();

    private WebInterceptor() {
    }

    public static WebInterceptor getInstance() {
        return instance;
    }

    public WebResourceResponse interceptUrl(Context context, WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Without both a host and a path there is no file to map to.
        if (TextUtils.isEmpty(uri.getHost()) || TextUtils.isEmpty(uri.getPath())) {
            return null;
        }
        // Example: host X and path /app/main.js map to <H5Offline dir>/X/app/main.js. getPath
        // already starts with a slash and excludes the query and fragment.
        File file = new File(PathUtils.getDirPath(context, "H5Offline") + File.separator + uri.getHost() + uri.getPath());
        // Directories and absent files fall back to the network.
        if (!file.isFile()) {
            return null;
        }
        // The MIME type comes from the URL's file extension, such as .js or .css. An unknown
        // extension yields null.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        try {
            Logger.logWebView("offline: " + url);
            // The opened stream is given to the response for the web view to read.
            return new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(file));
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        }
    }

    public WebResourceResponse interceptRequest(Context context, WebView webView, WebResourceRequest request) {
        return interceptUrl(context, webView, request.getUrl().toString());
    }
}
