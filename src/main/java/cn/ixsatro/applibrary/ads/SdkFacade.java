/*
 * Single static entry point the game calls for accounts, web pages, statistics and ads; most
 * methods forward directly to an account, page, share or ad helper. The shared static state is the
 * host Callback, notified on logout, and the current banner loader with its container view.
 * showBannerAd and dismissBannerAd work as a pair: showing requests flow config from the ad-union
 * server, tears down any previous banner, then loads a new one into the container at the bottom of
 * the page.
 */
package cn.ixsatro.applibrary.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivirix.web.WebViewActivity;
import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.AdunionHttpClient;
import cn.lanlelin.adunion.BannerAdLoader;
import cn.lanlelin.adunion.InterstitialAdLoader;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.net.RequestBuilder;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;
import cn.ixsatro.applibrary.api.AccountApi;
import cn.ixsatro.applibrary.api.ShareHelper;
import cn.ixsatro.applibrary.data.bean.BusinessGlobalInfoDto;
import cn.ixsatro.applibrary.support.AppHelper;
import cn.ixsatro.applibrary.support.ContactHelper;
import cn.ixsatro.applibrary.support.GlobalInfoManager;
import cn.ixsatro.applibrary.ui.activity.CancellationConfirmActivity;
import cn.ixsatro.applibrary.ui.activity.WechatLoginActivity;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 游戏（GameAppUtil）进入应用库、账号和广告的入口。方法名沿用调用处，做的是游戏侧方法的事。
 */
public class SdkFacade {

    /**
     * 宿主回调：账号退出/注销、用户信息更新
     */
    public interface Callback {
        /**
         * Called by logout after the local session has been cleared.
         */
        void onLogout();

        void onUserInfoUpdated();
    }

    // 与欢迎页协议弹窗相同的地址
    private static final String USER_AGREEMENT_URL = "http://audit.example/agreement/yhxy.html?name=demo";
    private static final String PRIVACY_POLICY_URL = "http://audit.example/agreement/yszc.html?name=demo";

    /**
     * Host callback, stored statically. When it is null, nobody is notified on logout.
     */
    private static Callback callback;

    /**
     * Banner currently shown, or null. It is replaced on each successful showBannerAd and
     * destroyed by dismissBannerAd.
     */
    private static BannerAdLoader bannerAdLoader;
    /**
     * Bottom-aligned holder for the banner, attached to the activity it was created with and
     * reused while that same activity keeps asking for banners.
     */
    private static FrameLayout bannerContainer;

    public static Callback getCallback() {
        return callback;
    }

    public static void setCallback(Callback callback) {
        SdkFacade.callback = callback;
    }

    // uploadGame：游戏事件统计
    public static void trackEvent(Activity activity, String eventName, Map<String, String> data) {
        MobclickAgent.onEvent(activity, eventName, data);
    }

    // startCustomerService：客服页面
    public static void openServiceUrl(Activity activity) {
        WebViewActivity.start(activity, ContactHelper.getContactUrl());
    }

    // refreshUserData：重新拉取用户信息，完成后经 Callback.onUserInfoUpdated 通知游戏
    public static void refreshUserData(Activity activity) {
        AccountApi.fetchUserInfo(activity);
    }

    // playVideoAd：激励视频
    public static void playRewardVideo(Activity activity, String adKey, ResponseListener listener) {
        TTAdSdkUtil.playAdVideo(activity, adKey, listener);
    }

    // palyInteractionAd：插屏广告
    public static void showInterstitialAd(Activity activity, String adKey, ResponseListener listener) {
        new InterstitialAdLoader().fetchAndLoad(activity, adKey, listener);
    }

    // getExcitationSwitch：激励开关（渠道信息下发）
    public static int getShowAdFlag() {
        // Maps AdConfig.autoInit to 1 when set and 0 otherwise.
        return AdConfig.autoInit ? 1 : 0;
    }

    // onWithDraw：提现页面
    public static void openWithdrawPage(Activity activity) {
        BusinessGlobalInfoDto infoDto = GlobalInfoManager.getInstance().getBusinessGlobalInfo();
        // A missing business config and an unconfigured withdraw key both end in the toast below.
        String url = infoDto == null ? null : infoDto.getH5UrlByKey("withdraw");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("提现地址未配置");
            return;
        }
        WebViewActivity.start(activity, url);
    }

    // onInviteFriend：游戏邀请好友
    public static void inviteFriend(Activity activity) {
        ShareHelper.shareInvite(activity);
    }

    // showBannerAd：按广告位拉取流量配置，在页面底部展示 banner
    public static void showBannerAd(final Activity activity, final String adKey) {
        // A container is added only the first time or when a different activity asks, so repeated
        // calls on one page reuse the same holder. addContentView layers it over the existing
        // content at full width, aligned to the bottom.
        if (bannerContainer == null || bannerContainer.getContext() != activity) {
            bannerContainer = new FrameLayout(activity);
            activity.addContentView(bannerContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        RequestBuilder builder = RequestBuilder.create();
        builder.setTag(activity.toString());
        // adType 2 marks the flow request as a banner.
        builder.setSuffix(AdReporter.buildFlowUrl(activity, adKey, 2));
        builder.setResponseListener(new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
                AdunionResponseDto responseDto = (AdunionResponseDto) response;
                // An empty response leaves any banner already showing in place.
                if (responseDto == null || responseDto.data == null) {
                    return;
                }
                // The previous banner is destroyed and the container emptied before the new loader
                // fills it, so the container holds one banner at a time.
                dismissBannerAd();
                bannerAdLoader = new BannerAdLoader();
                bannerAdLoader.loadBanner(activity, (AdFlowVo) responseDto.data, bannerContainer, null, adKey,
                        new BannerAdLoader.BannerListener() {
                            // 各平台调用时机不一（渲染后、关闭），只记录
                            @Override
                            public void onClose() {
                                Logger.logTtad("banner onClose: " + adKey);
                            }

                            @Override
                            public void onError(String msg) {
                                Logger.logTtad("banner onError: " + msg);
                            }
                        });
            }

            // Failures are ignored, and whatever banner was showing stays.
            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
        AdunionHttpClient.getInstance().execute(builder);
    }

    // hideBannerAd
    public static void dismissBannerAd() {
        // Each step is skipped when its object is absent, so repeated calls do nothing more. The
        // container stays attached to the page but is left empty.
        if (bannerAdLoader != null) {
            bannerAdLoader.destroy();
            bannerAdLoader = null;
        }
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }

    // startWechatLoginActivity：绑定微信
    public static void openWechatLogin(Activity activity) {
        WechatLoginActivity.start(activity);
    }

    // getAppGlobalString：应用全局配置 JSON
    public static String getAppGlobalInfoJson() {
        return GlobalInfoManager.getInstance().getAppGlobalInfoJson();
    }

    // getBusinessGlobalInfoString：业务配置 JSON
    public static String getBusinessGlobalInfoJson() {
        return GlobalInfoManager.getBusinessGlobalInfoJson();
    }

    // getheaderStr：渠道
    public static String getChannel() {
        // Reads the channel through the activity context set at start-up, so callers pass no
        // context.
        return AppHelper.getChannel(AppContext.getActivityContext());
    }

    // getUserJson：用户信息 JSON
    public static String getUserDtoJson() {
        return GlobalInfoManager.getInstance().getUserDtoJson();
    }

    // showAgreement：用户协议
    public static void openUserAgreement(Activity activity) {
        WebViewActivity.start(activity, USER_AGREEMENT_URL);
    }

    // showPrivate：隐私政策
    public static void openPrivacyPolicy(Activity activity) {
        WebViewActivity.start(activity, PRIVACY_POLICY_URL);
    }

    // logout：退出登录，清除本地会话并通知游戏
    public static void logout(Activity activity) {
        // The session is cleared first, then the host callback runs if one is set.
        AccountApi.clearSession(activity);
        if (callback != null) {
            callback.onLogout();
        }
    }

    // cancellation：注销账号确认页
    public static void openCancellationConfirm(Activity activity) {
        CancellationConfirmActivity.start(activity);
    }
}
