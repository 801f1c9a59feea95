/*
 * Splash screen that asks the ad server what to show and closes once the ad is done. onCreate
 * starts fetchChannelInfo, which stores channel settings in AdConfig and always continues to
 * requestSplashAd. That fetches an AdFlowVo and hands it to loadSplashAd, which picks a platform
 * loader for the current ad item. Dismissal and the failure paths lead, directly or through
 * retries, to finishSplash. A 12-second timer also calls finishSplash if the screen is not yet
 * finishing.
 */
package cn.lanlelin.adunion.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.AdunionHttpClient;
import cn.lanlelin.adunion.R;
import cn.lanlelin.adunion.splash.KsSplashAdLoader;
import cn.lanlelin.adunion.splash.MsdkSplashAdLoader;
import cn.lanlelin.adunion.splash.SplashAdCallback;
import cn.lanlelin.adunion.splash.SplashAdHelper;
import cn.lanlelin.adunion.splash.SplashAdLoader;
import cn.lanlelin.adunion.splash.TopOnSplashAdLoader;
import cn.lanlelin.adunion.splash.TtSplashAdLoader;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.data.ChannelInfo;
import cn.lanlelin.adunion.data.FlowPolicyPriceDetailDto;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.net.RequestBuilder;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;
import cn.lanlelin.quicklibrary.util.window.WindowHelper;

public class WelcomeAdActivity extends AdBaseActivity {

    private FrameLayout splashContainer;
    private TextView skipView;

    /**
     * Tries the bean's current ad item; when it is null there is nothing to show, so the screen
     * closes and the bean's debugMsg is shown.
     */
    private void loadSplashAd(Activity activity, AdFlowVo bean) {
        FlowPolicyPriceDetailDto ad = bean.getCurrentAdItem();
        if (ad == null) {
            finishSplash();
            AdUtils.showDebugToast(bean.debugMsg);
            return;
        }
        String adCodeId = ad.getLeagueCodeId();
        SplashAdLoader adLoader = null;

        // A disabled platform is logged with code -1 and skipped by calling this method again on
        // the same bean; the recursion stops only when getCurrentAdItem returns null or a branch
        // below finishes or starts a loader.
        if (!AdConfig.isPlatformEnabled(ad.getLeagueType())) {
            String msg = "" + AdUtils.getPlatformName(ad.getLeagueType());
            Logger.logTtad(String.format("onLoadFailed code：%s，msg：%s", -1, msg));
            AdUtils.logErrorCode(-1, msg);
            loadSplashAd(activity, bean);
            return;
        }

        // Huidu items and Felink items select no loader, so they reach the else branch below,
        // which toasts the platform name and closes the splash.
        if (!ad.isHuiduLeagueType()) {

            if (ad.isTTLeagueType()) {
                AdUtils.showDebugToast("穿山甲的启动广告");
                adLoader = new TtSplashAdLoader();

            } else if (ad.isYLHLeagueType()) {
                AdUtils.showDebugToast("优量汇的启动广告");
                adLoader = new SplashAdHelper();

            } else if (ad.isFelinkLeagueType()) {
                AdUtils.showDebugToast("风灵的启动广告");

            } else if (ad.isTTUnionLeagueType()) {
                AdUtils.showDebugToast("穿山甲聚合联盟的启动广告");
                adLoader = new MsdkSplashAdLoader();

            } else if (ad.isKuaishouLeagueType()) {
                AdUtils.showDebugToast("快手的启动广告");
                adLoader = new KsSplashAdLoader();

            } else if (ad.isTopOnLeagueType()) {
                AdUtils.showDebugToast("");
                adLoader = new TopOnSplashAdLoader();
            }
        }
        if (adLoader != null) {
            // Only a non-empty id is trimmed, so a null id is passed to the loader as null.
            if (!TextUtils.isEmpty(adCodeId)) {
                adCodeId = adCodeId.trim();
            }
            // The loader draws into splashContainer and uses skipView; dismissal closes the
            // splash, while an error retries this method with the same bean, as in the
            // disabled-platform case.
            adLoader.loadSplashAd(this.activity, skipView, adCodeId, "", splashContainer, new SplashAdCallback() {
                @Override
                public void onADDismissed() {
                    finishSplash();
                }

                @Override
                public void onError(int code, String msg) {
                    loadSplashAd(activity, bean);
                }
            });

        } else {
            ToastUtil.show("" + AdUtils.getPlatformName(ad.getLeagueType()));
            finishSplash();
        }
    }

    private void requestSplashAd() {
        // With automatic init off, no ad is requested and the splash closes at once;
        // fetchChannelInfo sets this flag from the channel's excitation switch before calling
        // here.
        if (!AdConfig.autoInit) {
            finishSplash();
            return;
        }

        String url = AdReporter.buildFlowUrl(activity, "", 1);
        RequestBuilder request = RequestBuilder.create();
        request.setTag(activity.toString());
        request.setSuffix(url);
        request.setResponseListener(new ResponseListener() {
            @Override
            public void onErrorResponse(ResponseBean response) {
                AdUtils.showDebugToast("");
                finishSplash();
            }

            @Override
            public void onSuccessResponse(Object data) {
                AdunionResponseDto response = (AdunionResponseDto) data;
                if (null != response && null != response.data) {
                    AdFlowVo bean = (AdFlowVo) response.data;
                    // An empty policyId in the reply keeps the one already in AdConfig, e.g. the
                    // one taken from the channel info.
                    if (!TextUtils.isEmpty(bean.policyId)) {
                        AdConfig.policyId = bean.policyId;
                    }
                    bean.compatibleSplash();
                    loadSplashAd(activity, bean);
                } else {
                    finishSplash();
                }
            }
        });
        AdunionHttpClient.getInstance().execute(request);
    }

    /**
     * 关闭启动屏幕
     */
    private void finishSplash() {
        // Forces the window out of the full-screen mode set in onCreate before the initializer
        // runs and the screen closes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // In debug mode the initializer's onStart runs and the screen finishes at once; otherwise
        // onInitialize gets the context and, 1500 ms later, the ad views are removed and the
        // screen finishes.
        if (AdConfig.debugMode) {
            if (AdConfig.platformInitializer != null)
                AdConfig.platformInitializer.onStart();
            finish();
        } else {
            if (AdConfig.platformInitializer != null)
                AdConfig.platformInitializer.onInitialize(context);
            // The delayed finish goes through the base handler, so it is dropped if the activity
            // is destroyed first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashContainer.removeAllViews();
                    finish();
                }
            }, 1500);
        }
    }

    /**
     * Both outcomes continue to requestSplashAd, so a failed channel lookup still lets the ad flow
     * run with the current AdConfig values.
     */
    private void fetchChannelInfo() {
        AdReporter.requestChannelInfo(activity, new ResponseListener() {
            @Override
            public void onErrorResponse(ResponseBean response) {
                //失败就去请求接口
                requestSplashAd();
            }

            @Override
            public void onSuccessResponse(Object data) {
                if (null != data) {
                    AdunionResponseDto response = (AdunionResponseDto) data;
                    // channelInfo is overwritten even when response.data is null, while autoInit
                    // and policyId change only when it is present.
                    AdConfig.channelInfo = (ChannelInfo) response.data;
                    if (null != response.data) {
                        AdConfig.autoInit = ((ChannelInfo) response.data).isExcitationSwitch();
                        AdConfig.policyId = ((ChannelInfo) response.data).getAdPolicyId();
                    }
                }
                requestSplashAd();
            }
        });
    }

    public static void start(Activity context) {
        Intent starter = new Intent(context, WelcomeAdActivity.class);
        context.startActivity(starter);
        context.overridePendingTransition(0, 0);
    }

    protected void initViews() {
        skipView = findViewById(R.id.skip_view);
        splashContainer = findViewById(R.id.splash_ad_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdUtils.applyImmersiveBar(this);
        setContentView(R.layout.activity_welcome_ad);
        WindowHelper.applyFullScreen(this);
        initViews();

        // The 12-second timer starts right after the request chain, so a slow network or a stuck
        // ad still ends in finishSplash.
        fetchChannelInfo();
        //12秒后仍未关闭则强制关闭启动页
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the forced close when the screen is already going away, e.g. after an
                // earlier finishSplash has finished it.
                if (isFinishing() || isDestroyed()) {
                    Logger.logTtad("WelcomeAdActivity isFinishing do nothing");
                } else {
                    Logger.logTtad("WelcomeAdActivity overTime 12s force finish");
                    finishSplash();
                }
            }
        }, 12 * 1000);
    }

    @Override
    public void onBackPressed() {
        // 启动页不允许返回键被按下
    }

}
