/*
 * Manages one shared static ProgressDialog. The show methods create it and return its hint
 * TextView. The dismiss methods close it and clear the field. A dismiss called off the main thread
 * is posted either to the app main handler or to a handler the caller gives. postUnlessBlocked is
 * used when that handler is a GuardedHandler.
 */
package cn.lanlelin.quicklibrary.base.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.custom.base.GuardedHandler;
import cn.lanlelin.quicklibrary.util.AppUtil;
import cn.lanlelin.quicklibrary.util.Logger;

public class LoadingDialogHelper {

    private static ProgressDialog loadingDialog = null;

    public static void dismissLoading() {
        // On the main thread the dialog is closed at once. Other threads must post the work to it.
        if (AppUtil.isMainThread()) {
            dismissLoadingInternal();
        } else {
            Handler mainHandler = AppContext.getMainHandler();
            // Without a handler nothing is posted, and the dialog stays open.
            if (mainHandler == null) {
                return;
            }
            if (mainHandler instanceof GuardedHandler) {
                ((GuardedHandler) mainHandler).postUnlessBlocked(new Runnable() {

                    public void run() {
                        dismissLoadingInternal();
                    }
                });
            } else {
                mainHandler.post(new Runnable() {

                    public void run() {
                        dismissLoadingInternal();
                    }
                });
            }
        }
    }

    /**
     * An IllegalArgumentException from dismiss is only logged. The field is cleared anyway, so the
     * next show builds a new dialog.
     */
    private static void dismissLoadingInternal() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Logger.logException(e);
            }
        }
        loadingDialog = null;
    }

    /**
     * Same as dismissLoading but with the caller's handler. On the main thread the handler is
     * ignored.
     */
    public static void dismissLoadingOn(Handler handler) {
        if (AppUtil.isMainThread()) {
            dismissLoadingInternal();
        } else {
            if (handler == null) {
                return;
            }
            if (handler instanceof GuardedHandler) {
                ((GuardedHandler) handler).postUnlessBlocked(new Runnable() {

                    public void run() {
                        dismissLoadingInternal();
                    }
                });
            } else {
                handler.post(new Runnable() {

                    public void run() {
                        dismissLoadingInternal();
                    }
                });
            }
        }
    }

    public static TextView showLoading(Context context, boolean cancelable) {
        // The hint defaults to the R.string.requesting text.
        return showLoadingWithHint(context, cancelable, context.getString(R.string.requesting));
    }

    public static TextView showLoadingWithHint(Context context, boolean cancelable, String hintContent) {
        // For a finishing activity nothing is shown, and null is returned.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return null;
            }
        }
        try {
            // With a null handler this closes the old dialog only on the main thread. Off the main
            // thread an existing dialog stays, the null check below fails, and the method returns
            // null.
            dismissLoadingOn(null);
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(context, R.style.DialogPrgressLoading);
                // The custom layout is set after show, so it replaces the content the dialog
                // builds when first shown.
                loadingDialog.show();
                loadingDialog.setContentView(R.layout.dialog_loading);
                loadingDialog.setCancelable(cancelable);
                TextView hintView = loadingDialog.findViewById(R.id.processhint);
                // The hint view is returned so the caller can update the text while loading.
                hintView.setText(hintContent);
                return hintView;
            }
        } catch (Exception e) {
            // On any failure the partly built dialog is dismissed and cleared, and null is
            // returned.
            Logger.logException(e);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        return null;
    }



}
