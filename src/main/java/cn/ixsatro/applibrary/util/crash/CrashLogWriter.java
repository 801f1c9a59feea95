/*
 * Turns a throwable and each of its causes into one block of stack-trace text, then hands that
 * text to DownloadUtils.writeCrashLog and logs it as an error. If building the text fails, the
 * failure is logged and an empty message is still written.
 */
package cn.ixsatro.applibrary.util.crash;

import android.content.Context;

import cn.lanlelin.quicklibrary.util.DownloadUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

class CrashLogWriter {
    public static final void writeCrashLog(Context context, Throwable ex, boolean fatal) {
        Writer stringWriter = null;
        PrintWriter printWriter = null;
        String errorMsg = "";
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // Each cause is printed again in full, so a nested cause appears both in the trace's
            // Caused by section and as a trace of its own.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            errorMsg = stringWriter.toString();

        } catch (Exception e) {
            Logger.logException(e);
            err("CrashSaver catch: " + e.toString());
        } finally {
            try {
                if (stringWriter != null) {
                    stringWriter.close();
                }
            } catch (IOException e1) {
                Logger.logException(e1);
                err("CrashSaver finally: " + e1.toString());
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }

        // Runs after the finally block whether or not the text was built, so errorMsg may still be
        // empty here.
        DownloadUtils.writeCrashLog(errorMsg);
        err("CrashSaver: " + errorMsg);
    }

    private static void err(String message) {
        Logger.logError(message);
    }
}
