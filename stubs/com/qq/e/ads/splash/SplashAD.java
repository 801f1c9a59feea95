// Stand-in for the GDT ad SDK type SplashAD (no ad service here): fetches a splash ad and shows it in the container until it ends.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the SDK's splash, one post adds a gray view and fires loaded, present, exposure, zero
 * tick and dismissed, ignoring skip view and fetch delay.
 */
public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Map<String, String> ext = new HashMap<>();

    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public int getECPMLevel() {
        return 0;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdError.post(() -> {
            AdError error = AdError.ofPlacement(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            View ad = new View(activity);
            ad.setBackgroundColor(Color.LTGRAY);
            container.addView(ad, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(0);
            listener.onADDismissed();
        });
    }
}
