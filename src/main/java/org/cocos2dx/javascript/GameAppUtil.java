/*
 * Receives calls from the JavaScript game and carries them out on the Android side, mostly by
 * forwarding to SdkFacade. Getters run on the calling thread and return SDK values, package
 * versions or flags directly. Methods that open pages, show ads or touch the activity post a
 * Runnable to mActivity.runOnUiThread and return before it runs. Ad results travel back to the
 * game through AppGameUtil, which evaluates JS on the GL thread. Every method relies on the static
 * mActivity set through setActivity.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.lanlelin.adunion.ui.activity.AdTestActivity;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.util.ToastUtil;
import cn.ixsatro.applibrary.ads.SdkFacade;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GameAppUtil {


    /**
     * Turns a JSON array of option/value pairs into one tracked event. For example,
     * [{"option":"eventname","value":"win"},{"option":"score","value":"5"}] calls
     * trackEvent(mActivity, "win", {score=5}). It runs on the calling thread.
     */
    public static void uploadGame(String countReportJsonStr) {

        LogUtil.uploadGame(countReportJsonStr);
        Log.d("uploadGame: ", countReportJsonStr);
        Map<String, String> data = new HashMap<>();
        JSONArray jsonArray = JSON.parseArray(countReportJsonStr);
        String eventname = null;
        // Each element must be a JSON object, or the cast throws ClassCastException. If
        // "eventname" appears more than once, the last value wins. A repeated option overwrites
        // its earlier value in the HashMap.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject obj = (JSONObject) jsonArray.get(i);
            System.out.println(obj);
            String option = obj.getString("option");
            String value = obj.getString("value");

            if ("eventname".equals(option)) {
                eventname = value;
            } else {
                data.put(option, value);
            }

        }

        // eventname is still null here when no element had option "eventname".
        SdkFacade.trackEvent(mActivity, eventname, data);
        System.out.println(data);
    }

    public static void hideSplash() {
        LogUtil.logGame("hideSplash 3333");
        // Posted, so the splash is hidden after this method returns and on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.hideSplash();
            }
        });
    }

    public static void logHttp(String message) {
        LogUtil.logHttp(message);
    }

    public static void logGame(String message) {
        LogUtil.logGame(message);
    }

    public static void JavaCopy(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // The clip is labelled "kk". The copy happens asynchronously, after JavaCopy
                // returns.
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("kk", text));
                LogUtil.logGame("复制" + text);
            }
        });
    }

    public static void Testad() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The AdTestActivity unit-ID fields are static and are assigned before start, so
                // the launched test screen can read them.
                AdTestActivity.bannerYlhUnitId = "YOUR_YLH_BANNER_UNIT_ID";//banner
                AdTestActivity.infoYlhUnitId = "YOUR_YLH_INFO_UNIT_ID";//信息流
                AdTestActivity.fullYlhUnitId = "YOUR_YLH_FULL_UNIT_ID";//全屏
                AdTestActivity.rewardYlhUnitId = "YOUR_YLH_REWARD_UNIT_ID";//激励
                AdTestActivity.interstitialYlhUnitId = "YOUR_YLH_INTERSTITIAL_UNIT_ID";//插屏

                AdTestActivity.bannerTtUnitId = "YOUR_TT_BANNER_UNIT_ID";//banner
                AdTestActivity.infoTtUnitId = "YOUR_TT_INFO_UNIT_ID";//信息流
                AdTestActivity.fullTtUnitId = "YOUR_TT_FULL_UNIT_ID";//全屏
                AdTestActivity.rewardTtUnitId = "YOUR_TT_REWARD_UNIT_ID";//激励
                AdTestActivity.interstitialTtUnitId = "YOUR_TT_INTERSTITIAL_UNIT_ID";//插屏

                AdTestActivity.bannerFengLingUnitId = "YOUR_FENGLING_BANNER_UNIT_ID";//banner
                AdTestActivity.infoFengLingUnitId = "YOUR_FENGLING_INFO_UNIT_ID";//信息流
                AdTestActivity.fullFengLingUnitId = "YOUR_FENGLING_FULL_UNIT_ID";//全屏
                AdTestActivity.rewardFengLingUnitId = "YOUR_FENGLING_REWARD_UNIT_ID";//激励
                AdTestActivity.interstitialFengLingUnitId = "YOUR_FENGLING_INTERSTITIAL_UNIT_ID";//插屏

                AdTestActivity.bannerKuaishouUnitId = "";//banner
                AdTestActivity.infoKuaishouUnitId = "";//信息流
                AdTestActivity.fullKuaishouUnitId = "YOUR_KUAISHOU_FULL_UNIT_ID";//全屏
                AdTestActivity.rewardKuaishouUnitId = "YOUR_KUAISHOU_REWARD_UNIT_ID";//激励
                AdTestActivity.interstitialKuaishouUnitId = "YOUR_KUAISHOU_INTERSTITIAL_UNIT_ID";//插屏

                // Runs last, after every unit-ID field above has been set.
                AdTestActivity.start(mActivity);
            }
        });

    }

    public static void startCustomerService() {
        //客服
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkFacade.openServiceUrl(mActivity);
            }
        });
    }

    public static void refreshUserData() {

        // Not posted to the UI thread, unlike most SDK calls here.
        SdkFacade.refreshUserData(mActivity);
    }

    public static String getReleaseTime() {
        // A fixed string in the code; nothing is read from the package.
        return "2021/08/20 15:52:41";
    }

    //获取versionCode
    public static int packageCode() {
        PackageManager manager = mActivity.getPackageManager();
        // Stays 0 if the package lookup throws NameNotFoundException; the stack trace is printed
        // and no exception reaches the caller.
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    //获取应用版本号
    public static String packageName() {
        PackageManager manager = mActivity.getPackageManager();
        // Holds the versionName of this app's own package; it stays null if the lookup throws.
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    // 视频广告
    public static void playVideoAd(final String adKey, final String rewardKey) {
        // adKey goes to the SDK, while rewardKey is what JS receives back, on failure as well
        // as on success.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each SDK callback hands rewardKey to AppGameUtil, which reposts to the GL
                // thread, so JS hears either onVideoFail or onVideoSuccess for that key.
                SdkFacade.playRewardVideo(mActivity, adKey, new ResponseListener() {
                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {
                        AppGameUtil.onVideoFail(rewardKey);
                    }

                    @Override
                    public void onSuccessResponse(Object o) {
                        AppGameUtil.onVideoSuccess(rewardKey);

                    }
                });
            }
        });
    }

    // 插屏广告
    public static void palyInteractionAd(final String adKey) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed interstitial sends nothing to JS. Success tells JS through
                // closeInteractionAd with the same adKey.
                SdkFacade.showInterstitialAd(mActivity, adKey, new ResponseListener() {
                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {
                    }

                    @Override
                    public void onSuccessResponse(Object o) {
                        AppGameUtil.closeInteractionAd(adKey);
                    }
                });
            }
        });
    }

    /**
     * Returns SdkFacade.getShowAdFlag() unchanged and logs it through LogUtil.
     */
    public static int getExcitationSwitch() {
        int excitationSwitch = SdkFacade.getShowAdFlag();
        LogUtil.logGame("getExcitationSwitch " + excitationSwitch);
        return excitationSwitch;
    }


    /**
     * Same value as getExcitationSwitch; only the logging route differs, going to
     * android.util.Log.
     */
    public static int getExcitaticonSwitch() {
        int excitationSwitch = SdkFacade.getShowAdFlag();
        Log.d("GameTag", "isExci: " + excitationSwitch);
        return excitationSwitch;
    }


    public static void onTask() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


            }
        });
        Log.d("GameTag", "游戏任务");
    }

    /**
     * The log below runs on the calling thread, so it can appear before the withdraw page opens.
     */
    public static void onWithDraw() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkFacade.openWithdrawPage(mActivity);

            }
        });
        Log.d("GameTag", "游戏提现");
    }

    public static void onSign() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void onShake() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


            }
        });
        Log.d("GameTag", "摇奖");
    }

    public static void startTurnTable() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


            }
        });
    }

    public static void onInviteFriend() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 游戏邀请好友
                SdkFacade.inviteFriend(mActivity);
                Log.d("GameTag", "游戏邀请好友");

            }
        });
    }

    /**
     * adKey is captured and logged before it is passed to the SDK on the UI thread.
     */
    public static void showBannerAd(final String adKey) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 展示banner广告
                Log.d("GameTag", "adKey" + adKey);
                SdkFacade.showBannerAd(mActivity, adKey);

            }

        });
    }

    /**
     * Takes no key, so it dismisses whatever banner the SDK is showing.
     */
    public static void hideBannerAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SdkFacade.dismissBannerAd();
            }
        });
    }

    /**
     * Delegates to AppActivity.startSplashAd on the UI thread.
     */
    public static void startSplashAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("GameTag", "JS注入成功了 调用广告 ");
                // 开启开屏广告
                mActivity.startSplashAd();

            }
        });
    }

    public static void startWechatLoginActivity() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 点击登录微信
                SdkFacade.openWechatLogin(mActivity);

            }
        });
    }


    /**
     * Returns the SDK's JSON string as is, without parsing; JS must parse it.
     */
    public static String getAppGlobalString() {

        String globalString = SdkFacade.getAppGlobalInfoJson();

        Log.d("GameTag", "globalString: " + globalString);

        return globalString;
    }

    public static String getBusinessGlobalInfoString() {


        String businessInfo = SdkFacade.getBusinessGlobalInfoJson();

        Log.d("GameTag", "getBusinessGlobalInfoString: " + businessInfo);

        return businessInfo;

    }

    /**
     * Returns the SDK channel string; the userPkgName argument does not affect the result.
     */
    public static String getheaderStr(String userPkgName) {
        String headerStr = SdkFacade.getChannel();
        Log.d("GameTag", "getheaderStr: " + headerStr);
        return headerStr;
    }


    /**
     * Returns the user data as a raw JSON string from the SDK, logged first.
     */
    public static String getUserJson() {
        String userJson = SdkFacade.getUserDtoJson();
        Log.d("GameTag", "userJson: " + userJson);
        return userJson;
    }


    /**
     * Logs synchronously, then opens the agreement page on the UI thread.
     */
    public static void showAgreement() {
        LogUtil.logGame("showAgreement");

        //用户协议
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkFacade.openUserAgreement(mActivity);

            }
        });
    }

    public static void showPrivate() {
        //隐私政策
        LogUtil.logGame("showPrivate");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkFacade.openPrivacyPolicy(mActivity);
            }
        });
    }

    public static void logout() {
        LogUtil.logGame("logout");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkFacade.logout(mActivity);
            }
        });
    }

    /**
     * Opens the SDK's cancellation confirmation page. Telling JS about the cancellation is handled
     * separately by AppGameUtil.cancellationGame.
     */
    public static void cancellation() {

        //注销
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkFacade.openCancellationConfirm(mActivity);
            }
        });
    }

    public static void toast(String msg) {
        // Called on the caller's thread; nothing is posted to mActivity.
        ToastUtil.show(msg);
    }


    /**
     * Shared by every method here; setActivity replaces it, and a null value makes each method
     * throw NullPointerException.
     */
    public static AppActivity mActivity;

    public static void setActivity(AppActivity activity) {
        mActivity = activity;
    }

}
