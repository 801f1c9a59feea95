/*
 * Chooses and drives one video ad. load picks a provider from the league type and adType (4
 * full-screen, 5 rewarded), stores it in videoAd and starts preloading; showAd and destroy then
 * act on that same stored provider. Each failure path reports through callback.onLoadFailed with
 * code -1 and the platform name as the message. loadAd and loadAdItem differ only in taking a
 * whole flow or one tier entry.
 */
package cn.lanlelin.adunion;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdLeagueDto;
import cn.lanlelin.adunion.data.FlowPolicyPriceDetailDto;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.adunion.reward.AnyThinkRewardVideoAd;
import cn.lanlelin.adunion.reward.KsFullScreenVideoProvider;
import cn.lanlelin.adunion.reward.KsRewardVideoProvider;
import cn.lanlelin.adunion.reward.RewardLoadCallback;
import cn.lanlelin.adunion.reward.RewardVideoListener;
import cn.lanlelin.adunion.reward.TTFullVideoProvider;
import cn.lanlelin.adunion.reward.TTRewardVideoAd;
import cn.lanlelin.adunion.reward.VideoAdProvider;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;

import com.bytedance.sdk.openadsdk.TTADFullScreenVideoPlayer;
import com.bytedance.sdk.openadsdk.TTADRewardVideoPlayer;
import com.qq.e.ads.YLHFullScreenVideoPlayer;
import com.qq.e.ads.YLHRewardVideoPlayer;

/**
 * 全屏视频（adType 4）和激励视频（adType 5）按联盟分发
 */
public class FlowAdLoader {

    /**
     * Provider from the latest load. It is reset to null at the start of every load, so showAd
     * after a failed load does nothing.
     */
    VideoAdProvider videoAd;

    public void loadAd(Activity activity, AdFlowVo vo, String adId, RewardLoadCallback callback) {
        load(activity, vo, adId, callback);
    }

    public void loadAdItem(Activity activity, FlowPolicyPriceDetailDto item, String adId, RewardLoadCallback callback) {
        load(activity, item, adId, callback);
    }

    private void load(Activity activity, AdLeagueDto ad, String adId, RewardLoadCallback callback) {
        videoAd = null;
        // String concatenation turns a null platform name into the text "null" rather than a null
        // message.
        String msg = "" + AdUtils.getPlatformName(ad.leagueType);
        // A league disabled in AdConfig fails at once, before any provider is created.
        if (!AdConfig.isPlatformEnabled(ad.leagueType)) {
            Logger.logTtad(String.format("onLoadFailed code\uff1a%s\uff0cmsg\uff1a%s", -1, msg));
            AdUtils.logErrorCode(-1, msg);
            callback.onLoadFailed(-1, msg);
            return;
        }
        boolean fullScreen = ad.adType == 4;
        // Types other than 4 and 5 fall through with videoAd still null, which ends in the toast
        // and failure below.
        if (!fullScreen && ad.adType != 5) {
            // 不是视频广告
        } else if (ad.isTTLeagueType()) {
            videoAd = fullScreen ? new TTADFullScreenVideoPlayer() : new TTADRewardVideoPlayer();
        } else if (ad.isYLHLeagueType()) {
            videoAd = fullScreen ? new YLHFullScreenVideoPlayer() : new YLHRewardVideoPlayer();
        } else if (ad.isTTUnionLeagueType()) {
            videoAd = fullScreen ? new TTFullVideoProvider() : new TTRewardVideoAd();
        } else if (ad.isKuaishouLeagueType()) {
            videoAd = fullScreen ? new KsFullScreenVideoProvider() : new KsRewardVideoProvider();
        } else if (ad.isTopOnLeagueType() && !fullScreen) {
            videoAd = new AnyThinkRewardVideoAd();
        }
        if (videoAd != null) {
            // Surrounding spaces in the slot id are trimmed. Null or empty ids are passed on
            // unchanged.
            if (!TextUtils.isEmpty(adId)) {
                adId = adId.trim();
            }
            // The provider reports whether the preload succeeded or failed to the callback.
            videoAd.preloadVideo(activity, adId, callback);
        } else {
            ToastUtil.show("Video\u8bf7\u68c0\u67e5," + msg);
            callback.onLoadFailed(-1, msg);
        }
    }

    /**
     * 展示已加载的视频
     *
     * @param adKey 联盟广告位
     * @param uuid  加载成功上报返回的标识，可为 null
     */
    public void showAd(Activity activity, String adKey, String uuid, RewardVideoListener listener) {
        // Does nothing when no provider was prepared.
        if (videoAd != null) {
            videoAd.showVideo(activity, adKey, uuid, listener);
        }
    }

    public void destroy() {
        if (videoAd != null) {
            videoAd.destory();
        }
    }
}
