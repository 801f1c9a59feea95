/*
 * Moves a title bar's content down by the system status bar height, looked up as the framework
 * dimen resource. If that resource is missing, it adds 0.
 */
package cn.lanlelin.quicklibrary.framework.util;

import android.view.View;

public class ViewHelper {

    /**
     * 状态栏透明时，标题栏顶部留出状态栏的高度
     */
    public static void applyTitleBarInset(View titleBar) {
        int resId = titleBar.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height is added to the existing top padding, so calling this twice on one view
        // doubles the inset.
        int statusBarHeight = resId > 0 ? titleBar.getResources().getDimensionPixelSize(resId) : 0;
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }
}
