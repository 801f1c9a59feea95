// Stand-in for the Pangle ad SDK type TTSplashAd (no ad service here): a plain view; once the code listens, it shows and its countdown ends.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View splashView;
    private TTAppDownloadListener downloadListener;

    TTSplashAd(Context context) {
        splashView = new FrameLayout(context);
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** The code adds the view first and then listens, so the show and the end of the countdown follow. */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        int type = getInteractionType();
        TTAdSdk.post(() -> listener.onAdShow(splashView, type), listener::onAdTimeOver);
    }
}
