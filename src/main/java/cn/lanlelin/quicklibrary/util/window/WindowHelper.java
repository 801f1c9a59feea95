/*
 * Puts an activity into full screen by setting the window's fullscreen flag and replacing the
 * decor view's system UI flags.
 */
package cn.lanlelin.quicklibrary.util.window;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class WindowHelper {

    /**
     * 全屏：隐藏状态栏与导航栏
     */
    public static void applyFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This assigns the flags instead of OR-ing them, so bits set earlier are dropped. Sticky
        // immersive lets bars that were swiped in hide again by themselves.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
