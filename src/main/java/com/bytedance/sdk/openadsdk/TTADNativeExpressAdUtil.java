/*
 * Loads banner or feed express ads with an adaptive height and passes the whole result list to a
 * caller-supplied Delegate. asynLoadAd stores the delegate, creates the TTAdNative, requests
 * permission if needed and sends a one-ad request of the given width. Load errors and empty
 * results are reported to AdReporter but are not passed to the delegate. Only a non-empty list
 * reaches it, after a report.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.quicklibrary.util.Logger;

import java.util.List;

/**
 * 广告加载模板（banner|信息流）
 */

public class TTADNativeExpressAdUtil
{
    private TTAdNative mTTAdNative;
    /**
     * Replaced on every asynLoadAd call, so a request that finishes after a newer one has started
     * delivers its ads to the newer delegate.
     */
    private Delegate delegate;


    public interface Delegate
    {
        /**
         * Called only with a non-null, non-empty list; rendering and showing are left to the
         * implementer.
         */
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public TTADNativeExpressAdUtil()
    {
    }

    private void initTTSDKConfig(Context context)
    {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        TTAdSdkUtil.requestPermissionIfNecessary(context);
    }

    //dp
    private void loadExpressAd(final Context context, final String adId, final String adKey, int widthDp, int heightDp)
    {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(widthDp, heightDp)//期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                String msg = "TT loadNativeExpressAd onError,code:"+code+" ; message:"+message+" ; adId:"+adId;
                // Reported with codes 3 and 7 along with the error text; the delegate is not told.
                AdReporter.reportEvent(context, adId, 1, 3, adKey, 7, null, msg, null);
                Logger.logTtad(msg);
                AdUtils.showDebugToast(msg);
                AdLog.logDebug(msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
            {
                if (ads == null || ads.size() == 0)
                {
                    AdUtils.showDebugToast("穿山甲信息流banner广告加载为空 ");
                    AdLog.logDebug("信息流banner广告加载为空 ,id="+adId);
                    // An empty result gets the same codes 3 and 7 but goes through the overload
                    // without a message.
                    AdReporter.reportEvent(context, adId, 1, 3, adKey, 7, null, null);
                    return;
                }
                // Success is reported with code 6 before the list is handed over; if no delegate
                // is set, the ads are reported and then dropped.
                AdReporter.reportEvent(context, adId, 1, 3, adKey, 6, null, null);
                if(delegate != null)
                    delegate.onNativeExpressAdLoad(ads);
            }
        });
    }


    /**
     * 广告展示类型：
     * height:0（高度自适应）
     */
    public void asynLoadAd(final Context context, final String adId, final String adKey, int widthDp, Delegate delegate)
    {
        this.delegate = delegate;
        initTTSDKConfig(context);
        // Height 0 asks for an adaptive height, so only the width in dp fixes the slot size.
        int heightDp = 0; //banner是高度自适应
        Logger.logTtad("TTbanner width: "+widthDp);
        loadExpressAd(context, adId, adKey, widthDp, heightDp);
    }
}
