// Stand-in for the Kuaishou ad SDK (an ad service), not shipped: it reaches no network and its ads are
// local plain placeholders.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class KsDrawAd {

    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The video starts once its view is handed out and ends 5 seconds later, unless the view was taken off the screen. */
    public View getDrawView(Context context) {
        View view = KsAdSDK.placeholder(context, Color.rgb(0x4A, 0x14, 0x8C), listener::onAdClicked, null, null);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            listener.onAdShow();
            listener.onVideoPlayStart();
        });
        handler.postDelayed(() -> {
            if (view.getParent() != null) {
                listener.onVideoPlayEnd();
            }
        }, 5000);
        return view;
    }

    public interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
