/*
 * Preloads a full-screen video ad through a FlowAdLoader and shows it later, asking the server for
 * the flow again when a flow runs out of candidates. startNewRequest opens a request id and calls
 * requestFlow, which refuses a second request for the same id; a fetched AdFlowVo goes to
 * startLoad. startLoad walks the flow by ad id for mini-price flows (loadAdId) or by priced items
 * otherwise (loadFlowItem), moving to the next candidate on each failure. A success records the vo
 * and code id, sets loaded and notifies the listener from setListener. showAd then clears listener
 * and loaded and plays the ad.
 */
package cn.lanlelin.adunion;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.adunion.reward.RewardLoadCallback;
import cn.lanlelin.adunion.reward.RewardVideoListener;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.data.FlowPolicyPriceDetailDto;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.net.RequestBuilder;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;
import cn.lanlelin.quicklibrary.util.time.ServerClock;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FullScreenVideoAdManager {

    /**
     * Loader for the current flow. Each startLoad replaces it, showAd uses it, and it is destroyed
     * when the shown ad closes.
     */
    private FlowAdLoader adLoader;

    private static FullScreenVideoAdManager instance;
    /**
     * Flow whose ad loaded last; showAd uses it to record show counts and reset limits.
     */
    private AdFlowVo adFlowVo;
    private boolean loaded;

    /**
     * Receives the single result of a load attempt. showAd clears it, so results of a later load
     * go nowhere until setListener is called again.
     */
    private RewardLoadCallback listener;
    /**
     * Taken from the response to the load-success report, passed to the loader's showAd, then
     * cleared right after.
     */
    private String uuid;
    /**
     * Code id of the ad that actually loaded: either an ad id or an item's league code id.
     */
    private String currentCodeId;
    /**
     * Number of flow requests made per request id; isRequestLimited allows one request for each
     * id.
     */
    private Map<String, Integer> requestCounts = new HashMap<>();
    /**
     * Groups the flow requests of one load attempt. Set by startNewRequest or
     * incrementRequestCount, and cleared when the attempt ends in success or hits the limit.
     */
    private String requestId;
    private boolean loading;

    private FullScreenVideoAdManager() {
    }

    public static FullScreenVideoAdManager getInstance() {
        if (instance == null) {
            synchronized (FullScreenVideoAdManager.class) {
                if (instance == null) {
                    instance = new FullScreenVideoAdManager();
                }
            }
        }
        return instance;
    }

    private void loadFlowItem(final Activity activity, final AdFlowVo vo) {
        // A null current item means the flow has no candidate left, so the whole flow is requested
        // again. For example, after startNewRequest the first requestFlow raises the count from 0
        // to 1, so this retry finds 1 and stops in reportLimited.
        FlowPolicyPriceDetailDto dto = vo.getCurrentAdItem();
        if (dto == null) {
            // 重新请求流量
            retryRequest(activity);
            AdUtils.showDebugToast("" + requestCounts.get(requestId));
            return;
        }
        final String codeId = dto.getLeagueCodeId();
        // The interval, hourly and daily caps are checked in that order before any network load. A
        // capped item is skipped like a failed one.
        if (dto.isIntervalTime(activity)) {
            // 策略已经不可用
            failOrNext(activity, codeId, dto, vo, "");
            return;
        }
        if (dto.isWatchHourMaxTimes(activity)) {
            // 策略已经不可用
            failOrNext(activity, codeId, dto, vo, "\u5206\u5c42\u914d\u7f6e\u5355\u5c0f\u65f6\u53d7\u9650");
            return;
        }
        if (dto.isWatchDayMaxTimes(activity)) {
            // 策略已经不可用
            failOrNext(activity, codeId, dto, vo, "\u5206\u5c42\u914d\u7f6e\u5355\u65e5\u53d7\u9650");
            return;
        }
        adLoader.loadAdItem(activity, dto, codeId, new RewardLoadCallback() {
            @Override
            public void onLoadedSuccess() {
                currentCodeId = codeId;
                onAdLoaded(activity, vo);
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                // A failed load moves on to the next item with the loader's message.
                failOrNext(activity, codeId, dto, vo, msg);
            }
        });
    }

    /**
     * When hasNextAdItem reports another item, loadFlowItem reads the flow's current item again.
     * Otherwise the attempt ends: limit timers are reset, loading is cleared, and the listener
     * gets -1 with the last message. requestId is not cleared on this path.
     */
    private void failOrNext(Activity activity, String codeId, FlowPolicyPriceDetailDto dto, AdFlowVo vo, String msg) {
        AdUtils.showDebugToast(String.format("", msg, codeId, dto.getLeagueTypeName()));
        if (vo.hasNextAdItem()) {
            // 还有下一个可用流量，请求流量
            loadFlowItem(activity, vo);
        } else {
            ToastUtil.show("");
            AdUtils.showDebugToast(String.format("", msg, codeId, dto.getLeagueTypeName()));
            // 广告全部请求失败，重置限制计时
            vo.resetLimitTimes(activity);
            loading = false;
            if (listener != null) {
                listener.onLoadFailed(-1, msg);
            }
        }
    }

    private void loadAdId(final Activity activity, final AdFlowVo vo) {
        // Ad ids are tried one after another via hasNextAdId. When they run out, the flow is
        // requested again, which the limit stops once the current id has already made a request.
        final String adId = vo.getCurrentAdId();
        adLoader.loadAd(activity, vo, adId, new RewardLoadCallback() {
            @Override
            public void onLoadedSuccess() {
                currentCodeId = adId;
                onAdLoaded(activity, vo);
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                vo.showErrorToast(code, msg);
                Logger.logTtad(String.format("onLoadFailed code\uff1a%s\uff0cmsg\uff1a%s", code, msg));
                if (vo.hasNextAdId(adId)) {
                    loadAdId(activity, vo);
                } else {
                    // 没有流量可以用了
                    retryRequest(activity);
                }
            }
        });
    }

    private void retryRequest(Activity activity) {
        requestFlow(activity);
    }

    private void clearRequestId() {
        requestId = null;
    }

    /**
     * Allows one flow request per request id: a missing count or 0 lets the request through, and 1
     * or more blocks it.
     */
    private boolean isRequestLimited() {
        if (TextUtils.isEmpty(requestId)) {
            // 首次请求流量
            return false;
        }
        Integer num = requestCounts.get(requestId);
        if (num == null) {
            // 首次请求流量
            requestCounts.put(requestId, 0);
            return false;
        }
        if (num >= 1) {
            return true;
        }
        return false;
    }

    /**
     * Ends an attempt that hit the limit. Clearing the id lets the next requestFlow start a fresh
     * id, and the listener gets -1.
     */
    private void reportLimited() {
        AdUtils.showDebugToast("");
        Logger.logTtad("HuiduFullScreenVideoAd>>>" + "");
        clearRequestId();
        if (listener != null) {
            listener.onLoadFailed(-1, "");
        }
        loading = false;
    }

    /**
     * The listener is notified before the success event is reported. uuid is therefore still unset
     * if showAd runs before the report responds.
     */
    private void onAdLoaded(Activity activity, AdFlowVo vo) {
        // 流量请求流程结束
        adFlowVo = vo;
        // The count is read before clearRequestId, while the id still maps to it.
        String countText = "" + requestCounts.get(requestId);
        AdUtils.showDebugToast(countText);
        Logger.logTtad("HuiduFullScreenVideoAd>>>" + countText);
        clearRequestId();
        this.loaded = true;
        if (listener != null) {
            listener.onLoadedSuccess();
        }
        loading = false;
        // 上报加载成功
        AdReporter.reportEvent(activity, currentCodeId, vo.leagueType, vo.adType, null, 6, null, new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }
                AdunionResponseDto responseDto = (AdunionResponseDto) response;
                AdFlowVo data = (AdFlowVo) responseDto.data;
                // Only a report response carrying data sets uuid. A null response leaves uuid
                // unchanged, and null data sets it to null.
                uuid = data == null ? null : data.getUuid();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
    }

    private void requestFlow(final Activity activity) {
        // The limit check runs before loading is set, so a blocked call never marks the manager as
        // loading.
        if (isRequestLimited()) {
            reportLimited();
            return;
        }
        loading = true;
        incrementRequestCount();
        Logger.logTtad("HuiduFullScreenVideoAd>>>\u8bf7\u6c42uuid = " + requestId
                + "  \u5f53\u524d\u8bf7\u6c42\u6b21\u6570 = " + requestCounts.get(requestId));
        // No code id is passed here; the constant 5 is used instead of the other loaders' values.
        String url = AdReporter.buildFlowUrl(activity, null, 5);

        RequestBuilder builder = RequestBuilder.create();
        builder.setTag(activity.toString());
        builder.setSuffix(url);
        builder.setResponseListener(new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
                AdunionResponseDto responseDto = (AdunionResponseDto) response;
                if (responseDto != null && responseDto.data != null) {
                    AdFlowVo vo = (AdFlowVo) responseDto.data;
                    if (!TextUtils.isEmpty(vo.policyId)) {
                        AdConfig.policyId = vo.policyId;
                    }
                    startLoad(activity, vo);
                } else {
                    // A missing body fails with -1 and an empty message, while a request error
                    // passes the bean's own code and description.
                    loading = false;
                    if (listener != null) {
                        listener.onLoadFailed(-1, "");
                    }
                }
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                loading = false;
                if (listener != null) {
                    listener.onLoadFailed(bean.getErrorCode(), bean.getErrorDesc());
                }
            }
        });
        AdunionHttpClient.getInstance().execute(builder);
    }

    /**
     * Creates a request id if none is set, then adds one to its count, starting from 0 when
     * absent; a fresh id goes from 0 to 1.
     */
    private void incrementRequestCount() {
        if (TextUtils.isEmpty(requestId)) {
            requestId = UUID.randomUUID().toString().replaceAll("", "");
            requestCounts.put(requestId, 0);
        }
        Integer num = requestCounts.get(requestId);
        if (num == null) {
            num = 0;
        }
        num++;
        requestCounts.put(requestId, num);
    }

    /**
     * Replaces the loader, then walks ad ids for mini-price flows and priced items otherwise.
     */
    public void startLoad(Activity activity, AdFlowVo vo) {
        adLoader = new FlowAdLoader();
        if (vo.isMiniPrice()) {
            loadAdId(activity, vo);
        } else {
            loadFlowItem(activity, vo);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void startNewRequest(Activity activity) {
        // Always starts a new id, so the one-request limit applies afresh. The previous id's count
        // stays in requestCounts.
        requestId = UUID.randomUUID().toString().replaceAll("", "");
        requestFlow(activity);
    }

    public void setListener(RewardLoadCallback callback) {
        listener = callback;
    }

    public void showAd(final Activity activity, String adKey, final RewardVideoListener rewardListener) {
        // listener and loaded are cleared before showing, so load results after this call are not
        // delivered and isLoaded stays false until another load succeeds.
        listener = null;
        loaded = false;
        if (adLoader != null) {
            adLoader.showAd(activity, adKey, uuid, new RewardVideoListener() {
                @Override
                public void onError(int code, String message) {
                    if (rewardListener != null) {
                        rewardListener.onError(code, message);
                    }
                }

                @Override
                public void onAdShow() {
                    // On show, the click count, show count and last show time (from the server
                    // clock) are recorded for the loaded code id, and the flow's limit timers are
                    // reset.
                    if (adFlowVo != null) {
                        AdUtils.incrementClickCount(activity, currentCodeId);
                        AdUtils.incrementShowCount(activity, currentCodeId);
                        AdUtils.saveLastShowTime(activity, currentCodeId, ServerClock.getInstance().getTime());
                        adFlowVo.resetLimitTimes(activity);
                    }
                }

                @Override
                public void onAdClose() {
                    // The loader is destroyed before the caller is told of the close; the adLoader
                    // field stays set.
                    if (adLoader != null) {
                        adLoader.destroy();
                    }
                    if (rewardListener != null) {
                        rewardListener.onAdClose();
                    }
                }

                @Override
                public void onReward() {
                    if (rewardListener != null) {
                        rewardListener.onReward();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    if (rewardListener != null) {
                        rewardListener.onSkippedVideo();
                    }
                }
            });
        }
        // uuid is cleared as soon as the loader's showAd has been called, not when the ad closes.
        uuid = null;
    }
}
