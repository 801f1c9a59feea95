/*
 * Fetches an ad flow for a code id from the server, loads the returned ad with a FlowAdLoader, and
 * shows it as soon as it loads, all behind a loading dialog. On success, fetchFlow stores a
 * non-empty policy id in AdConfig and hands the AdFlowVo to loadFlow. LoadCallback then dismisses
 * the dialog, reports the load and shows the ad. Its nested CloseCallback reports success to the
 * caller only when the ad closes. Every failure path dismisses the dialog and calls the caller's
 * onErrorResponse.
 */
package cn.lanlelin.adunion;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.adunion.reward.RewardLoadCallback;
import cn.lanlelin.adunion.reward.RewardVideoListener;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.net.RequestBuilder;
import cn.lanlelin.quicklibrary.base.dialog.LoadingDialogHelper;
import cn.lanlelin.quicklibrary.util.Logger;

public class FlowAdManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static FlowAdManager instance;
    /**
     * Set by each loadFlow. LoadCallback reads it through outer when the load succeeds, so it
     * refers to whichever loader the latest loadFlow created.
     */
    FlowAdLoader adLoader;

    private FlowAdManager() {
    }

    public static FlowAdManager getInstance() {
        if (instance == null) {
            synchronized (FlowAdManager.class) {
                if (instance == null) {
                    instance = new FlowAdManager();
                }
            }
        }
        return instance;
    }

    public void fetchFlow(final Activity activity, final String codeId, final ResponseListener callback) {
        // This dialog is dismissed on every outcome: a missing response body, a request error, a
        // load failure, or a load success.
        LoadingDialogHelper.showLoading(activity, false);
        // The url is built from the caller's code id and the constant 4. FullScreenVideoAdManager
        // passes 5 here and InterstitialAdLoader passes 6.
        String url = AdReporter.buildFlowUrl(activity, codeId, 4);
        RequestBuilder builder = RequestBuilder.create();
        builder.setTag(activity.toString());
        builder.setSuffix(url);
        builder.setResponseListener(new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
                AdunionResponseDto responseDto = (AdunionResponseDto) response;
                // A null response or null data counts as failure and is reported with an empty
                // ResponseBean, not the server's.
                if (responseDto != null && responseDto.data != null) {
                    AdFlowVo vo = (AdFlowVo) responseDto.data;
                    // Only a non-empty policy id overwrites the global AdConfig.policyId; an empty
                    // one keeps the previous value.
                    if (!TextUtils.isEmpty(vo.policyId)) {
                        AdConfig.policyId = vo.policyId;
                    }
                    loadFlow(activity, vo, codeId, callback);
                } else {
                    LoadingDialogHelper.dismissLoading();
                    if (callback != null) {
                        callback.onErrorResponse(new ResponseBean());
                    }
                }
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                LoadingDialogHelper.dismissLoading();
                if (callback != null) {
                    callback.onErrorResponse(bean);
                }
            }
        });
        AdunionHttpClient.getInstance().execute(builder);
    }

    // 加载分层返回的流量列表
    private void loadFlow(final Activity activity, final AdFlowVo vo, final String codeId, final ResponseListener callback) {
        adLoader = new FlowAdLoader();
        // The loader receives the flow's league code id. The caller's codeId travels on to showAd
        // and the close callback.
        adLoader.loadAd(activity, vo, vo.getLeagueCodeId(), new LoadCallback(this, activity, vo, codeId, callback));
    }

    /**
     * Reports event 6 for the flow's league code id, league type and ad type. The response is
     * ignored, whether success or failure.
     */
    final void reportLoaded(Activity activity, AdFlowVo vo) {
        AdReporter.reportEvent(activity, vo.getLeagueCodeId(), vo.leagueType, vo.adType, null, 6, null, new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
    }

    /**
     * Keeps the arguments of one fetchFlow call so the asynchronous load result can finish that
     * call.
     */
    private class LoadCallback implements RewardLoadCallback {
        private FlowAdManager outer;
        private Activity activity;
        private AdFlowVo vo;
        private String codeId;
        private ResponseListener callback;

        LoadCallback(FlowAdManager outer, Activity activity, AdFlowVo vo, String codeId, ResponseListener callback) {
            this.outer = outer;
            this.activity = activity;
            this.vo = vo;
            this.codeId = codeId;
            this.callback = callback;
        }

        @Override
        public void onLoadedSuccess() {
            LoadingDialogHelper.dismissLoading();
            // 上报加载成功
            outer.reportLoaded(activity, vo);
            // The ad is shown at once with a null uuid. The caller's callback is reached only
            // through CloseCallback.
            outer.adLoader.showAd(activity, codeId, null, new CloseCallback(this));
        }

        private class CloseCallback implements RewardVideoListener {
            private LoadCallback loadCallback;

            CloseCallback(LoadCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose() {
                if (loadCallback.callback != null) {
                    loadCallback.callback.onSuccessResponse(loadCallback.codeId);
                }
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSkippedVideo() {
            }
        }


        @Override
        public void onLoadFailed(int code, String msg) {
            // On failure the flow shows its error toast and logs the code and message. The caller
            // gets an empty ResponseBean without them.
            LoadingDialogHelper.dismissLoading();
            vo.showErrorToast(code, msg);
            Logger.logTtad(String.format("onLoadFailed code\uff1a%s\uff0cmsg\uff1a%s", code, msg));
            if (callback != null) {
                callback.onErrorResponse(new ResponseBean());
            }
        }
    }
}
