/*
 * Loads and shows a full-screen video through TTMediationAdSdk, which reports at show time which
 * ad network actually filled it. preloadVideo loads at once when the SDK's config is ready, and
 * otherwise waits for the config callback. loadAd builds a new TTFullVideoAd on each call and
 * passes load results to the RewardLoadCallback. showVideo plays that object, records the network
 * platform and slot id, and uses them in the show and click reports. destory releases the current
 * ad object.
 */
package cn.lanlelin.adunion.reward;

import android.app.Activity;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;

public class TTFullVideoProvider implements VideoAdProvider {

    private TTFullVideoAd fullVideoAd;
    private String adId;

    /**
     * Both are filled in onFullVideoAdShow and read by the click report, so they stay null until
     * the first show.
     */
    private String adNetworkRitId;
    private Integer platformId;

    /**
     * Each call creates a fresh TTFullVideoAd, so showVideo always plays the object from the
     * latest load.
     */
    private void loadAd(final Activity context, final String adId, final RewardLoadCallback callback) {

        //创建全屏视频广告对象
        fullVideoAd = new TTFullVideoAd(context, adId);

        //加载全屏视频广告，请求广告内容
        TTVideoOption ttVideoOption = VideoOptionFactory.create();
        // The reward name and amount are fixed for every adId. The user id comes from
        // AdConfig.accountCode.
        AdSlot slot = new AdSlot.Builder()
                .setTTVideoOption(ttVideoOption)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(AdConfig.accountCode)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();

        // onLoadedSuccess is sent from onFullVideoAdLoad; onFullVideoCached only logs, so the
        // caller is not told separately when the video is cached.
        fullVideoAd.loadFullAd(slot, new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {

                // Example: adId "9001" gives "TTUnion loadFullScreenVideoAd adId:9001," followed
                // by adError.toString().
                String errorText = String.format("TTUnion loadFullScreenVideoAd adId:%s,%s", adId, adError.toString());

                Logger.logTtad(errorText);
                AdUtils.showDebugToast(errorText);
                AdLog.logDebug(errorText);

                // Reported with 6 in the third argument, where the KsAdSDK providers use 7, and
                // with event code 7 for a load failure.
                AdReporter.reportEvent(context, adId, 6,
                        4, null, 7, null, errorText, null);

                if (callback != null)
                    callback.onLoadFailed(adError.code, adError.message);

            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onFullVideoCached() {
                Logger.logTtad("onFullVideoCached....缓存成功！");
            }

            @Override
            public void onFullVideoAdLoad() {
                Logger.logTtad("onFullVideoAdLoad....加载成功！");

                if (callback != null)
                    callback.onLoadedSuccess();
            }
        });

    }

    @Override
    public void destory() {
        // fullVideoAd is null until the first loadAd, so calling destory before any load does
        // nothing.
        if (fullVideoAd != null)
            fullVideoAd.destroy();
    }

    @Override
    public void preloadVideo(final Activity activity, final String adId, final RewardLoadCallback callback) {
        this.adId = adId;

        // When the config is ready, the load starts here synchronously and the log line below runs
        // after the request is made.
        if (TTMediationAdSdk.configLoadSuccess()) {
            loadAd(activity, adId, callback);

            Logger.logTtad("TTUnionFullVideoAd load ad 当前config配置存在，直接加载广告");

        } else {
            // The ad loads only when the config arrives; until configLoad fires, neither callback
            // method is called.
            TTMediationAdSdk.registerConfigCallback(new TTSettingConfigCallback() {
                @Override
                public void configLoad() {

                    Logger.logTtad("TTUnionFullVideoAd load ad 当前config配置不存在，正在请求config配置....");

                    loadAd(activity, adId, callback);
                }

            });


        }

    }

    @Override
    public void showVideo(final Activity activity, final String adKey, final String uuid, final RewardVideoListener listener) {

        //展示广告，并传入广告展示的interaction监听
        fullVideoAd.showFullAd(activity, new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdClick() {
                Logger.logTtad("onFullVideoAdClick");

                // Uses the network ids captured in onFullVideoAdShow; a click reported before any
                // show would carry null for both.
                AdReporter.reportNetworkAdEvent(activity, adId, 6,
                        adNetworkRitId, platformId, 4,
                        adKey, 4, uuid, null, null);
            }

            @Override
            public void onFullVideoAdClosed() {
                Logger.logTtad("onFullVideoAdClosed");

                // Every close is treated as a reward, and onReward always comes before onAdClose.
                if (listener != null)
                    listener.onReward();

                if (listener != null)
                    listener.onAdClose();

            }

            @Override
            public void onFullVideoAdShow() {
                Logger.logTtad("onFullVideoAdShow");


                //实际广告平台id
                platformId = AdReporter.toPlatformCode(fullVideoAd.getAdNetworkPlatformId());
                adNetworkRitId = fullVideoAd.getAdNetworkRitId();

                AdReporter.reportNetworkAdEvent(activity, adId, 6,
                        adNetworkRitId, platformId, 4,
                        adKey, 3, uuid, null, null);

                if (listener != null)
                    listener.onAdShow();

                // Debug-only toast that names the network that actually served the ad.
                AdUtils.showDebugToast(String.format("实际平台：%s，id：%s",
                        AdReporter.getPlatformName(fullVideoAd.getAdNetworkPlatformId()),
                        adNetworkRitId));
            }


            @Override
            public void onSkippedVideo() {
                Logger.logTtad("onSkippedVideo");

                if (listener != null)
                    listener.onSkippedVideo();
            }

            @Override
            public void onVideoComplete() {
                Logger.logTtad("onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Logger.logTtad("onVideoError");

                // This callback carries no code, so -1 and a fixed message are passed to the
                // listener.
                if (listener != null)
                    listener.onError(-1, "全屏播放出错");
            }
        });
        // Runs right after showFullAd returns, which may be before onFullVideoAdShow has fired.
        Logger.logTtad(
                "adNetworkPlatformId: " + fullVideoAd.getAdNetworkPlatformId() + "   " + "adNetworkRitId："
                        + fullVideoAd.getAdNetworkRitId() + "   " + "preEcpm: " + fullVideoAd.getPreEcpm());


    }
}
