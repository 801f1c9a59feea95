/*
 * Static helpers around the app's own package and runtime: app label, version name and code,
 * opening a URL in another app, thread and process checks, activity liveness and manifest
 * meta-data. Failed package lookups are logged and return a default instead of throwing.
 */
package cn.lanlelin.quicklibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

public class AppUtil {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * versionName，取不到时为""
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 交给系统（浏览器或其他app）打开链接，没有能打开的应用时只记日志
     */
    public static void openExternalUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires a new task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static boolean isMainThread() {
        // A thread with no looper gets null here, so it is not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isContextDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // Any non-activity context, such as the application context, counts as never destroyed.
        return false;
    }

    /**
     * 读取manifest中application下的meta-data，没有时为null
     */
    public static Object getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Values keep the type the manifest gives, e.g. a numeric value comes back as an
            // Integer, so callers must cast.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            return null;
        }
    }

    public static boolean isMainProcess(Context context) {
        // Only the process named exactly like the package counts; a process such as "pkg:remote"
        // returns false.
        return context.getPackageName().equals(ProcessUtils.getCurrentProcessName(context));
    }
}
