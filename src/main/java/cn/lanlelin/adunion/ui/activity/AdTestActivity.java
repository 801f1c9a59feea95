/*
 * Test screen that fires one ad request per button through the shared AdLoader singleton. onClick
 * maps each button id to a load method and the matching static unit id. Banner and feed ads are
 * drawn into expressContainer after the ad overlay is made visible, while full-screen, reward and
 * interstitial ads get only the activity. Closing the overlay, pressing back while it shows and
 * destroying the screen all release the loader, and pause and resume are forwarded to it.
 */
package cn.lanlelin.adunion.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.lanlelin.adunion.R;
import cn.lanlelin.adunion.init.AdLoader;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

public class AdTestActivity extends AdBaseActivity implements View.OnClickListener {

    /**
     * Unit ids per ad format and platform are public static and start empty; they are passed to
     * AdLoader as they stand, so an unassigned one reaches the load call as an empty string.
     */
    public static String bannerFengLingUnitId = "";
    public static String bannerKuaishouUnitId = "";
    public static String infoTtUnitId = ""; //信息流
    public static String infoYlhUnitId = ""; //信息流
    public static String infoFengLingUnitId = "";
    public static String infoKuaishouUnitId = "";
    public static String fullTtUnitId = ""; //全屏
    public static String fullYlhUnitId = "";
    public static String fullFengLingUnitId = "";
    public static String fullKuaishouUnitId = "";


    public static String rewardTtUnitId = "";
    public static String rewardYlhUnitId = "";
    public static String rewardYlbUnitId = "";
    public static String rewardFengLingUnitId = "";
    public static String rewardKuaishouUnitId = "";


    public static String interstitialTtUnitId = "";
    public static String interstitialYlhUnitId = "";
    public static String interstitialFengLingUnitId = "";
    public static String interstitialKuaishouUnitId = "";


    public static String bannerTtUnitId = "";
    public static String bannerYlhUnitId = "";


    private View adView;
    private FrameLayout expressContainer;
    private RelativeLayout bannerFeedContainer;

    /**
     * Releases AdLoader first and then hides the overlay; the close icon and the back key both
     * come here.
     */
    private void hideAd() {
        AdLoader.getInstance().release();
        adView.setVisibility(View.GONE);
    }

    /**
     * Plain explicit intent with no extras; the screen reads nothing from it.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AdTestActivity.class);
        context.startActivity(starter);
    }

    /**
     * 初始化视图控件。
     */
    protected void initViews() {

        // These lookups need the layout set by setContentView in onCreate; if they ran earlier,
        // adView would be null and hideAd and onBackPressed would fail.
        adView = findViewById(R.id.view_ad);
        expressContainer = findViewById(R.id.express_container);
        bannerFeedContainer = findViewById(R.id.banner_feed_ad_contain);
        // Clicks on the overlay itself reach onClick but match no branch, so they are consumed
        // without action.
        adView.setOnClickListener(this);
        findViewById(R.id.iv_ad_close).setOnClickListener(this);

    }

    /**
     * Back first closes a visible ad overlay and only leaves the screen when the overlay is
     * already hidden.
     */
    @Override
    public void onBackPressed() {
        if (adView.getVisibility() == View.VISIBLE) {
            hideAd();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each branch pairs a loader method with the unit id of the same platform: suffix 1 goes
        // with the Tt ids, 2 with Ylh, 7 with Kuaishou, 8 with FengLing and 5 with Ylb, e.g.
        // btn_info_kuaishou calls loadFeedLeague7 with infoKuaishouUnitId.
        int viewId = v.getId();

        if (viewId == R.id.iv_ad_close) {
            hideAd();
        } else if (viewId == R.id.btn_banner_tt) {
            // Banner and feed ads render into expressContainer, so the overlay is shown before the
            // load starts.
            adView.setVisibility(View.VISIBLE);
            AdLoader.getInstance().loadBannerLeague1(activity, expressContainer, "banner_default_ad", bannerTtUnitId);

        } else if (viewId == R.id.btn_banner_ylh) {
            adView.setVisibility(View.VISIBLE);
            AdLoader.getInstance().loadBannerLeague2(activity, expressContainer, "banner_default_ad", bannerYlhUnitId);

        } else if (viewId == R.id.btn_banner_fengling) {
            adView.setVisibility(View.VISIBLE);
            AdLoader.getInstance().loadBannerLeague8(activity, expressContainer, "banner_default_ad", bannerFengLingUnitId);

        } else if (viewId == R.id.btn_banner_kuaishou) {
            adView.setVisibility(View.VISIBLE);
            AdLoader.getInstance().loadBannerLeague7(activity, expressContainer, "banner_default_ad", bannerKuaishouUnitId);

        } else if (viewId == R.id.btn_info_tt) {
            adView.setVisibility(View.VISIBLE);
            AdLoader.getInstance().loadFeedLeague1(activity, expressContainer, "native_express_default_ad", infoTtUnitId);

        } else if (viewId == R.id.btn_info_ylh) {
            adView.setVisibility(View.VISIBLE);
            AdLoader.getInstance().loadFeedLeague2(activity, expressContainer, "native_express_default_ad", infoYlhUnitId);

        } else if (viewId == R.id.btn_info_fengling) {
            adView.setVisibility(View.VISIBLE);
            AdLoader.getInstance().loadFeedLeague8(activity, expressContainer, "native_express_default_ad", infoFengLingUnitId);

        } else if (viewId == R.id.btn_info_kuaishou) {
            adView.setVisibility(View.VISIBLE);
            AdLoader.getInstance().loadFeedLeague7(activity, expressContainer, "native_express_default_ad", infoKuaishouUnitId);

        } else if (viewId == R.id.btn_full_tt) {
            // Full-screen video, reward and interstitial loads take no container and leave the
            // overlay as it is.
            AdLoader.getInstance().loadFullScreenVideoLeague1(activity, "video_default_ad", fullTtUnitId);

        } else if (viewId == R.id.btn_full_ylh) {
            AdLoader.getInstance().loadFullScreenVideoLeague2(activity, "video_default_ad", fullYlhUnitId);

        } else if (viewId == R.id.btn_full_fengling) {
            AdLoader.getInstance().loadFullScreenVideoLeague8(activity, "video_default_ad", fullFengLingUnitId);

        } else if (viewId == R.id.btn_full_kuaishou) {
            AdLoader.getInstance().loadFullScreenVideoLeague7(activity, "video_default_ad", fullKuaishouUnitId);

        } else if (viewId == R.id.btn_reward_ylb) {
            AdLoader.getInstance().loadRewardLeague5(activity, "reward_video_default_ad", rewardYlbUnitId);

        } else if (viewId == R.id.btn_reward_tt) {
            AdLoader.getInstance().loadRewardLeague1(activity, "reward_video_default_ad", rewardTtUnitId);

        } else if (viewId == R.id.btn_reward_ylh) {
            AdLoader.getInstance().loadRewardLeague2(activity, "reward_video_default_ad", rewardYlhUnitId);

        } else if (viewId == R.id.btn_reward_fengling) {
            AdLoader.getInstance().loadRewardLeague8(activity, "reward_video_default_ad", rewardFengLingUnitId);

        } else if (viewId == R.id.btn_reward_kuaishou) {
            AdLoader.getInstance().loadRewardLeague7(activity, "reward_video_default_ad", rewardKuaishouUnitId);

        } else if (viewId == R.id.btn_interstitial_tt) {
            AdLoader.getInstance().loadInterstitialLeague1(activity, "interstitial_default_ad", interstitialTtUnitId);

        } else if (viewId == R.id.btn_interstitial_ylh) {
            AdLoader.getInstance().loadInterstitialLeague2(activity, "interstitial_default_ad", interstitialYlhUnitId);

        } else if (viewId == R.id.btn_interstitial_fengling) {
            AdLoader.getInstance().loadInterstitialLeague8(activity, "interstitial_default_ad", interstitialFengLingUnitId);

        } else if (viewId == R.id.btn_interstitial_kuaishou) {
            AdLoader.getInstance().loadInterstitialLeague7(activity, "interstitial_default_ad", interstitialKuaishouUnitId);

        } else if (viewId == R.id.btn_reward_api) {
            // Direct SDK call with an empty string argument; both callbacks are empty, so success
            // and failure alike leave the screen unchanged.
            TTAdSdkUtil.playAdVideo(activity, "", new ResponseListener() {
                @Override
                public void onErrorResponse(ResponseBean responseBean) {

                }

                @Override
                public void onSuccessResponse(Object data) {

                }
            });
        }

    }


    /**
     * The layout must be set before initViews looks up views, and initData runs after the views
     * exist.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_test);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the loader before the base class clears the handler and finishes teardown.
        AdLoader.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the loader before the activity pauses, while onResume resumes it only after
        // super.onResume, so loader calls sit inside the activity's resumed period.
        AdLoader.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdLoader.getInstance().resume();
    }

    /**
     * 初始化数据。
     */
    protected void initData() {

    }

}
