// Stand-in for the Pangle ad SDK loader TTAdNative (no ad service here): a load answers on the main thread with an ad, or with an error when the slot has no code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /** What a network answers for a request without a code id. */
    static final int ERROR_NO_CODE_ID = 40001;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** True (and the listener told) when the slot names no code id. */
    private static boolean failed(AdSlot slot, ErrorListener listener) {
        if (!TextUtils.isEmpty(slot.codeId)) {
            return false;
        }
        TTAdSdk.post(() -> listener.onError(ERROR_NO_CODE_ID, "code id is empty"));
        return true;
    }

    /**
     * The timeout argument is ignored here, so onTimeout is never called; the real SDK calls
     * onTimeout when loading runs longer than this many milliseconds.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (!failed(slot, listener)) {
            TTSplashAd ad = new TTSplashAd(context);
            TTAdSdk.post(() -> listener.onSplashAdLoad(ad));
        }
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        if (!failed(slot, listener)) {
            TTNativeExpressAd ad = new TTNativeExpressAd(context, slot);
            TTAdSdk.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (!failed(slot, listener)) {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            // Both the load and the cached callbacks come at once here, while the real SDK calls
            // onFullScreenVideoCached only once the video file has downloaded.
            TTAdSdk.post(() -> listener.onFullScreenVideoAdLoad(ad), listener::onFullScreenVideoCached);
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!failed(slot, listener)) {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            TTAdSdk.post(() -> listener.onRewardVideoAdLoad(ad), listener::onRewardVideoCached);
        }
    }
}
