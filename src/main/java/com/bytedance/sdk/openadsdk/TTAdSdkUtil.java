/*
 * Ad SDK glue with three jobs. init builds the SDK config from AdConfig values and logs the
 * outcome. requestPermissionIfNecessary asks an activity for the phone-state and coarse-location
 * permissions it lacks. playAdVideo loads a full-screen video through the shared
 * FullScreenVideoAdManager and maps its close and failure callbacks onto a ResponseListener.
 */
package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.lanlelin.adunion.FullScreenVideoAdManager;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.reward.RewardLoadCallback;
import cn.lanlelin.adunion.reward.RewardVideoListener;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲（直连）初始化、权限申请，以及按服务器流量播放激励视频
 */
public class TTAdSdkUtil {

    /**
     * Request code the activity receives in onRequestPermissionsResult for this permission
     * request.
     */
    private static final int REQUEST_CODE_PERMISSION = 1001;

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static void init(Context context) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AdConfig.pangleAppId)
                .appName(AdConfig.appName)
                .debug(AppContext.isDebugOrDev())
                .build();
        TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                Logger.logTtad("TTAdSdk init success");
            }

            @Override
            public void fail(int code, String msg) {
                AdLog.logError("TTAdSdk init fail, code=" + code + ", msg=" + msg);
            }
        });
    }

    /**
     * 在页面中申请广告需要的、尚未授予的权限
     */
    public static void requestPermissionIfNecessary(Context context) {
        // Runtime permission requests need an Activity, so any other context makes this a no-op.
        if (!(context instanceof Activity)) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Only missing permissions are requested, and nothing is requested when all are granted,
        // so repeated calls don't prompt the user again.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * 按服务器下发的激励视频流量加载并播放，关闭时回调 onSuccessResponse(adKey)，失败回调 onErrorResponse
     */
    public static void playAdVideo(final Activity activity, final String adKey, final ResponseListener listener) {
        final FullScreenVideoAdManager manager = FullScreenVideoAdManager.getInstance();
        // The listener is set before startNewRequest so the load outcome reaches it.
        manager.setListener(new RewardLoadCallback() {
            @Override
            public void onLoadedSuccess() {
                manager.showAd(activity, adKey, new RewardVideoListener() {
                    @Override
                    public void onAdClose() {
                        // Success fires on close rather than on reward, so onReward and
                        // onSkippedVideo don't affect the outcome. The listener receives adKey as
                        // its data.
                        listener.onSuccessResponse(adKey);
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors during showing reuse onLoadFailed, so the caller sees one error
                        // shape either way.
                        onLoadFailed(code, msg);
                    }

                    @Override
                    public void onReward() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                // The SDK's code and message become the ResponseBean's error code and description.
                ResponseBean bean = new ResponseBean();
                bean.setErrorCode(code);
                bean.setErrorDesc(msg);
                listener.onErrorResponse(bean);
            }
        });
        manager.startNewRequest(activity);
    }
}
