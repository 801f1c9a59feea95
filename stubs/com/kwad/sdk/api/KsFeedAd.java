// Stand-in for the Kuaishou ad SDK type KsFeedAd (no ad service here): one feed ad, drawn as a plain view.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class KsFeedAd {
    private AdInteractionListener listener;
    private View feedView;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The view is made once; it is shown from the first call on. */
    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = new View(context);
            feedView.setBackgroundColor(Color.LTGRAY);
            feedView.setMinimumHeight(120);
            KsAdSDK.post(() -> {
                if (listener != null) listener.onAdShow();
            });
        }
        return feedView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
