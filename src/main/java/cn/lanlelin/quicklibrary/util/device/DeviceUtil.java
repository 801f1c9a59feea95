/*
 * Caches the IMEI and ANDROID_ID in static fields. initDevice fills both, and each getter calls it
 * while its value is still null. getUserId prefers the IMEI and falls back to ANDROID_ID when the
 * IMEI is empty.
 */
package cn.lanlelin.quicklibrary.util.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.util.Logger;

/**
 * 设备标识，initDevice 在获得权限（或同意协议）后调用
 */
public class DeviceUtil {

    private static String imei;
    private static String androidId;

    public static void initDevice(Context context) {
        imei = readImei(context);
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            // Both failure and absence become "", so after initDevice imei is non-null and getImei
            // does not read it again.
            return id == null ? "" : id;
        } catch (Exception e) {
            // 没有权限或系统不再开放IMEI
            Logger.logException(e);
            return "";
        }
    }

    /**
     * 机型，如 "Xiaomi MI 8"
     */
    public static String getPhoneType(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getImei(Context context) {
        if (imei == null) {
            initDevice(context);
        }
        return imei;
    }

    public static String getAndroidId(Context context) {
        if (androidId == null) {
            initDevice(context);
        }
        // If Settings returns null, this maps it to "", and each later call runs initDevice again
        // because the field stays null.
        return androidId == null ? "" : androidId;
    }

    /**
     * 设备用户标识：有IMEI用IMEI，否则用ANDROID_ID
     */
    public static String getUserId(Context context) {
        String id = getImei(context);
        return TextUtils.isEmpty(id) ? getAndroidId(context) : id;
    }
}
