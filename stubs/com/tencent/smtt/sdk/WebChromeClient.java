// Stand-in for Tencent X5 (com.tencent.smtt): page UI callbacks (title, file chooser).
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    /** Old-style file chooser; the framework web view never asks for it. */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
    }

    /** Returns false when the chooser is not shown, as the framework does. */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        return false;
    }

    public static class FileChooserParams {

        public static Uri[] parseResult(int resultCode, Intent data) {
            return android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        }
    }
}
