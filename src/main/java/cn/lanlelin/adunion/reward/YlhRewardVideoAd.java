/*
 * Loads and shows an express rewarded video, with the class itself acting as the SDK listener.
 * preloadVideo destroys any previous ad, builds a new ExpressRewardVideoAD with server-side
 * verification options and calls loadAD; onAdLoaded and onError then report the result to the
 * stored RewardLoadCallback. showVideo stores the report key, uuid and RewardVideoListener, checks
 * the ad's validity and calls showAD. The listener methods share the fields activity, posId,
 * adKey, uuid, adLoaded and rewardVerified, and they report show, click and error events under
 * platform code 2.
 */
package cn.lanlelin.adunion.reward;

import android.app.Activity;
import android.os.SystemClock;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.device.DeviceUtil;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Date;
import java.util.Map;

public class YlhRewardVideoAd implements  VideoAdProvider,ExpressRewardVideoAdListener {
    private ExpressRewardVideoAD expressAd;
    /**
     * Set only in onReward and cleared just before showAD; onClose reads it.
     */
    private boolean rewardVerified;

    @Override
    public void destory() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * These are fields because the listener methods are on this class and capture nothing;
     * preloadVideo sets activity, posId and loadCallback, and showVideo overwrites activity and
     * sets adKey and showCallback.
     */
    Activity activity;
    String posId,adKey;
    RewardLoadCallback loadCallback;
    RewardVideoListener showCallback;
    @Override
    public void preloadVideo(final Activity activity, final String posId, final RewardLoadCallback loadCallback) {
        this.activity=activity;
        this.posId=posId;
        this.loadCallback=loadCallback;

        // The old ad is destroyed before it is replaced, so each instance holds at most one ad
        // object.
        if (expressAd != null) {
            expressAd.destroy();
        }
        expressAd = new ExpressRewardVideoAD(activity, posId, this);
        // Server-side verification receives "accountId=" plus the account code as custom data, and the
        // device id as user id.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setCustomData("accountId="+ AdConfig.accountCode)
                .setUserId(DeviceUtil.getUserId(activity))
                .build();
        expressAd.setServerSideVerificationOptions(options);

        this.expressAd.loadAD();// 加载广告
        adLoaded=false;
    }

    /**
     * Set true by onAdLoaded and false by preloadVideo; while it is false, showVideo only toasts.
     */
    private boolean adLoaded=false;

    @Override
    public void onAdLoaded() {
        adLoaded=true;
        // The expiry is found by adding the gap between getExpireTimestamp() and elapsedRealtime
        // to the wall clock; e.g. expire 5,000,000 and elapsed 3,200,000 give now plus 1,800,000
        // ms, which is 30 minutes.
        String message = "load ad success ! " + "expireTime = " + new Date(System.currentTimeMillis() +
                expressAd.getExpireTimestamp() - SystemClock.elapsedRealtime());
        Logger.logTtad("YLHRewardVideoAdV2 onADLoad eCPMLevel = "+ expressAd.getECPMLevel()+"\n"+message);
        if (loadCallback != null){
            loadCallback.onLoadedSuccess();
        }
    }

    @Override
    public void onClick() {
        Logger.logTtad("YLHRewardVideoAdV2 onADClick ");
        // Uses reportEvent with no rit id or network platform code; posId comes from the last
        // preload, and adKey and uuid come from the last show.
        AdReporter.reportEvent(activity,
                posId, 2, 5, adKey,
                4, uuid, null, null);
    }

    @Override
    public void onVideoComplete() {
        Logger.logTtad("YLHRewardVideoAdV2 onVideoComplete");
    }

    @Override
    public void onClose() {
        Logger.logTtad("YLHRewardVideoAdV2 onADClose");
        // With AdConfig.ylhCloseNeedsReward set, onAdClose is delivered only after onReward; otherwise a
        // network error is shown instead.
        if (AdConfig.ylhCloseNeedsReward) {
            if (rewardVerified) {
                if (showCallback != null) {
                    showCallback.onAdClose();
                }
            } else {
                AdUtils.showNetworkError(2);
            }
        } else {
            if (showCallback != null) {
                showCallback.onAdClose();
            }
        }
    }

    @Override
    public void onShow() {
        Logger.logTtad("YLHRewardVideoAdV2 onADShow");
        // The show report (event type 3) is sent before showCallback.onAdShow runs.
        AdReporter.reportEvent(activity,
                posId, 2, 5, adKey,
                3, uuid, null, null);
        if (showCallback != null) {
            showCallback.onAdShow();
        }
    }

    @Override
    public void onError(AdError adError) {
        String errorMsg = "YLHRewardVideoAdV2 onError,code:" + adError.getErrorCode() + " ; message:" + adError.getErrorMsg() + " ; adId:" + posId;
        AdReporter.reportEvent(activity,
                posId, 2, 5, adKey,
                7, null, errorMsg, null);
        Logger.logTtad(errorMsg);
        AdUtils.showDebugToast(errorMsg);
        AdLog.logError(errorMsg);
        // Every error goes to loadCallback; showCallback receives none.
        if (loadCallback != null){
            loadCallback.onLoadFailed(adError.getErrorCode(),adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoCached() {
        Logger.logTtad("YLHRewardVideoAdV2 onVideoCached");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        Logger.logTtad("YLHRewardVideoAdV2 onReward");
        rewardVerified=true;
    }

    @Override
    public void onExpose() {
        Logger.logTtad("YLHRewardVideoAdV2 onADExpose");
    }

    private String uuid;

    @Override
    public void showVideo(final Activity activity, String adKey, String uuid, final RewardVideoListener callback) {
        this.activity=activity;
        this.adKey=adKey;
        this.showCallback=callback;
        this.uuid=uuid;

        if (expressAd != null && adLoaded) {//当广告加载成功后，进行验证
            VideoAdValidity validity = expressAd.checkValidity();
            // SHOWED and OVERDUE only toast the validity message and return, so showCallback gets
            // no event for this call.
            switch (validity) {
                case SHOWED:
                case OVERDUE:
                    ToastUtil.show(validity.getMessage());
                    return;
                case NONE_CACHE:
                    Logger.logTtad("广告素材未缓存成功！");
                    // still tries to show the ad
                case VALID://广告可用，直接调用 showAD 方法即可展示
                    Logger.logTtad("YLHRewardVideoAdV2 VALID " + validity.getMessage());
                    // Cleared only when showAD is about to run, so a reward from the previous show
                    // cannot release this show's close.
                    rewardVerified = false;
                    expressAd.showAD(activity);
                    break;
            }
        } else {
           // Reached when preloadVideo was never called, its load has not yet finished, or onError
           // came instead of onAdLoaded.
           ToastUtil.show("广告未拉取成功！");
        }
    }
}
