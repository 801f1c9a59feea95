/*
 * Splits start-up work in two. initApp runs before the user accepts the privacy agreement and sets
 * up the shared app context, activity tracking, logging, crash handling and image loading.
 * onPrivacyAgreed runs only after acceptance and initialises QQ sharing.
 */
package cn.ixsatro.applibrary.ads;

import android.app.Application;
import android.content.Context;

import cn.lanlelin.quicklibrary.base.app.ActivityStack;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.imageloader.ImageLoaderHelper;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.ixsatro.applibrary.support.QqShareManager;
import cn.ixsatro.applibrary.util.crash.CrashHandler;

/**
 * 应用启动初始化
 */
public class AppBootstrap {

    /**
     * 启动时（同意协议之前）的初始化
     */
    public static void initApp(Context context) {
        AppContext.init(context);
        AppContext.setActivityContext(context.getApplicationContext());
        // Activity tracking is registered on the Application, reached through
        // getApplicationContext so that any Context can be passed in.
        ActivityStack.getInstance().register((Application) context.getApplicationContext());
        Logger.getInstance(context);
        CrashHandler.getInstance(context);
        ImageLoaderHelper.getInstance();
    }

    /**
     * 同意协议之后才允许的初始化
     */
    public static void onPrivacyAgreed(Context context) {
        QqShareManager.getInstance().initTencent(context.getApplicationContext());
    }
}
