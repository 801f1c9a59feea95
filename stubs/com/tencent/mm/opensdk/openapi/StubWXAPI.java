// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat "installed"; requests are kept, replies read from intent extras.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A run plays WeChat's reply by starting the app's WXEntryActivity with these extras:
 * <ul>
 * <li>{@link #EXTRA_TYPE} "wx_type" (int): ConstantsAPI.COMMAND_SENDAUTH (1, sign-in) or
 * COMMAND_SENDMESSAGE_TO_WX (2, share). Without it handleIntent returns false.</li>
 * <li>{@link #EXTRA_ERR_CODE} "wx_errCode" (int, default BaseResp.ErrCode.ERR_OK = 0),
 * {@link #EXTRA_ERR_STR} "wx_errStr", {@link #EXTRA_TRANSACTION} "wx_transaction",
 * {@link #EXTRA_OPEN_ID} "wx_openId" (strings)</li>
 * <li>sign-in only: {@link #EXTRA_CODE} "wx_code", {@link #EXTRA_STATE} "wx_state" (strings)</li>
 * </ul>
 * Every request given to sendReq is kept in {@link #SENT}.
 */
public class StubWXAPI implements IWXAPI {
    public static final String EXTRA_TYPE = "wx_type";
    public static final String EXTRA_ERR_CODE = "wx_errCode";
    public static final String EXTRA_ERR_STR = "wx_errStr";
    public static final String EXTRA_TRANSACTION = "wx_transaction";
    public static final String EXTRA_OPEN_ID = "wx_openId";
    public static final String EXTRA_CODE = "wx_code";
    public static final String EXTRA_STATE = "wx_state";

    /** Requests sent to "WeChat", oldest first. */
    public static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());

    private static final String TAG = "WXAPI";
    private String appId;

    StubWXAPI(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(EXTRA_TYPE)) {
            return false;
        }
        BaseResp resp;
        if (extras.getInt(EXTRA_TYPE) == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = extras.getString(EXTRA_CODE);
            auth.state = extras.getString(EXTRA_STATE);
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = extras.getInt(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.errStr = extras.getString(EXTRA_ERR_STR);
        resp.transaction = extras.getString(EXTRA_TRANSACTION);
        resp.openId = extras.getString(EXTRA_OPEN_ID);
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Log.i(TAG, appId + " sendReq type=" + req.getType() + " transaction=" + req.transaction);
        SENT.add(req);
        return true;
    }
}
