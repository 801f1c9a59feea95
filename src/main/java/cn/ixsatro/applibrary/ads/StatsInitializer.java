/*
 * Wraps Umeng's two-step setup: preInitUmeng is for before the privacy agreement and init for
 * after it. Both use the same app key and the channel from AppHelper.
 */
package cn.ixsatro.applibrary.ads;

import android.content.Context;

import cn.ixsatro.applibrary.support.AppHelper;

import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计初始化：协议同意前预初始化，同意后正式初始化
 */
public class StatsInitializer {

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static void preInitUmeng(Context context) {
        UMConfigure.preInit(context, UMENG_APP_KEY, AppHelper.getChannel(context));
    }

    public static void init(Context context) {
        // Registers the device type as phone.
        UMConfigure.init(context, UMENG_APP_KEY, AppHelper.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
