/*
 * Lazily creates one shared WeChat API handle through WXAPIFactory and uses it to share images and
 * to start an authorization request. Both send methods first check that the WeChat app is
 * installed and stop if it is not. An image share builds a media message with a scaled thumbnail,
 * sends it to a chat or to the timeline, then reports the share to EventBus.
 */
package cn.ixsatro.applibrary.support;

import android.graphics.Bitmap;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.util.ToastUtil;
import cn.lanlelin.quicklibrary.util.image.BitmapUtil;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.event.EventBus;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatManager {

    /**
     * Together with the double-checked lock in getInstance, volatile makes other threads see a
     * fully constructed instance.
     */
    private static volatile WeChatManager instance;
    private IWXAPI api;

    private WeChatManager() {
        if (api == null) {

            // The handle is built once per instance from the context AppContext returns when
            // getInstance first runs, and later calls reuse it.
            api = WXAPIFactory.createWXAPI(AppContext.getActivityContext(), "YOUR_WECHAT_APP_ID");
        }
    }

    private String createTransaction(String type) {
        // A transaction id is the prefix plus the current millis, e.g. "img" at millis 12345 gives
        // "img12345"; a null type gives only the millis.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static WeChatManager getInstance() {
        if (instance == null) {
            synchronized (WeChatManager.class) {
                if (instance == null) {
                    instance = new WeChatManager();
                }
            }
        }
        return instance;
    }

    public boolean isWxInstalled() {
        if (!api.isWXAppInstalled()) {
            // The check shows its own toast when WeChat is missing, so callers that get false need
            // not show another.
            ToastUtil.show(AppContext.getAppString(R.string.no_weixin));
            return false;
        }
        return true;
    }

    public boolean shareImage(Bitmap bitmap, boolean toTimeline) {
        if (!isWxInstalled())
            return false;

        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        if (bitmap != null) {
            // 设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 56, 100, true);
            bitmap.recycle();
            msg.thumbData = BitmapUtil.toByteArray(thumbBmp, true);
        } else
            return false;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("img");
        req.message = msg;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 调用api接口，发送数据到微信
        api.sendReq(req);
        // The share is reported with a null argument as soon as sendReq returns, not after WeChat
        // confirms it.
        EventBus.getInstance().onShareSent(null);
        return true;
    }

    public void sendLoginRequest() {
        if (!isWxInstalled())
            return;

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // sendReq only dispatches the authorization request; this method gets no result back.
        api.sendReq(req);
    }
}
