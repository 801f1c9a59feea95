/*
 * Starts the mediation SDK once per process with a config built from AdConfig. init calls doInit,
 * which builds the config and calls TTMediationAdSdk.initialize only while sInit is false, then
 * sets the flag.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.quicklibrary.base.app.AppContext;

import com.bytedance.msdk.api.TTMediationAdSdk;

/**
 * 穿山甲广告初始化
 */
public class TTAdManagerHolder
{
	/**
	 * Set only after initialize returns, so later init calls are skipped.
	 */
	private static boolean	sInit;

	public TTAdManagerHolder()
	{
	}

	private static com.bytedance.msdk.api.TTAdConfig buildConfig(Context context)
	{
		return new com.bytedance.msdk.api.TTAdConfig.Builder()
				.appId(AdConfig.pangleAppId)
				.appName(AdConfig.appName)
				.openAdnTest(false)
				.isPanglePaid(false)
				.openDebugLog(AppContext.isDebugOrDev())
				.usePangleTextureView(true)
				.setPangleTitleBarTheme(1)
				.allowPangleShowNotify(true)
				.allowPangleShowPageWhenScreenLock(true)
				.setPangleDirectDownloadNetworkType(4, 3)
				.needPangleClearTaskReset()
				.build();
	}

	private static void doInit(Context context)
	{
		// Repeated calls, even with a different context, keep the first configuration.
		if (!sInit)
		{
			TTMediationAdSdk.initialize(context, buildConfig(context));
			sInit = true;
		}
	}

	//建议使用单例初始化
	public static void init(Context context)
	{
		doInit(context);
	}

}
