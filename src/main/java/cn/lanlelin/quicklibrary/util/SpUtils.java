/*
 * Reads and writes simple values in the private "Fucheng" SharedPreferences file, with Secure
 * variants that go to CacheStore instead. Plain getters return fixed defaults when a key is
 * missing, and each put call opens an editor, sets one value and applies it. The Secure methods
 * use CacheStore whatever Context is passed.
 */
package cn.lanlelin.quicklibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.data.store.CacheStore;

public class SpUtils {
    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as true, not false, so callers get true until a value is stored.
        return context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static String getString(Context context, String key) {
        // Missing keys come back as an empty string, never null.
        String res = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE).getString(key, null);
        return res == null ? "" : res;
    }

    public static String getStringDefault(String key) {
        return getString(AppContext.getActivityContext(), key);
    }

    public static int getInt(Context context, String key) {
        // Missing keys read as 0, as in getLong.
        return context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static String getSecureString(Context context, String key) {
        return CacheStore.get(key);
    }

    public static boolean getSecureBoolean(Context context, String key) {
        // An empty or missing value gives false; otherwise Boolean.valueOf returns true only for
        // "true", ignoring case.
        String result = CacheStore.get(key);
        if (TextUtils.isEmpty(result)) {
            return false;
        } else {
            return Boolean.valueOf(result);
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putSecureBoolean(Context context, String key, boolean value) {
        // Stored as the text "true" or "false", which getSecureBoolean parses back.
        CacheStore.put(key, String.valueOf(value));
    }

    public static void putLong(Context context, String key, long value) {
        // DownloadUtils.downloadApk stores the download id through this method.
        SharedPreferences.Editor editor = context.getSharedPreferences("Fucheng", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putSecureString(Context context, String key, String value) {
        CacheStore.put(key, value);
    }


}
