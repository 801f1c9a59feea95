/*
 * Application entry point that registers with WebViewPreloader a callback setting up the X5
 * environment once the privacy agreement is accepted. It runs the full after-agreement
 * initialisation at launch only when agreement is already stored.
 */
package cn.minerio.zuiniufangdong;

import android.app.Application;
import android.content.Context;

import cn.ixsatro.applibrary.ads.PrivacyGate;
import cn.ixsatro.applibrary.support.WebViewPreloader;

import privacy.agreement.ui.dialog.AgreementHelper;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 友盟预初始化、AppBootstrap.initApp
        WebViewPreloader.setDelegate(this, new PrivacyGate.PrivacyListener() {
            @Override
            public void onPrivacyAgreed(Context context) {
                // X5 内核在同意协议后初始化
                WebViewPreloader.initX5Environment(context);
            }
        });
        // 已同意过协议：同意后的初始化在每次启动时执行（首次由欢迎页同意时执行）
        if (AgreementHelper.isAgreed(this)) {
            // On the very first launch this is skipped, because AgreementHelper stores the agreed
            // flag only when the user presses accept.
            WebViewPreloader.initAll(this);
        }
    }
}
