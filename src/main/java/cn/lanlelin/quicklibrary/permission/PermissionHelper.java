/*
 * Passes a permission result to the waiting PermissionRequest, but only when the request was
 * started by this same activity with PermissionRequest's request code.
 */
package cn.lanlelin.quicklibrary.permission;

import android.app.Activity;

/**
 * 在 Activity.onRequestPermissionsResult 中调用，把结果交给等待中的 PermissionRequest
 */
public class PermissionHelper {

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        PermissionRequest request = PermissionRequest.pending;
        if (request != null && request.activity == activity && requestCode == PermissionRequest.REQUEST_CODE) {
            // pending is cleared before the callback, so a repeated result for the same request is
            // ignored.
            PermissionRequest.pending = null;
            request.onResult(permissions, grantResults);
        }
    }
}
