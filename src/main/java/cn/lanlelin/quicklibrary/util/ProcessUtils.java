/*
 * Finds the name of the current process by matching this process's pid against ActivityManager's
 * list of running app processes.
 */
package cn.lanlelin.quicklibrary.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {


    /**
     * 获取当前进程名，获取不到时每隔100ms重试
     */
    public static final String getCurrentProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null && am.getRunningAppProcesses() != null) {
            // Keeps polling every 100 ms until this pid appears with a non-empty name, blocking
            // the calling thread for as long as that takes; null comes back only when the
            // ActivityManager or its first process list is null.
            while (true) {
                String result = null;
                List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
                String currentPName = "";
                for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
                    if (appProcess.pid == android.os.Process.myPid()) {
                        currentPName = appProcess.processName;
                        break;
                    }
                }

                if (!TextUtils.isEmpty(currentPName)) {
                    result = currentPName;
                }

                if (!TextUtils.isEmpty(result)) {
                    return result;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Logger.logException(e);
                    // Restores the interrupt flag after logging so the interruption stays visible
                    // to callers; the loop then continues.
                    Thread.currentThread().interrupt();
                }
            }
        }

        return null;
    }
}
