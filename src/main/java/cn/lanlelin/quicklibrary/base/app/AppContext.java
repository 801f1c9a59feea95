/*
 * Static holder for process-wide state: the application context set by init, the current activity
 * context set by setActivityContext, the environment and logging flags, and the default empty-list
 * images. Readers get whatever was last set, or null before the setters run. getAppString needs
 * init first. getActivityString and getLanguage depend on the activity context.
 */
package cn.lanlelin.quicklibrary.base.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局的上下文对象(activity or application)
 * */
public class AppContext {

	private static Context applicationContext;
	private static Context currentContext;
	private static boolean logEnabled;
	public static int requestTimeout;
	public static int retryCount;
	// 列表空视图的图片：默认 / 无网络时
	public static int defaultEmptyImageRes = R.mipmap.image_empty;
	public static int noNetworkEmptyImageRes = R.mipmap.image_failure;

	private static String environment;
	private static String appId;
	private static List<Listener> loginListeners = new ArrayList<>();

	static {
		new ArrayList<>();
	}

	/**
	 * This is null until init has been called.
	 */
	public static Context getAppContext() {
		return applicationContext;
	}

	public static Context getActivityContext() {
		return currentContext;
	}

	private static Handler mainHandler;

	/**
	 * The Handler is created on first use and bound to the main looper, so posted work runs on the
	 * UI thread.
	 */
	public static Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	/**
	 * This returns the shared list itself, so callers that add or remove listeners change it for
	 * everyone.
	 */
	public static List<Listener> getLoginListeners() {
		return loginListeners;
	}

	public static String getAppId() {
		return appId;
	}

	/**
	 * Reads the language stored under "FuchengMultilingual" through the current activity context.
	 * RequestBuilder puts it into Accept-Language.
	 */
	public static String getLanguage(){
		return SpUtils.getString(getActivityContext(),"FuchengMultilingual");
	}


	public static String getActivityString(int resId) {
		return getActivityContext().getString(resId);
	}

	public static String getAppString(int resId) {
		return applicationContext.getString(resId);
	}

	public static void init(Context context) {
		// Only the application context is kept, so a passed-in activity is not held by this static
		// field.
		applicationContext = context.getApplicationContext();

	}

	public static boolean isDebug() {
		// This is an exact, case-sensitive match, and a null environment returns false.
		return "debug".equals(environment);
	}


	public static boolean isLogEnabled() {
		return logEnabled;
	}

	public static void setChannel(String channelName) {
	}

	public static boolean isDebugOrDev(){
		return "debug".equals(environment) || "dev".equals(environment);
	}



	public static void setActivityContext(Context context) {
		currentContext = context;
	}

	public static void setEnvironment(String environment) {
		AppContext.environment = environment;
	}

	public static void setLogEnabled(boolean logEnabled) {
		AppContext.logEnabled = logEnabled;
	}

	public interface Listener {
		void onExecute();
	}
}
