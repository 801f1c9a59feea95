/*
 * Loads one interstitial express ad, renders it and shows it from the render-success callback.
 * loadAd stores the activity, ids and delegate, creates a TTAdNative and requests a slot 300 dp
 * wide. onNativeExpressAdLoad destroys any earlier ad, keeps the first ad, binds listeners, then
 * calls render(). Render, show and click events go to TTADStaticUtil.interstitialLog with actions
 * 2, 3 and 4. The delegate gets onErrorResponse when loading fails, the list is empty or rendering
 * fails, and onSuccessResponse(adKey) when the ad is dismissed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.ad.interstitial.InterstitialAdApi;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.util.Logger;

import java.util.List;

/**
 * 插屏
 */

public class TTADInteractionExpressAd implements InterstitialAdApi
{
    /**
     * adKey and adId are set by loadAd and sent with every interstitialLog call; adId is also the
     * code id of the slot request.
     */
    String adKey;
    String adId;
    /**
     * Holds the latest loaded ad; each successful load destroys this ad and then replaces it.
     */
    private TTNativeExpressAd mTTAd;
    private Activity mActivity;
    private TTAdNative mTTAdNative;
    /**
     * Only ever set to true in this class, so the "downloading" message is logged at most once per
     * instance.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Gets an error on failed load, empty result or render failure, and success with adKey when
     * the ad is dismissed.
     */
    ResponseListener delegate;

    public TTADInteractionExpressAd()
    {
    }

    /**
     * Has to run before render(), because the render callbacks that show the ad are set here.
     */
    private void bindAdListener(TTNativeExpressAd ad)
    {
        //设置广告互动监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener()
        {
            @Override
            public void onAdClicked(View view, int type)
            {
                Logger.logTtad("广告被点击");
                TTADStaticUtil.interstitialLog(mActivity,adId,adKey,4);
            }

            @Override
            public void onAdDismiss()
            {
                Logger.logTtad("广告关闭");
                if (delegate != null)
                {
                    delegate.onSuccessResponse(adKey);
                }
            }

            @Override
            public void onAdShow(View view, int type)
            {
                Logger.logTtad("广告展示");
                TTADStaticUtil.interstitialLog(mActivity,adId,adKey,3);
            }

            @Override
            public void onRenderFail(View view, String msg, int code)
            {
                // Elapsed milliseconds since render() was called; render at 1000 and failure at
                // 1250 gives "render fail:250".
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                Logger.logTtad(msg + " code:" + code);
                AdLog.logDebug("插屏广告渲染失败 "+msg+",code="+code+",id="+adId);
                if (delegate != null)
                {
                    // The error carries an empty ResponseBean, so the delegate cannot tell a
                    // render failure from a load failure.
                    delegate.onErrorResponse(new ResponseBean());
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height)
            {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                Logger.logTtad("渲染成功");
                // The ad is only shown here, so it appears only once rendering has succeeded;
                // action 2 is logged after the show call.
                mTTAd.showInteractionExpressAd(mActivity);
                TTADStaticUtil.interstitialLog(mActivity,adId,adKey,2);
            }
        });
        // The download listener is attached only when the ad's interaction type is download; other
        // ads get just the interaction listener.
        if(ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            ad.setDownloadListener(new TTAppDownloadListener()
            {
                @Override
                public void onIdle()
                {
                    Logger.logTtad("点击开始下载");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
                {
                    if (!mHasShowDownloadActive)
                    {
                        mHasShowDownloadActive = true;
                        Logger.logTtad("下载中，点击暂停");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
                {
                    Logger.logTtad("下载暂停，点击继续");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
                {
                    Logger.logTtad("下载失败，点击重新下载");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName)
                {
                    Logger.logTtad("点击安装");
                }

                @Override
                public void onInstalled(String fileName, String appName)
                {
                    Logger.logTtad("安装完成，点击图片打开");
                }
            });
        }
    }

    //记录渲染开始时间
    private long startTime = 0;

    //插屏广告使用，宽高单位dp
    private void loadInteractionExpressAd(final String codeId, int width, int height)
    {
        //创建广告请求参数builder
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        //请求广告，并在onNativeExpressAdLoad()回调中进行渲染
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
        {
            // A failed load is reported with adType 6 and 7, logged and passed to the delegate.
            @Override
            public void onError(int code, String message)
            {
                String msg = "TT loadInteractionExpressAd onError,code:"+code+" ; message:"+message+" ; adId:"+codeId;
                AdReporter.reportEvent(mActivity, codeId, 1, 6, adKey, 7, null, msg, null);
                Logger.logTtad(msg);
                AdUtils.showDebugToast(msg);
                AdLog.logDebug(msg);
                if (delegate != null)
                {
                    delegate.onErrorResponse(new ResponseBean());
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
            {
                // A null or empty list ends the request with no report; the delegate hears an error.
                if (ads == null || ads.size() == 0)
                {
                    AdUtils.showDebugToast("穿山甲插屏广告加载为空 ");
                    AdLog.logDebug("插屏广告加载为空 ,id="+adId);
                    if (delegate != null)
                    {
                        delegate.onErrorResponse(new ResponseBean());
                    }
                    return;
                }
                // Only the first ad is used, which matches setAdCount(1). An earlier ad is released.
                destroy();
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // Taken right before render() so the render callbacks can log how long rendering
                // took.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * 清理资源
     */
    @Override
    public void destroy()
    {
        // Does nothing if no ad has loaded; after destroying, the field still refers to the old ad
        // until the next load replaces it.
        if (mTTAd != null)
        {
            mTTAd.destroy();
        }
    }

    @Override
    public void loadAd(Activity context, String adId, String adKey, ResponseListener delegate)
    {
        //加载广告
        this.delegate = delegate;
        this.mActivity = context;
        this.adId = adId;
        this.adKey = adKey;
        // Each loadAd call creates a new TTAdNative from the given activity before the request is
        // made.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        TTAdSdkUtil.requestPermissionIfNecessary(context);
        // Width 300 dp and height 0; the same adId is used as the slot's code id.
        loadInteractionExpressAd(adId, 300, 0);
    }
}
