/*
 * Passes, in a fixed order, the debug-or-dev flag, the application context, the given id and key,
 * AdConfig.channel and a sub-channel string to class m, logging the result of m.b() and the chosen
 * channels.
 */
package cn.lanlelin.adunion.init;

import android.content.Context;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.util.Logger;

import g.a.c.b.m;

/**
 * TopOn SDK 初始化类。
 */
public class AdSdkInit {

    public static void init(Context app, String topOnAppId, String topOnAppKey, boolean isBytedance) {
        m.j(AppContext.isDebugOrDev());

        Logger.logTtad("TopOn SDK version: " + m.b());

        m.e(app.getApplicationContext());
        m.c(app.getApplicationContext(), topOnAppId, topOnAppKey);
        // AdConfig.channel is read at call time, so it must be set before init; the same value is
        // logged below.
        m.h(AdConfig.channel);

        // 子渠道：bytedance 或 default
        if (isBytedance) {
            m.k("bytedance");
            Logger.logTtad("setSubChannel:bytedance,setChannel:" + AdConfig.channel);
        } else {
            m.k("default");
            Logger.logTtad("setSubChannel:default,setChannel:" + AdConfig.channel);

        }
    }
}
