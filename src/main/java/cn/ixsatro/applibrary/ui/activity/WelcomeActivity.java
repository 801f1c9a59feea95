/*
 * Drives the app's start screen through a chain of callbacks. onCreate wires the register and
 * login views, starts the agreement check and registers on EventBus. Once the agreement is
 * accepted, permissions are requested, and whatever the outcome, the quick library is initialised
 * and the login state is checked. A logged-in user goes straight to WelcomeAdActivity. Otherwise
 * AccountApi.registerLogin decides whether to show the register view, show the login view or fetch
 * user info. Taps on those views start a WeChat request, and its reply leads through onMessage and
 * pendingAuth to either a bind or a login.
 */
package cn.ixsatro.applibrary.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.lanlelin.adunion.ui.activity.WelcomeAdActivity;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.base.dialog.LoadingDialogHelper;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;
import cn.lanlelin.quicklibrary.permission.PermissionRequest;
import cn.lanlelin.quicklibrary.permission.PermissionResults;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.api.AccountApi;
import cn.ixsatro.applibrary.data.bean.UserDto;
import cn.ixsatro.applibrary.event.EventBus;
import cn.ixsatro.applibrary.support.EventPoster;
import cn.ixsatro.applibrary.support.PrefsHelper;
import cn.ixsatro.applibrary.support.WeChatManager;
import cn.ixsatro.applibrary.support.WebViewPreloader;
import cn.ixsatro.applibrary.ui.activity.base.BaseActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import privacy.agreement.ui.dialog.AgreementHelper;

/**
 * 欢迎页面
 * 1. 检查、申请权限
 * 2. 检查是否已登录，如果未登录，重新请求注册
 */
public class WelcomeActivity extends BaseActivity implements EventBus.MessageListener {

    /**
     * Made visible when registerLogin reports a cancelled account; tapping it starts WeChat
     * authorization.
     */
    View registerView;
    /**
     * Made visible when registerLogin reports a logged-out user; its visibility also decides in
     * onMessage whether a reply leads to a login or to a bind.
     */
    View loginView;

    /**
     * Set by a tap on either view and cleared only on the bind branch of onMessage, so EventBus
     * messages that arrive before any tap are ignored.
     */
    boolean pendingAuth;

    private void checkAgreement() {
        // When the agreement was accepted earlier, permissions are requested directly and
        // WebViewPreloader.initAll is not called on this path.
        if (AgreementHelper.isAgreed(context)) {
            // 检查权限
            requestPermissions();
        } else {
            // 协议检查
            AgreementHelper.showAgreement(context,"http://audit.example/agreement/yszc.html?name=demo","http://audit.example/agreement/yhxy.html?name=demo", new ResponseListener() {
                @Override
                public void onSuccessResponse(Object response) {
                    WebViewPreloader.initAll(context);
                    requestPermissions();
                }

                @Override
                public void onErrorResponse(ResponseBean responseBean) {

                }
            });
        }
    }

    private void openAdActivity() {
        // The ad screen is started before this one finishes, so every path that hands off also
        // closes the welcome page.
        WelcomeAdActivity.start(activity);
        finish();
    }

    private void setEventBusRegistered(boolean register) {
        if (register) {
            EventBus.getInstance().addMessageListener(this);
        } else {
            EventBus.getInstance().removeMessageListener(this);
        }
    }


    private void handleWechatCode(SendAuth.Resp response) {
        // 微信验证用户信息
        AccountApi.bindThirdPlatform(activity, response.code, new ResponseListener() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }

            @Override
            public void onSuccessResponse(Object response) {
                // bind success
                ToastUtil.show(AppContext.getActivityString(R.string.bind_phone_wechat_bind_success));
                fetchUserInfo(activity);
            }
        });
    }

    private void initViews() {
        registerView = findViewById(R.id.ll_register);
        registerView.setOnClickListener(this);

        loginView = findViewById(R.id.ll_login);
        loginView.setOnClickListener(this);
    }

    private void startLogin(Activity activity) {
        // The loading dialog is dismissed in both callbacks, so it does not outlive the request.
        LoadingDialogHelper.showLoading(activity, false);
        // 登录
        AccountApi.login(activity, new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
                LoadingDialogHelper.dismissLoading();
                // WelcomeActivity.this.activity reaches the inherited field, because inside the
                // callback the bare name activity would refer to the method parameter.
                fetchUserInfo(WelcomeActivity.this.activity);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LoadingDialogHelper.dismissLoading();
            }
        });
    }

    private void requestPermissions() {
        PermissionRequest request = PermissionRequest.with(activity);
        request.permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        request.setRationaleEnabled(false);
        request.setRationaleMessage(getString(R.string.permission_storage_define));
        request.setRationaleTitle(getString(R.string.permission_set_storage_title));

        // All three outcomes run the same two steps, so a denial, even a permanent one, never
        // blocks startup.
        request.setCallback(new PermissionResults.Callback() {
            @Override
            public void onExecuteSuccess(Object data, int code) {
                Logger.logHttp("permissionCheck doExecuteSuccess");
                WebViewPreloader.initQuickLibrary(context);
                checkLoginStatus();
            }

            @Override
            public void onExecuteFailAsNeverAskAgain(Object data, int code) {
                Logger.logHttp("permissionCheck doExecuteFailAsNeverAskAgain");
                WebViewPreloader.initQuickLibrary(context);
                checkLoginStatus();
            }

            @Override
            public void onExecuteFail(Object data, int code) {
                Logger.logHttp("permissionCheck doExecuteFail");
                WebViewPreloader.initQuickLibrary(context);
                checkLoginStatus();
            }
        });
        request.execute();
    }

    private void checkLoginStatus() {
        Logger.logHttp("requestRegister isLogined: " + PrefsHelper.isLoggedIn(context));
        // fetchUserInfo sets this flag on success, so a later launch after a completed startup
        // skips registerLogin and opens the ad screen directly.
        if (PrefsHelper.isLoggedIn(context)) {
            openAdActivity();
        } else {

            AccountApi.registerLogin(context, new ResponseListener() {

                @Override
                public void onErrorResponse(ResponseBean responseBean) {
                    // A registerLogin failure still moves on to the ad screen rather than stopping
                    // here.
                    openAdActivity();
                }

                @Override
                public void onSuccessResponse(Object response) {
                    // Cancellation is checked before logout, so an account that reports both shows
                    // only the register view.
                    UserDto info = (UserDto) response;

                    if (info.isAccountCancellation()) {
                        // 注销，需要重新注册登录
                        registerView.setVisibility(View.VISIBLE);
                    } else if (info.isLogout()) {
                        // 退出登录
                        loginView.setVisibility(View.VISIBLE);
                    } else {
                        fetchUserInfo(activity);
                    }
                }
            });
        }
    }

    /**
     * appContext is used only to store the login flag; the request itself uses the context field.
     * Success and failure both end in openAdActivity, but only success marks the user logged in,
     * posts the UI event and records the startup time.
     */
    private void fetchUserInfo(Context appContext) {
        // 获取用户数据
        AccountApi.fetchUserInfoWithListener(context, new ResponseListener() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                openAdActivity();
            }

            @Override
            public void onSuccessResponse(Object response) {
                PrefsHelper.setLoggedIn(appContext, true);
                EventPoster.postUserUIEvent();
                AccountApi.recordStartupTime(AppContext.getAppContext());
                openAdActivity();
            }
        });
    }

    // - EventBus -----------------
    @Override
    public void onAuthFailed() {

    }

    @Override
    public void onMessage(Object message) {
        // Replies that arrive before a tap on the register or login view are dropped.
        if (pendingAuth) {
            // While the login view is visible, the reply's code is not used; startLogin runs
            // instead and pendingAuth stays set.
            if (loginView.getVisibility() == View.VISIBLE) {
                startLogin(activity);
            } else {
                // The cast expects a SendAuth.Resp; a message of any other type throws
                // ClassCastException here.
                SendAuth.Resp resp = (SendAuth.Resp) message;
                handleWechatCode(resp);
                pendingAuth = false;
            }

        }
    }

    // - Lifecycle ---------------
    public static void start(Context context) {
        Intent starter = new Intent(context, WelcomeActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both views send the same WeChat request; which path the reply takes is decided later in
        // onMessage by the login view's visibility.
        if (v.getId() == R.id.ll_register || v.getId() == R.id.ll_login) {
            pendingAuth = true;
            WeChatManager.getInstance().sendLoginRequest();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        initViews();

        checkAgreement();

        // Paired with the removal in onDestroy.
        setEventBusRegistered(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setEventBusRegistered(false);
    }
}
