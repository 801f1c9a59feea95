/*
 * Holds process-wide ad settings as static fields and decides which ad SDKs start. Callers first
 * register platform numbers with enablePlatforms, fill in ids such as gdtAppId and ksAppId, then
 * call initPlatforms. initPlatforms reads both the registered set and those ids to choose which
 * SDK init calls run. It reads the ids at call time, so ids set afterwards are not seen by that
 * call.
 */
package cn.lanlelin.adunion.init;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.adunion.reward.RewardVideoListener;
import cn.lanlelin.adunion.data.ChannelInfo;
import cn.lanlelin.quicklibrary.util.ToastUtil;

import com.bytedance.sdk.openadsdk.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.TTAdSdkUtil;
import com.qq.e.comm.managers.GDTADManager;

import java.util.HashMap;
import java.util.Map;

public class AdConfig {

    public static PlatformInitializer platformInitializer;

    public static boolean adEnabled = false;

    /**
     * 调试模式：关闭启动页时走 PlatformInitializer#onStart 并立即关闭
     */
    public static boolean debugMode;

    public static boolean ksCloseNeedsReward = true;

    public static boolean ttCloseNeedsReward = true;

    public static boolean ttUnionCloseNeedsReward = true;

    public static boolean ylhCloseNeedsReward = true;

    public static boolean topOnCloseNeedsReward = true;


    /**
     * 渠道名
     */
    public static String channel;

    public static String subChannel = "";

    public static String ttSplashAdId = "";

    public static String appId;

    /**
     * 应用名称
     */
    public static String appName;


    public static boolean autoInit = true;

    public static String accountCode;

    public static String appSecret;

    public static String ylhSplashAdId;

    public static String adSourceId;


    public static String pangleAppId;
    /**
     * 广点通的appId
     */
    public static String gdtAppId;
    /**
     * 快手的appId
     */
    public static String ksAppId;

    public static String policyId;

    public static RewardVideoListener adPlatform;


    /**
     * 渠道详细信息
     */
    public static ChannelInfo channelInfo;


    /**
     * 已启用的广告平台
     */
    private static Map<Integer, Integer> enabledPlatforms = new HashMap<>();

    public interface PlatformInitializer {

        void onInitialize(Context context);

        void onStart();
    }


    public static boolean initialized;

    public static boolean started;


    /**
     * 启用平台，启用6时同时启用1、2、7
     *
     * @param adPlatforms 一个或多个平台
     */
    public static void enablePlatforms(int... adPlatforms) {
        // Each number is stored as both key and value, so the map works as a set: repeating a
        // number or calling twice leaves one entry. Example: enablePlatforms(6, 8) leaves keys 1,
        // 2, 6, 7 and 8, and an empty call adds nothing.
        for (int platform : adPlatforms) {
            enabledPlatforms.put(platform, platform);
            // Passing 6 alone pulls in 1, 2 and 7, so initPlatforms then also reaches the GDT and
            // Kuaishou branches.
            if (platform == 6) {
                enabledPlatforms.put(1, 1);
                enabledPlatforms.put(2, 2);
                enabledPlatforms.put(7, 7);
            }
        }
    }

    public static void initPlatforms(Context context) {


        // Exactly one of the two TT init calls runs every time, even when neither 1 nor 6 was
        // enabled.
        if (AdConfig.isPlatformEnabled(6)) {
            TTAdManagerHolder.init(context);
        } else {
            TTAdSdkUtil.init(context);
        }


        // GDT starts only when platform 2 is enabled and gdtAppId is non-empty; a null or empty id
        // skips it without any message.
        if (AdConfig.isPlatformEnabled(2) && !TextUtils.isEmpty(AdConfig.gdtAppId)) {
            GDTADManager.getInstance().initWith(context, AdConfig.gdtAppId);
        }


        if (AdConfig.isPlatformEnabled(7) && !TextUtils.isEmpty(AdConfig.ksAppId)) {
            KuaishouInit.initKuaishou(context);
        }


        //必须设置
        if (enabledPlatforms.isEmpty()) {
            // The empty check comes after the SDK calls, so with no platform enabled
            // TTAdSdkUtil.init has already run before the toast and exception; enablePlatforms
            // must be called first.
            ToastUtil.show("初始化必须设置支持的广告平台");
            throw new RuntimeException("初始化必须设置支持的广告平台");
        }

    }


    /**
     * 平台是否已启用
     *
     * @param adPlatform 平台
     * @return 如果启用返回true，否则false
     */
    public static boolean isPlatformEnabled(final int adPlatform) {
        return enabledPlatforms.containsKey(adPlatform);
    }


    public static void debugLog(String message) {
    }
}
