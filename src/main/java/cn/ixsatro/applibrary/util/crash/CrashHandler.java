/*
 * Installs a process-wide uncaught-exception handler the first time getInstance runs. On a crash
 * it reports the throwable to MobclickAgent, writes it through CrashLogWriter, then passes it on
 * to the handler that was installed before, so the earlier crash handling still follows.
 */
package cn.ixsatro.applibrary.util.crash;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class CrashHandler{

    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    private CrashHandler(final Context context) {
        // The earlier handler is captured before being replaced so that the new handler can chain
        // to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable ex) {
                MobclickAgent.reportError(context, ex);
                saveCrash(context.getApplicationContext(), ex, true);
                defaultHandler.uncaughtException(t, ex);
            }
        });

    }

    public static CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }

        return instance;
    }

    /**
     * 保存错误信息
     */
    public final void saveCrash(final Context context, final Throwable ex, final boolean fatal) {
        // Writing is delegated to CrashLogWriter, which also receives the fatal flag.
        CrashLogWriter.writeCrashLog(context, ex, fatal);
    }

}
