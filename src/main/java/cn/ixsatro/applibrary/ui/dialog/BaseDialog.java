/*
 * Dialog base that uses the shared DialogStyle theme and holds an optional share callback, which
 * subclasses fire when a share target is chosen.
 */
package cn.ixsatro.applibrary.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import cn.ixsatro.applibrary.R;

/**
 * 弹窗基类，持有分享回调
 */
public class BaseDialog extends Dialog {

    /**
     * May stay null, so subclasses check it before calling.
     */
    protected ShareCallback callback;

    public BaseDialog(Activity activity) {
        super(activity, R.style.DialogStyle);
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public interface ShareCallback {
        void onWechatFriend();

        void onQq();
    }
}
