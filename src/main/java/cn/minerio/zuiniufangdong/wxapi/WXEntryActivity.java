/*
 * Receives WeChat SDK callbacks after a login authorization request. onCreate creates and
 * registers the IWXAPI and passes the launch intent to handleIntent, which reports back through
 * onReq or onResp. onNewIntent does the same for later intents. Success sends the SendAuth.Resp to
 * EventBus listeners, while every other outcome reports failure through finishLogin. The activity
 * closes after each response.
 */
package cn.minerio.zuiniufangdong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.lanlelin.quicklibrary.util.Logger;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.event.EventBus;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 登录授权回调
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    /**
     * Set only by the -1 branch of onResp, and read in onCreate.
     */
    private int errCode;

    private void finishLogin() {
        // Every non-success path reports a failed auth through this one call.
        EventBus.getInstance().notifyAuthFailed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(this.getIntent(), this);
        Logger.logTest(this + ",onCreate");
        // Acts only if handleIntent has already passed a -1 auth response to onResp.
        if (errCode == -1) {
            finishLogin();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logTest(this + ",onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; they are reported as a failed login and the screen
        // closes.
        Logger.logTest(this + "openid = " + baseReq.openId);
        finishLogin();
        finish();
    }

    // 第三方应用发送到微信的请求处理后，响应结果会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        Logger.logTest("openid: " + baseResp.openId + ",errStr: " + baseResp.errStr + ",errCode: " + baseResp.errCode + ",transaction: " + baseResp.transaction);
        int result = 0;
        // Only SendAuth responses are cast and examined; every other response type counts as a
        // failure.
        boolean isAuthResp = baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH;
        if (isAuthResp) {
            // 授权请求的结果
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            Logger.logTest(String.format("code:%s,country%s,lang:%s,state:%s,url:%s", resp.code, resp.country, resp.lang, resp.state, resp.url));
            // result holds a string resource id, and 0 means no toast. The -1 and default branches
            // leave it at 0.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //传递code
                    EventBus.getInstance().notifyMessage(resp);
                    result = R.string.errcode_ok;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = R.string.err_auth_cancel;
                    finishLogin();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = R.string.err_auth_denied;
                    finishLogin();
                    break;
                case -1:
                    errCode = baseResp.errCode;
                    finishLogin();
                    break;
                default:
                    finishLogin();
                    break;
            }
            // 没有对应的提示文字时不弹出
            if (result != 0) {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }
        } else {
            finishLogin();
        }
        // Runs for every response, so the screen never stays open after a result.
        finish();
    }
}
