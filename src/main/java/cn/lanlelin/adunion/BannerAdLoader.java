/*
 * Chooses one banner ad implementation from the league type and ad type in an AdFlowVo, then loads
 * it into a FrameLayout. Each loadBanner call first rejects platforms AdConfig reports as
 * disabled. It then destroys the loader held in bannerAd before picking a new one, so one instance
 * keeps at most one banner loader alive. Draw and native banner types map to different AdLoader
 * classes per league. Combinations with no match leave bannerAd null and only show a toast.
 */
package cn.lanlelin.adunion;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.ad.banner.AdLoader;
import cn.lanlelin.adunion.ad.banner.AtBannerAdLoader;
import cn.lanlelin.adunion.ad.banner.KsFeedAdLoader;
import cn.lanlelin.adunion.ad.banner.NativeBannerAd;
import cn.lanlelin.adunion.ad.banner.TtBannerAdLoader;
import cn.lanlelin.adunion.ad.banner.TtFeedAdLoader;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;

import com.bytedance.sdk.openadsdk.NativeBannerPlayer;
import com.bytedance.sdk.openadsdk.TTAdNativeExpressBannerAd;
import com.qq.e.ads.YLHExpressBannerV1;
import com.qq.e.ads.YLHUnifiedBanner;

public class BannerAdLoader {

    /**
     * Holds the loader from the latest selection. It is reset to null at the start of each load
     * that passes the platform check, and stays null when no league or ad-type branch matches.
     */
    AdLoader bannerAd;

    public void loadBanner(Activity activity, AdFlowVo vo, FrameLayout frameLayout, ViewGroup bannerView,
                    String codeId, BannerListener listener) {
        // A disabled platform only logs and records error code -1. The listener is not told, and
        // any banner already loaded stays because destroy is skipped.
        if (!AdConfig.isPlatformEnabled(vo.leagueType)) {
            String msg = "" + AdUtils.getPlatformName(vo.leagueType);
            Logger.logTtad(String.format("onLoadFailed code\uff1a%s\uff0cmsg\uff1a%s", -1, msg));
            AdUtils.logErrorCode(-1, msg);
            return;
        }
        // Releasing the old loader before assigning a new one keeps two banners from coexisting.
        // destroy swallows exceptions, so a failing release cannot abort this load.
        destroy();
        bannerAd = null;
        // Branches test the league first, then the ad type. The Huidu and Felink branches, and
        // Kuaishou with a non-draw type, assign nothing, which ends in the toast below.
        if (vo.isHuiduLeagueType()) {
            AdUtils.showDebugToast("");
        } else if (vo.isTTLeagueType()) {
            if (vo.isDrawBannerAdType()) {
                bannerAd = new TTAdNativeExpressBannerAd();
                AdUtils.showDebugToast("");
            } else if (vo.isNativeBannerAdType()) {
                bannerAd = new NativeBannerPlayer();
                AdUtils.showDebugToast("\u7a7f\u5c71\u7532\u7684\u539f\u751fBanner\u5e7f\u544a");
            }
        } else if (vo.isYLHLeagueType()) {
            if (vo.isDrawBannerAdType()) {
                bannerAd = new YLHExpressBannerV1();
                AdUtils.showDebugToast("");
            } else if (vo.isNativeBannerAdType()) {
                bannerAd = new YLHUnifiedBanner();
                AdUtils.showDebugToast("\u4f18\u91cf\u6c47\u7684\u539f\u751fBanner\u5e7f\u544a");
            }
        } else if (vo.isFelinkLeagueType()) {
            AdUtils.showDebugToast("");

        } else if (vo.isTTUnionLeagueType()) {
            if (vo.isDrawBannerAdType()) {
                bannerAd = new TtFeedAdLoader();
                AdUtils.showDebugToast("");
            } else if (vo.isNativeBannerAdType()) {
                bannerAd = new TtBannerAdLoader();
                AdUtils.showDebugToast("\u7a7f\u5c71\u7532\u805a\u5408\u8054\u76df\u7684\u539f\u751fBanner\u5e7f\u544a");
            }
        } else if (vo.isTopOnLeagueType()) {
            if (vo.isDrawBannerAdType()) {
                bannerAd = new NativeBannerAd();
                AdUtils.showDebugToast("TopOn\u7684\u4fe1\u606f\u6d41Banner\u5e7f\u544a");
            } else if (vo.isNativeBannerAdType()) {
                bannerAd = new AtBannerAdLoader();
                AdUtils.showDebugToast("");
            }
        } else if (vo.isKuaishouLeagueType()) {
            if (vo.isDrawBannerAdType()) {
                bannerAd = new KsFeedAdLoader();
                AdUtils.showDebugToast("\u5feb\u624b\u7684\u4fe1\u606f\u6d41Banner\u5e7f\u544a");
            }
        }
        if (bannerAd != null) {
            // Old views are cleared only when a new loader exists, so an unmatched configuration
            // leaves the container as it was.
            frameLayout.removeAllViews();
            String leagueCodeId = vo.leagueCodeId;
            // The league code id is trimmed only when non-empty; null or empty is passed on
            // unchanged.
            if (!TextUtils.isEmpty(leagueCodeId)) {
                leagueCodeId = leagueCodeId.trim();
            }
            // The listener goes straight to the chosen loader; this class never calls onClose or
            // onError itself.
            bannerAd.load(activity, frameLayout, codeId, leagueCodeId, listener);
        } else {
            ToastUtil.show("" + AdUtils.getPlatformName(vo.leagueType));
        }
    }

    /**
     * Exceptions from the loader's destroy are caught and ignored. bannerAd is not cleared here,
     * so a second destroy calls the same loader's destroy again.
     */
    public void destroy() {
        try {
            if (bannerAd != null) {
                bannerAd.destroy();
            }
        } catch (Exception e) {
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * The chosen loader uses this callback to report that the banner was closed or that it failed
     * with a message.
     */
    public interface BannerListener {
        void onClose();

        void onError(String msg);
    }
}
