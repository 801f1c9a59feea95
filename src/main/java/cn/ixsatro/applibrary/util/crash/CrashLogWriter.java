package cn.ixsatro.applibrary.util.crash;

import android.content.Context;

import cn.lanlelin.quicklibrary.util.DownloadUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

class CrashLogWriter {
    /**
     * Writes the trace of ex, then prints each cause in its chain again on its own.
     */
    public static final void writeCrashLog(Context context, Throwable ex, boolean fatal) {
        Writer cw = null;
        PrintWriter pw = null;
        String errorMsg = "";
        try {
            cw = new StringWriter();
            pw = new PrintWriter(cw);
            ex.printStackTrace(pw);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            errorMsg = cw.toString();

        } catch (Exception e) {
            Logger.logException(e);
            err("CrashSaver catch: " + e.toString());
        } finally {
            try {
                if (cw != null) {
                    cw.close();
                }
            } catch (IOException e1) {
                Logger.logException(e1);
                err("CrashSaver finally: " + e1.toString());
            }
            if (pw != null) {
                pw.close();
            }
        }

        // This runs after the finally block. If building the text failed, an empty message is
        // still written and logged.
        DownloadUtils.writeCrashLog(errorMsg);
        err("CrashSaver: " + errorMsg);
    }

    private static void err(String err) {
        Logger.logError(err);
    }
}
