/*
 * Cocos2d-x host activity. onCreate registers the activity with the game helpers, covers the
 * screen with a white label view until hideSplash is called, and installs callbacks that forward
 * logout, user updates and post-login data loading to the game. startSplashAd then sets the
 * AdConfig platform initializer, whose two paths both run appInitGame, and opens WelcomeActivity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.ixsatro.applibrary.ads.SdkFacade;
import cn.ixsatro.applibrary.support.AppHelper;
import cn.ixsatro.applibrary.support.WebViewPreloader;
import cn.ixsatro.applibrary.ui.activity.WelcomeActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏宿主（启动页）。JS 加载完成后调用 startSplashAd 进入欢迎流程（协议、权限、登录、开屏广告），结束后回到游戏。
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Full-screen cover view. hideSplash relies on onCreate having set it.
     */
    private View splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameAppUtil.setActivity(this);
        AppGameUtil.setActivity(this);

        // 启动图，游戏加载完成后由 JS 调 hideSplash 关闭
        TextView splash = new TextView(this);
        // Shows the app's label as launch text while the game loads.
        splash.setText(getApplicationInfo().loadLabel(getPackageManager()));
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.WHITE);
        splashView = splash;
        // addContentView stacks this over the game's content instead of replacing it.
        addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Account events from the SDK layer are passed on to the game helper.
        SdkFacade.setCallback(new SdkFacade.Callback() {
            @Override
            public void onLogout() {
                AppGameUtil.cancellationGame();
            }

            @Override
            public void onUserInfoUpdated() {
                AppGameUtil.refreshUserJson();
            }
        });

        GameKit.setDelegate(new GameKit.Delegate() {
            @Override
            public void appInitGame() {
                // 登录后：应用配置、业务配置、用户数据交给游戏
                AppHelper.fetchBusinessInfo(AppActivity.this);
                // Global info arrives asynchronously, and app data goes to the game only on
                // success; a failure is ignored. User and game data below are handed over at once,
                // without waiting for it.
                AppHelper.fetchGlobalInfo(AppActivity.this, new ResponseListener() {
                    @Override
                    public void onSuccessResponse(Object data) {
                        AppGameUtil.initAppData();
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {
                    }
                });
                AppGameUtil.initUserData();
                AppGameUtil.initGameData();
            }
        });
    }

    public void hideSplash() {
        splashView.setVisibility(View.GONE);
    }

    public void startSplashAd() {
        // 开屏结束（WelcomeAdActivity.finishSplash）后回到游戏
        AdConfig.platformInitializer = new AdConfig.PlatformInitializer() {
            @Override
            public void onInitialize(Context context) {
                GameKit.getDelegate().appInitGame();
                // 剪贴板里的邀请链接，交给正在关闭的开屏页（处理后关闭它），游戏留着
                WebViewPreloader.handleDelayedLink((Activity) context, AppContext.getMainHandler());
            }

            @Override
            public void onStart() {
                // This path only runs the game initialisation and handles no delayed link.
                GameKit.getDelegate().appInitGame();
            }
        };
        WelcomeActivity.start(this);
    }
}
