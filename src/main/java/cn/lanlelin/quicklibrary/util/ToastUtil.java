/*
 * Shows a short toast through AppContext's context, posting the work to the main handler from
 * other threads.
 */
package cn.lanlelin.quicklibrary.util;

import android.widget.Toast;

import cn.lanlelin.quicklibrary.base.app.AppContext;

/**
 * 全局Toast，可在任意线程调用，非主线程时转到主线程显示
 */
public class ToastUtil {

    public static void show(final String msg) {
        if (AppUtil.isMainThread()) {
            Toast.makeText(AppContext.getActivityContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The context is read when the posted runnable runs, not when show was called.
                    Toast.makeText(AppContext.getActivityContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
