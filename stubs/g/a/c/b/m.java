// Stand-in for the TopOn ad SDK core entry g.a.c.b.m (no ad service here): SDK start and settings, with the main-thread post the TopOn stand-ins share.
package g.a.c.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class m {
    private static boolean debug;
    private static Context context;
    private static String appId, appKey, channel, subChannel;

    public static void j(boolean on) {
        debug = on;
    }

    public static String b() {
        return "stand-in-1.0";
    }

    public static void e(Context ctx) {
        context = ctx;
    }

    public static void c(Context ctx, String id, String key) {
        context = ctx;
        appId = id;
        appKey = key;
    }

    public static void h(String value) {
        channel = value;
    }

    public static void k(String value) {
        subChannel = value;
    }

    /** Callbacks reach the app on the main thread. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
