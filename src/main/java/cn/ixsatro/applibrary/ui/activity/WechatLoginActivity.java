/*
 * Runs a WeChat authorization round trip from a translucent screen. onCreate asks WeChatManager to
 * send a login request and then registers this activity on EventBus, so the authorization reply
 * reaches onMessage. The reply's code goes to AccountApi.bindThirdPlatform. A successful bind
 * shows a toast, posts a bind event and calls AccountApi.handleWechatBound before the screen
 * closes. onDestroy removes the EventBus registration again.
 */
package cn.ixsatro.applibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.util.ToastUtil;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.api.AccountApi;
import cn.ixsatro.applibrary.event.EventBus;
import cn.ixsatro.applibrary.support.EventPoster;
import cn.ixsatro.applibrary.support.WeChatManager;
import cn.ixsatro.applibrary.ui.activity.base.BaseActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Starts WeChat authorization and binds the returned code to the current account. It finishes on a
 * missing WeChat, a bind error, a bind success, or onAuthFailed.
 */
public class WechatLoginActivity extends BaseActivity implements EventBus.MessageListener {

    private void requestWechatLogin() {
        WeChatManager manager = WeChatManager.getInstance();
        // When WeChat is missing, finish is called at once, yet onCreate still goes on to register
        // with EventBus; the matching removal happens in onDestroy.
        if (manager.isWxInstalled()) {
            manager.sendLoginRequest();
        } else {
            //-->微信未安装
            finish();
        }
    }

    private void setTranslucentStatus() {
        // Makes the status bar translucent so the layout can draw beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private void bindWechatCode(SendAuth.Resp response) {
        // 微信验证用户信息
        AccountApi.bindThirdPlatform(activity, response.code, new ResponseListener() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                // bind error报错，然后finish微信验证页面
                finish();
            }

            @Override
            public void onSuccessResponse(Object response) {
                // bind success
                ToastUtil.show(AppContext.getActivityString(R.string.bind_phone_wechat_bind_success));
                EventPoster.postWechatBindEvent();
                // The bind event is posted before handleWechatBound runs, and the screen finishes
                // only after both.
                AccountApi.handleWechatBound(context);
                finish();
            }
        });
    }


    // - EventBus -----------------
    private void setEventBusRegistered(boolean register) {
        if (register) {
            EventBus.getInstance().addMessageListener(this);
        } else {
            EventBus.getInstance().removeMessageListener(this);
        }
    }

    @Override
    public void onMessage(Object message) {
        // onMessage expects every EventBus message to be a SendAuth.Resp; a message of any other
        // type throws ClassCastException at this cast.
        SendAuth.Resp resp = (SendAuth.Resp) message;
        bindWechatCode(resp);
    }

    @Override
    public void onAuthFailed() {
        finish();
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, WechatLoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only forwards to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_login);

        initData();
        setTranslucentStatus();
        // The login request is sent before this activity registers on EventBus, and both happen
        // within the same onCreate call.
        requestWechatLogin();
        setEventBusRegistered(true);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering replies to this
        // screen once it is destroyed.
        setEventBusRegistered(false);
    }

    private void initData() {

    }

}
