/*
 * Wraps SpUtils to read and write app preferences under fixed or composed keys. The account code,
 * OAID and login flag go through the secure variants, and the other values through plain ones.
 * Phone-bound values append the stored phone number to a caller prefix, so they depend on
 * "phoneNum" having been saved first. OAID keys append the package name, and the daily dialog flag
 * keys embed today's date and both site ids.
 */
package cn.ixsatro.applibrary.support;

import android.content.Context;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.util.SpUtils;
import cn.lanlelin.quicklibrary.util.time.DateUtil;

/**
 * <p class="note">sharedPreference 操作类</p>
 */
public class PrefsHelper {

    public static void setAccountCode(Context context, String code) {
        SpUtils.putSecureString(context, "AccountCode", code);
    }

    public static String getAccountCode(Context context) {
        return SpUtils.getSecureString(context, "AccountCode");
    }

    /**
     * The key is prefixKey followed by the current phone number, e.g. prefix "tip_" with phoneNum
     * "123" gives "tip_123"; a value saved under one number is not found after the number changes.
     */
    public static String getPhoneBoundValue(Context context, String prefixKey) {
        return SpUtils.getString(context, prefixKey + getPhoneNum(context));
    }

    public static void setPhoneBoundValue(Context context, String prefixKey, String value) {
        SpUtils.putString(context, prefixKey + getPhoneNum(context), value);
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        SpUtils.putString(context, "DeviceToken", deviceToken);
    }

    /**
     * Both OAID keys get the package name appended, so the stored entry differs per package name.
     */
    private static String OAID_KEY = "OAID_Key_";
    private static String KEY_OAID_SUPPORTED = "isSupportedOaid_Key_";

    public static String getOaid(Context context) {
        return SpUtils.getSecureString(context, OAID_KEY + context.getPackageName());
    }

    public static void setOaid(Context context, String oaid) {
        SpUtils.putSecureString(context, OAID_KEY + context.getPackageName(), oaid);
    }

    public static String getPhoneNum(Context context) {
        return SpUtils.getString(context, "phoneNum");
    }

    public static boolean isLoggedIn(Context context) {
        return SpUtils.getSecureBoolean(context, "isLoginedV2");
    }

    public static void setLoggedIn(Context context, boolean value) {
        SpUtils.putSecureBoolean(context, "isLoginedV2", value);
    }

    public static void setOaidSupported(Context context, boolean isSupport) {
        SpUtils.putBoolean(context, KEY_OAID_SUPPORTED + context.getPackageName(), isSupport);
    }

    private static String KEY_LAST_VERSION_TIP = "LastVersionTimeKey";

    /**
     * This reads through the AppContext application context, not a caller's context.
     */
    public static long getLastVersionTime() {
        return SpUtils.getLong(AppContext.getActivityContext(), KEY_LAST_VERSION_TIP);
    }

    /**
     * Writes with the same AppContext context and key that getLastVersionTime reads, so the pair
     * needs no caller context.
     */
    public static void setLastVersionTime(long time) {
        SpUtils.putLong(AppContext.getActivityContext(), KEY_LAST_VERSION_TIP, time);
    }

    /**
     * The key is "isTodayNeedShowDialog2_<today>_<adSiteId>_<resourceSiteId>", so a new day or a new
     * resourceSiteId starts from a fresh key.
     */
    public static boolean isTodayDialogNeeded(Context context, int adSiteId, String resourceSiteId) {
        String key = "isTodayNeedShowDialog2_%s_%s_%s";
        // A key never written this day returns whatever default SpUtils.getBoolean applies.
        return  SpUtils.getBoolean(context, String.format(key, DateUtil.getToday(), adSiteId, resourceSiteId));
    }


    /**
     * Writes false under the same date-based key that isTodayDialogNeeded reads: adSiteId 3 and
     * resourceSiteId "a" on a day DateUtil reports as D give "isTodayNeedShowDialog2_D_3_a".
     * Nothing in this class writes true.
     */
    public static void resetTodayDialog(Context context, int adSiteId, String resourceSiteId) {
        String key = "isTodayNeedShowDialog2_%s_%s_%s";
        SpUtils.putBoolean(context, String.format(key, DateUtil.getToday(), adSiteId, resourceSiteId), false);
    }
}
