/*
 * Displays a web page in the platform WebView. onCreate reads the address from the intent extra
 * "weburl", builds the title bar and WebView, and then loads that address. The page title reported
 * through WebChromeClient is copied into the title bar. The settings enable JavaScript and DOM
 * storage and turn off file access, content access and password saving.
 */
package cn.ixsatro.applibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.util.Logger;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.ui.activity.base.BaseActivity;
import cn.ixsatro.applibrary.ui.widget.TitleNavigationbar;

/**
 * 使用底层的WebView组件
 */
public class SystemWebviewActivity extends BaseActivity {

    WebView webView;
    TitleNavigationbar titleBar;

    /**
     * Set only by parseIntent, and null when the extra is absent.
     */
    String url;

    protected void loadWebPage() {
        webView.loadUrl(url);
    }

    protected void initViews() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setDelegate(new TitleNavigationbar.NavigationDelegate() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }

            @Override
            public void onCloseClick() {
                super.onCloseClick();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
            }
        });

        webView = findViewById(R.id.webview);
        // Each time a page reports its title it replaces the title bar text, so the bar follows
        // navigation inside the WebView.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleBar.setTitleText(title);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // A wide view port together with overview mode lets the page lay out at its declared width
        // and then zoom out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 禁止webView中file的访问
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setSavePassword(false);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }


    protected void parseIntent(Intent intent) {
        // No default is given, so a missing extra leaves url null, and that null is what reaches
        // loadUrl.
        this.url = intent.getStringExtra("weburl");
        Logger.logWebView("url: " + this.url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysrem_webview);

        // parseIntent runs first so url is set before loadWebPage, and initViews must also come
        // before loading because webView is assigned there.
        parseIntent(getIntent());
        initViews();
        loadWebPage();
    }

}
