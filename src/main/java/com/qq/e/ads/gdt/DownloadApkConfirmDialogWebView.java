/*
 * Confirmation dialog for a download ad. A WebView shows the page at appInfoUrl, and the positive
 * button calls callback.onConfirm. Cancelling by the negative button or the back key calls
 * callback.onCancel.
 */
package com.qq.e.ads.gdt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.anythink.network.gdt.GDTDownloadFirmInfo;

/**
 * 广点通下载类广告的二次确认：网页展示应用信息，确认后才下载
 */
public class DownloadApkConfirmDialogWebView extends AlertDialog {

    public DownloadApkConfirmDialogWebView(Context context, String appInfoUrl, final GDTDownloadFirmInfo.ConfirmCallback callback) {
        super(context);
        WebView webView = new WebView(context);
        webView.loadUrl(appInfoUrl);
        setView(webView);
        setButton(BUTTON_POSITIVE, "立即下载", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog buttons dismiss without cancelling, so confirming doesn't also
                // trigger onCancel.
                callback.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This calls cancel rather than dismiss so that the cancel listener below fires
                // and the callback hears onCancel.
                dialog.cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
    }
}
