/*
 * Share dialog laid out full width at the bottom of the window, with WeChat, QQ and cancel
 * buttons. All three are routed to one click handler that closes the dialog and forwards the
 * choice to the callback.
 */
package cn.ixsatro.applibrary.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.ixsatro.applibrary.R;

/**
 * 邀请好友分享弹窗：微信好友 / QQ
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {

    public ShareDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap, including cancel, closes the dialog first. Cancel matches neither branch
        // below, so it only dismisses, and when no callback is set nothing else happens.
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.tv_share_wechat) {
            callback.onWechatFriend();
        } else if (v.getId() == R.id.tv_share_qq) {
            callback.onQq();
        }
    }
}
