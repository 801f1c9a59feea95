/*
 * Reads network and device details: whether a network is connected, the first non-loopback IPv4
 * address, the system language and the wlan0 hardware address. The address and MAC lookups log any
 * exception and return an empty string.
 */
package cn.lanlelin.quicklibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.lanlelin.quicklibrary.base.app.AppContext;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络与设备环境信息
 */
public class FeatureFlags {

    /**
     * 当前是否有可用网络；无网络时列表空视图显示"不可用"的图片
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getActivityContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 本机的IPv4地址（非回环），取不到时为""
     */
    public static String getClientIp(Context context) {
        try {
            // Interfaces and addresses are walked in the order the platform lists them, and the
            // first non-loopback IPv4 address wins. With several networks up, any one of them may
            // be returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    /**
     * 系统语言，如 zh
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * wlan0 的MAC地址，取不到时为""
     */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Each byte prints as two uppercase hex digits, joined by colons; e.g. 0x0A and a
                // negative byte -1 give "0A:FF".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }
}
