/*
 * Loads and shows a splash ad through the anythink splash manager, with this object passed as the
 * manager's listener. loadSplashAd stores the activity, container, ids and callback in fields. It
 * builds the manager with a GDT request info from AdConfig and passes the container size and a
 * click-confirm flag. It then calls f at once when c() is true, and otherwise calls d(). The
 * listener methods read those fields: onAdLoaded captures the serving network and calls f, b and c
 * report with that network, d forwards to onADDismissed, g turns the error into onError, and e
 * opens a GDT download confirm dialog.
 */
package cn.lanlelin.adunion.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.gdt.GDTDownloadFirmInfo;
import com.qq.e.ads.gdt.DownloadApkConfirmDialogWebView;

import g.a.c.b.j;
import g.a.c.b.k;
import g.a.c.b.o;

import java.util.HashMap;
import java.util.Map;

public class TopOnSplashAdLoader implements SplashAdLoader, com.anythink.splashad.b.d_2 {

    /**
     * Set by loadSplashAd and read by every listener method, so loadSplashAd must run first. A
     * second call overwrites these fields for any load still pending.
     */
    Activity activity;
    FrameLayout container;
    String adKey;

    com.anythink.splashad.b.a_2 splashAdManager;
    SplashAdCallback callback;
    String adId;

    /**
     * Reports event 7 with the c() text, then calls onError with a() parsed as an int and b() as
     * the message. A value such as "4001" gives 4001. A null, empty or non-numeric value such as
     * "E01" throws inside the try and leaves the code at 0.
     */
    @Override
    public void g(o adError) {

        Logger.logTtad("onNoAdError---------:" + adError.c());

        String message = String.format("TopOn SplashAd adId:%s,%s", this.adId, adError.c());

        AdReporter.reportEvent(activity, this.adId, 8, 1, adKey, 7, null, message, null);

        Logger.logTtad(message);

        AdUtils.showDebugToast(message);

        AdLog.logDebug(message);

        if (callback != null) {
            int code = 0;
            try {
                code = Integer.valueOf(adError.a());
            } catch (Exception e) {

            }
            callback.onError(code, adError.b());
        }
    }

    @Override
    public void onAdLoaded() {

        Logger.logTtad("onAdLoaded---------");

        // Either level of the status info may be null. In that case the network fields keep their
        // earlier values, and b and c report them as they are, which is null on a first load.
        g.a.c.b.b_2 adStatusInfo = splashAdManager.a();

        // Logs two booleans: whether the status info is null, and whether it or its inner info is
        // null.
        Logger.logTtad(String.format("ToponSplashAd adStatusInfo:%s,getATTopAdInfo:%s", adStatusInfo == null, adStatusInfo == null || adStatusInfo.a() == null));

        if (adStatusInfo != null && adStatusInfo.a() != null) {
            g.a.c.b.a_2 atTopAdInfo = adStatusInfo.a();
            networkPlatformId = AdReporter.toPlatformCode(atTopAdInfo.f());
            networkRitId = atTopAdInfo.g();

            String platformName = AdReporter.getPlatformName(atTopAdInfo.f());
            String message = String.format("ToponSplashAd 实际平台：%s,%s，id：%s，eCPM：%s",
                    atTopAdInfo.f(), platformName, networkRitId, atTopAdInfo.e());

            //打印实际广告平台
            Logger.logTtad(message);
            Logger.logTtad(message);
            AdUtils.showDebugToast(message);
        }

        // The load report and the f call run whether or not the network info was found.
        AdReporter.reportEvent(activity, this.adId, 8, 1, adKey, 6, null, null, null);

        // Uses the activity and container stored by loadSplashAd.
        splashAdManager.f(activity, container);
    }

    /**
     * Filled only in onAdLoaded and never cleared by loadSplashAd, so on a reused instance they
     * carry over from the previous load.
     */
    private String networkRitId;
    private Integer networkPlatformId;

    @Override
    public void b(g.a.c.b.a_2 atTopAdInfo) {
        Logger.logTtad("onAdClick:" + "\n" + atTopAdInfo.toString());

        AdReporter.reportNetworkAdEvent(activity, this.adId, 8, networkRitId, networkPlatformId, 1, adKey, 4, null, null, null);
    }

    @Override
    public void c(g.a.c.b.a_2 atTopAdInfo) {
        Logger.logTtad("onAdShow:" + "\n" + atTopAdInfo.toString());

        AdReporter.reportNetworkAdEvent(activity, this.adId, 8, networkRitId, networkPlatformId, 1, adKey, 3, null, null, null);
    }

    @Override
    public void a(g.a.c.b.a_2 atTopAdInfo, boolean isSuccess) {
        Logger.logTtad("onDeeplinkCallback:" + atTopAdInfo.toString() + "--status:" + isSuccess);
    }

    @Override
    public void d(g.a.c.b.a_2 atTopAdInfo, com.anythink.splashad.b.f_2 splashAdClosedEvent) {
        Logger.logTtad("onAdDismiss:" + "\n" + atTopAdInfo.toString());

        if (callback != null) {
            callback.onADDismissed();
        }
    }

    @Override
    public void e(Context context, g.a.c.b.a_2 adInfo, k networkConfirmInfo) {
        // 广点通下载类广告弹出二次确认对话框
        if (networkConfirmInfo instanceof GDTDownloadFirmInfo) {
            GDTDownloadFirmInfo firmInfo = (GDTDownloadFirmInfo) networkConfirmInfo;
            new DownloadApkConfirmDialogWebView(context, firmInfo.appInfoUrl, firmInfo.confirmCallBack).show();
            Logger.logTtad("nonDownloadConfirm open confirm dialog");
        }
    }

    @Override
    public void loadSplashAd(Activity activity, TextView skipView, String adId, String adKey, FrameLayout splashContainer, SplashAdCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.container = splashContainer;
        this.adId = adId;
        this.adKey = adKey;

        // The container must already have layout params, since width and height are read from them
        // below. These can be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than pixel sizes.
        ViewGroup.LayoutParams layoutParams = splashContainer.getLayoutParams();
        int orientation = activity.getResources().getConfiguration().orientation;

        // The GDT request info takes AdConfig.ylhSplashAdId as its second value, as the Msdk loader does.
        // The source id comes from AdConfig.adSourceId.
        j networkInfo = new GDTATRequestInfo(AdConfig.gdtAppId, AdConfig.ylhSplashAdId);
        networkInfo.setAdSourceId(AdConfig.adSourceId);

        // Passing this as the listener is what routes results into the methods above, and it is
        // why the class implements d_2.
        splashAdManager = new com.anythink.splashad.b.a_2(activity, adId, networkInfo, this, 5000);
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("key_width", layoutParams.width);
        extraMap.put("key_height", layoutParams.height);
        //下载二次确认对话框
        extraMap.put("ad_click_confirm_status", Boolean.TRUE);
        // The extras reach the manager before the c() check and before any request.
        splashAdManager.e(extraMap);

        //判断开屏广告是否有缓存或缓存是否有效
        if (splashAdManager.c()) {
            // On this branch f is called directly, without onAdLoaded, so this method sends no
            // load report (event 6) and does not refresh the network fields.
            Logger.logTtad("SplashAd is ready to show.");
            splashAdManager.f(activity, splashContainer);
        } else {
            Logger.logTtad("SplashAd isn't ready to show, start to request.");
            splashAdManager.d();
        }

        com.anythink.splashad.b.a_2.b(activity, adId, null);

    }

}
