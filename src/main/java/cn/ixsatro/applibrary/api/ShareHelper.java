/*
 * Shares the invite picture to WeChat or QQ. shareInvite checks the invite config held by
 * GlobalInfoManager, builds the invite link with the user's exclusive invite code and opens a
 * ShareDialog. The option picked there loads the picture through AppHelper.loadImage and passes it
 * on. WeChat receives the loaded Bitmap, while QQ receives a local file path looked up from
 * PrefsHelper.
 */
package cn.ixsatro.applibrary.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.util.Md5Util;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;
import cn.ixsatro.applibrary.data.bean.AppGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.InviteFriendConfigDto;
import cn.ixsatro.applibrary.event.EventBus;
import cn.ixsatro.applibrary.support.AppHelper;
import cn.ixsatro.applibrary.support.GlobalInfoManager;
import cn.ixsatro.applibrary.support.PrefsHelper;
import cn.ixsatro.applibrary.support.QqShareManager;
import cn.ixsatro.applibrary.support.WeChatManager;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;
import cn.ixsatro.applibrary.ui.dialog.ShareDialog;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareHelper {

    /**
     * qq分享图片，先加载图片再取本地地址
     */
    private static void shareImageToQq(final Activity activity, final String picture, final String url) {
        AppHelper.loadImage(activity, picture, url, new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
                // The local file is looked up under the MD5 of picture concatenated with url, the
                // same pair passed to loadImage, so the same picture with a different url uses a
                // different key.
                String cacheKey = Md5Util.md5(picture + url);
                String filePath = PrefsHelper.getPhoneBoundValue(activity, cacheKey);

                QqShareManager.getInstance().shareImageToQq(activity, filePath, new IUiListener() {
                    @Override
                    public void onError(UiError uiError) {
                        Logger.logTest("shareImage onError:" + uiError.toString());
                    }

                    @Override
                    public void onComplete(Object response) {
                        // Only a completed QQ share notifies the EventBus; errors and cancels are
                        // just logged.
                        EventBus.getInstance().notifySimple();
                        Logger.logTest("shareImage onComplete");
                    }

                    @Override
                    public void onCancel() {
                        Logger.logTest("shareImage onCancel");
                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * wechat分享图片
     */
    private static void shareImageToWechat(final Activity activity, final String picture, final String url) {
        AppHelper.loadImage(activity, picture, url, new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
                // The success payload is cast to a Bitmap, so loadImage must deliver the decoded
                // image here.
                Bitmap bitmap = (Bitmap) response;
                WeChatManager.getInstance().shareImage(bitmap, false);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }
        });
    }


    /**
     * Stops with a toast at the first missing piece: first the app info or invite config, then the
     * share link, then the share picture.
     */
    public static void shareInvite(Activity activity) {
        AppGlobalInfoDto appInfo = GlobalInfoManager.getInstance().getAppGlobalInfo();
        InviteFriendConfigDto inviteFriendConfig = appInfo == null ? null : appInfo.inviteFriendConfigDto;
        if (appInfo == null || inviteFriendConfig == null) {
            ToastUtil.show("配置异常");
            return;
        }


        if (TextUtils.isEmpty(inviteFriendConfig.shareLink)) {
            ToastUtil.show("邀请好友地址未配置");
            return;
        }

        if (TextUtils.isEmpty(inviteFriendConfig.sharePicture)) {
            ToastUtil.show("邀请好友图片未配置");
            return;
        }

        String picture = inviteFriendConfig.sharePicture;
        // Example: shareLink "share/page" and invite code "AB12" give
        // "share/page?inviteCode=AB12", which becomes the url passed on to both share paths. The
        // code is appended as is, without URL encoding.
        String clipboardData = String.format("%s?inviteCode=%s", inviteFriendConfig.shareLink, GlobalInfoManager.getInstance().getExclusiveInviteCode());

        showShareDialog(activity, picture, clipboardData);

    }

    /**
     * Each dialog choice starts its own image load, so the picture is fetched after the user picks
     * a target, not when the dialog opens.
     */
    public static void showShareDialog(final Activity activity, final String picture, final String url) {
        BaseDialog dialog = new ShareDialog(activity);

        dialog.setCallback(new BaseDialog.ShareCallback() {
            @Override
            public void onWechatFriend() {
                shareImageToWechat(activity, picture, url);
            }

            @Override
            public void onQq() {
                shareImageToQq(activity, picture, url);
            }
        });

        dialog.show();
    }
}
