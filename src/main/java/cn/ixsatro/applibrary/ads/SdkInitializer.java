/*
 * Post-consent ad-SDK setup. It fills AdConfig with the channel, app name and per-platform app
 * ids, enables the platform groups, and initialises them together with the aggregation SDK. It
 * then calls privacyListener so the host can continue work that needs the SDKs.
 */
package cn.ixsatro.applibrary.ads;

import android.content.Context;

import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdSdkInit;
import cn.lanlelin.quicklibrary.util.AppUtil;
import cn.ixsatro.applibrary.support.AppHelper;

/**
 * 同意协议后的第三方 SDK（广告联盟）初始化
 */
public class SdkInitializer {

    /**
     * Set by the host before init runs. A null value means nothing follows initialisation.
     */
    public static PrivacyGate.PrivacyListener privacyListener;

    public static void init(Context context) {
        AdConfig.channel = AppHelper.getChannel(context);
        AdConfig.appName = AppUtil.getAppName(context);
        AdConfig.pangleAppId = "YOUR_PANGLE_APP_ID";
        AdConfig.gdtAppId = "YOUR_GDT_APP_ID";
        AdConfig.ksAppId = "YOUR_KS_APP_ID";
        // 6 同时启用 1、2、7；8 为 TopOn
        AdConfig.enablePlatforms(6, 8);
        AdConfig.initPlatforms(context);
        // The last argument tells the aggregation SDK whether the app runs on a ByteDance channel.
        AdSdkInit.init(context, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY", AppHelper.isByteDanceChannel(context));

        // Runs only after every SDK call above has returned.
        if (privacyListener != null) {
            privacyListener.onPrivacyAgreed(context);
        }
    }
}
