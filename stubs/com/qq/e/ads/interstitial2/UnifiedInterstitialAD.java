// Stand-in for the GDT ad SDK type UnifiedInterstitialAD (no ad service here): a video interstitial, half-screen or full-screen.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Map<String, Object> ext = new HashMap<>();
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private int minVideoDuration, maxVideoDuration, videoPlayPolicy;
    private boolean loaded, closed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void setVideoPlayPolicy(int policy) {
        videoPlayPolicy = policy;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    /** Every ad served here is a video ad. */
    public int getAdPatternType() {
        return 2;
    }

    public int getECPMLevel() {
        return 0;
    }

    public void loadAD() {
        AdError.post(() -> {
            if (closed) return;
            AdError error = AdError.ofPlacement(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    /**
     * Half-screen and full-screen loads are the same here, unlike the GDT SDK, where they load
     * different ad forms.
     */
    public void loadFullScreenAD() {
        loadAD();
    }

    /**
     * Open, exposure, video and close all run in one step with no screen here; the GDT SDK shows
     * the ad until the user closes it.
     */
    public void show() {
        AdError.post(() -> {
            if (closed || !loaded) return;
            loaded = false;
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoComplete();
            }
            listener.onADClosed();
        });
    }

    public void showFullScreenAD(Activity activity) {
        show();
    }

    public void close() {
        closed = true;
    }

    public void destroy() {
        closed = true;
    }
}
