/*
 * Loads one express feed banner into a FrameLayout the caller supplies and reports its lifecycle.
 * load stores the context, ids, listener and container, then configures a NativeExpressAD with a
 * full-width, content-height size and video settings, and requests a single ad. The SDK answers
 * through this object's listener methods. onADLoaded swaps the new view into the container and
 * renders it, or leaves that to onVideoCached for a video ad when preloadVideo is set. Render
 * success, exposure and click are logged through YLHADStaticUtil.feedBannerLog as actions 2, 3 and
 * 4. A close clears and hides the container, destroys the view and notifies the listener.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.BannerAdLoader;
import cn.lanlelin.adunion.ad.banner.AdLoader;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class YLHExpressBannerV1 implements NativeExpressAD.NativeExpressADListener, AdLoader {
    Context context;//上下文
    String leagueCodeId;
    String adKey;

    private NativeExpressAD nativeExpressAD;
    /**
     * The view currently placed in the container; onADLoaded destroys the previous one before
     * replacing it, and destroy releases it.
     */
    private NativeExpressADView adView;
    private ViewGroup container;
    /**
     * When true for a video ad, adding and rendering the view waits until
     * mediaListener.onVideoCached instead of happening in onADLoaded.
     */
    private boolean preloadVideo = false;
    BannerAdLoader.BannerListener adListener;

    private ADSize buildAdSize() {
        // The layout constants are passed straight into ADSize, asking for the container's full
        // width and a height that follows the ad's content.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new ADSize(width, height);
    }


    @Override
    public void destroy() {
        // Empties the container before destroying the view, so the destroyed view is never left
        // attached to the layout.
        if (container != null) {
            container.removeAllViews();
            container.removeAllViewsInLayout();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    public VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        // Autoplay is muted while the detail page plays with sound, matching the inline notes
        // below.
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true); // 自动播放时为静音
        builder.setDetailPageMuted(false); // 视频详情页播放时，为非静音
        return builder.build();
    }


    @Override
    public void load(Activity activity, FrameLayout container, String adKey, String leagueCodeId, BannerAdLoader.BannerListener listener) {
        this.context = activity;
        this.leagueCodeId = leagueCodeId;
        this.adKey = adKey;
        this.adListener = listener;
        this.container = container;

        ADSize adSize = buildAdSize();
        // Passing this as listener routes every load, render and click callback of this request
        // back into this object.
        nativeExpressAD = new NativeExpressAD(activity, adSize, leagueCodeId, this);

        VideoOption videoOption = getVideoOption();
        if (videoOption != null) {
            nativeExpressAD.setVideoOption(videoOption);

        }
        nativeExpressAD.setMinVideoDuration(0); // 视频最小时长
        nativeExpressAD.setMaxVideoDuration(0); // 视频最大时长
        nativeExpressAD.setVideoPlayPolicy(1); // 本次拉回的视频广告，从用户的角度看是否为自动播放的

        // Requests exactly one ad; onADLoaded only ever uses the first view in the returned list.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Logger.logTtad("YLHExpressBannerV1  onADLoaded: " + list.size());

        if (adView != null) {
            adView.destroy();
        }
        // onADClosed sets the container to GONE, so a later load has to make it visible again
        // before adding the new view.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();

        }

        // Relies on the list holding at least one view; an empty list would throw
        // IndexOutOfBoundsException here.
        adView = list.get(0);
        Logger.logTtad("YLHExpressBannerV1  onADLoaded ");
        // Same codes as the onNoAD report, except that the final event code is 6 here and 7 on
        // failure.
        AdReporter.reportEvent(context, leagueCodeId, 2, 3, adKey, 6, null, null);
        // 2: 视频广告
        if (adView.getBoundData().getAdPatternType() == 2) {
            // The media listener is attached only for video ads, so its callbacks, including the
            // deferred render in onVideoCached, never run for other ad types.
            adView.setMediaListener(mediaListener);
            if (preloadVideo) {
                adView.preloadVideo();
            }
        } else {
            // Non-video ads cannot wait for caching, so the flag is cleared and the view is added
            // and rendered just below.
            preloadVideo = false;
        }
        if (!preloadVideo) {
            container.addView(adView);
            adView.render();
        }

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Logger.logTtad("YLHExpressBannerV1  onRenderFail");
        AdLog.logError("信息流banner广告渲染失败 ,id=" + leagueCodeId);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Logger.logTtad("YLHExpressBannerV1  onRenderSuccess");
        YLHADStaticUtil.feedBannerLog(context, leagueCodeId, adKey, 2);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Logger.logTtad("YLHExpressBannerV1  onADExposure");
        YLHADStaticUtil.feedBannerLog(context, leagueCodeId, adKey, 3);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Logger.logTtad("YLHExpressBannerV1  onADClicked" + nativeExpressADView.ext.get("clickUrl"));
        YLHADStaticUtil.feedBannerLog(context, leagueCodeId, adKey, 4);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Logger.logTtad("YLHExpressBannerV1  onADClosed");
        // The container is hidden only if it still held a view; destroy then releases the ad view,
        // and only after that is the listener told of the close.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        destroy();
        if (adListener != null) {
            adListener.onClose();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Logger.logTtad("YLHExpressBannerV1  onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Logger.logTtad("YLHExpressBannerV1  onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Logger.logTtad("YLHExpressBannerV1  onADCloseOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        // One message carries the error code, message and ad id, and it is reused for the failure
        // report, the log, the debug toast and the error log.
        String log = "YLH ExpressBanner onError,code:" + adError.getErrorCode() + " ; message:" + adError.getErrorMsg() + " ; adId:" + leagueCodeId;

        AdReporter.reportEvent(context, leagueCodeId, 2, 3,
                adKey, 7, null, log, null);
        Logger.logTtad(log);
        AdUtils.showDebugToast(log);
        if (adListener != null)
            adListener.onError(adError.getErrorMsg());

        AdLog.logError(log);
    }

    /**
     * Attached in onADLoaded for video ads only; most callbacks just log the player state via
     * describeVideoPlayer.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {
            Logger.logTtad("YLHExpressBannerV1  onVideoInit: " + describeVideoPlayer(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            Logger.logTtad("YLHExpressBannerV1  onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {
            Logger.logTtad("YLHExpressBannerV1  onVideoReady");

        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
            Logger.logTtad("YLHExpressBannerV1  onVideoStart: " + describeVideoPlayer(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            Logger.logTtad("YLHExpressBannerV1  onVideoPause: " + describeVideoPlayer(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            Logger.logTtad("YLHExpressBannerV1  onVideoComplete: " + describeVideoPlayer(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError error) {
            Logger.logTtad("YLHExpressBannerV1  onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
            Logger.logTtad("YLHExpressBannerV1  onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
            Logger.logTtad("YLHExpressBannerV1  onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView adview) {
            Logger.logTtad("YLHExpressBannerV1  onVideoCached");
            // This uses the field adView, the view kept by onADLoaded, rather than the adview
            // argument, and it renders only when the deferred-render flag is set.
            if (preloadVideo) {
                if (adView != null) {
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    container.addView(adView);
                    adView.render();
                }
            }

        }
    };

    /**
     * Formats the player's state, duration and position as one short string; with no player it
     * returns null, which the log calls print as "null".
     */
    private String describeVideoPlayer(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration() + ",position:" + videoPlayer.getCurrentPosition() + "}";
        } else {
            return null;
        }
    }
}
