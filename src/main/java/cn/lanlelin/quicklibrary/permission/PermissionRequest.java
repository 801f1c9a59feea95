/*
 * Runs a runtime permission request built by chaining with, permissions, the rationale setters and
 * setCallback, then execute. execute collects the permissions not yet granted. If there are none,
 * it succeeds at once. Otherwise it may first show a non-cancelable rationale dialog, then asks
 * the system. The waiting request sits in the static pending field until PermissionHelper passes
 * the system's answer to onResult, which picks one of the callback's three outcomes. A second
 * request started before the first answer replaces pending, so only the latest request can get a
 * result.
 */
package cn.lanlelin.quicklibrary.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：全部已授权时直接成功；否则（可选先展示说明）向系统申请，
 * 结果由 Activity.onRequestPermissionsResult 经 PermissionHelper 转回来
 */
public class PermissionRequest {

    static final int REQUEST_CODE = 1001;
    // 等待系统返回结果的申请
    static PermissionRequest pending;

    final Activity activity;
    /**
     * Empty by default, so execute with no permissions set reports success with an empty array.
     */
    private String[] permissions = new String[0];
    private boolean rationaleEnabled;
    private String rationaleMessage;
    private String rationaleTitle;
    /**
     * execute and onResult call it without a null check, so it must be set before execute.
     */
    private PermissionResults.Callback callback;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest setRationaleEnabled(boolean rationaleEnabled) {
        this.rationaleEnabled = rationaleEnabled;
        return this;
    }

    public PermissionRequest setRationaleMessage(String rationaleMessage) {
        this.rationaleMessage = rationaleMessage;
        return this;
    }

    public PermissionRequest setRationaleTitle(String rationaleTitle) {
        this.rationaleTitle = rationaleTitle;
        return this;
    }

    public PermissionRequest setCallback(PermissionResults.Callback callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        final List<String> denied = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                // One denied permission that wants a rationale is enough to show the dialog. The
                // |= keeps the flag set once it is true.
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (denied.isEmpty()) {
            // Success reports the full requested array.
            callback.onExecuteSuccess(permissions, REQUEST_CODE);
        } else if (rationaleEnabled && showRationale) {
            new AlertDialog.Builder(activity)
                    .setTitle(rationaleTitle)
                    .setMessage(rationaleMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request(denied);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel fails with the denied list without asking the system, so
                            // pending is never set.
                            callback.onExecuteFail(denied.toArray(new String[0]), REQUEST_CODE);
                        }
                    })
                    .show();
        } else {
            request(denied);
        }
    }

    private void request(List<String> denied) {
        // Set before asking, because the answer arrives later through PermissionHelper, which
        // matches on this field.
        pending = this;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 系统返回结果：全部授权为成功；有被拒绝且不再询问的为 NeverAskAgain；其余为失败
     */
    void onResult(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // Example: a denied CAMERA permission with no rationale offered counts as
                // never-ask-again. A permission denied while a rationale is still offered counts
                // only as denied.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAsk.add(permissions[i]);
                }
            }
        }
        if (denied.isEmpty()) {
            callback.onExecuteSuccess(permissions, REQUEST_CODE);
        } else if (!neverAsk.isEmpty()) {
            callback.onExecuteFailAsNeverAskAgain(neverAsk.toArray(new String[0]), REQUEST_CODE);
        } else {
            callback.onExecuteFail(denied.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
