/*
 * Writes tagged debug messages to Logcat when logging is enabled. The enabled flag is static but
 * is set only by the private constructor from AppContext.isLogEnabled, so until getInstance has
 * been called once, every print and printLong call is silent. The log* methods differ only in
 * their fixed tag and go through print, except logHttpLong, which uses printLong to split long
 * text.
 */
package cn.lanlelin.quicklibrary.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.lanlelin.quicklibrary.base.app.AppContext;

public class Logger {
    private static volatile Logger instance;

    /**
     * Shared by all the static methods; it stays false until the constructor runs.
     */
    private static boolean enabled;

    private Logger(Context appContext) {
        enabled = AppContext.isLogEnabled();
    }

    public static Logger getInstance(Context context) {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void logDbError(String data) {
        print("error_db_tag", data);
    }

    public static void logError(String data) {
        print("error_tag", data);
    }

    /**
     * A null exception logs nothing; otherwise only toString is logged, that is the class name and
     * message without a stack trace.
     */
    public static void logException(Exception e) {
        if (e != null) {
            print("error_catch_exception", e.toString());
        }
    }

    public static void logHttp(String data) {
        print("http_log", data);
    }

    public static void logHttpLong(String data) {
        printLong("http_log", data);
    }

    public static void logMixPush(String data) {
        print("mixPush_tag", data);
    }

    /**
     * 超长日志按3072个字符分段输出
     */
    public static void printLong(String tag, String msg) {
        if (!enabled) return;
        if (TextUtils.isEmpty(msg)) {
            Log.d(tag, "println needs a message");
            return;
        }
        // Messages longer than 3072 characters are cut into consecutive pieces: 7000 characters
        // print as 0–3072, 3072–6144 and 6144–7000, three Log.d calls under the same tag.
        int maxLogSize = 3 * 1024;
        if (msg.length() <= maxLogSize) {
            Log.d(tag, msg);
        } else {
            for (int i = 0; i < msg.length(); i += maxLogSize) {
                int start = i;
                int end = i + maxLogSize;
                end = end < msg.length() ? end : msg.length();
                Log.d(tag, msg.substring(start, end));
            }
        }
    }

    /**
     * Empty or null data is replaced by a fixed placeholder text so Log.d always receives a
     * message.
     */
    private static void print(String tag, String data) {
        if (enabled) {
            if (TextUtils.isEmpty(data)) {
                data = "println needs a message";
            }
            Log.d(tag, data);
        }
    }

    public static void logRouter(String data) {
        print("router_tag", data);
    }

    public static void logSophix(String data) {
        print("Sophix_tag", data);
    }

    public static void logTest(String data) {
        print("test_log", data);
    }

    public static void logTtad(String data) {
        print("ttad_log", data);
    }

    public static void logWebView(String data) {
        print("webLog_tag", data);
    }

    public static void logWithTag(String tag, String data) {
        print(tag, data);
    }

}
