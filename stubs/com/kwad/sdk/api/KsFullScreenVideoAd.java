// Stand-in for the Kuaishou ad SDK (an ad service), not shipped: it reaches no network and its ads are
// local plain placeholders.
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;

public class KsFullScreenVideoAd extends FullScreenAd {

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        // The config is ignored in this stub; the real SDK takes play options from it, such as
        // orientation and sound.
        play(activity, Color.rgb(0xAD, 0x14, 0x57));
    }

    @Override
    void started() {
        listener.onVideoPlayStart();
    }

    @Override
    void clicked() {
        listener.onAdClicked();
    }

    @Override
    void skipped() {
        listener.onSkippedVideo();
    }

    @Override
    void ended() {
        listener.onVideoPlayEnd();
    }

    @Override
    void dismissed() {
        listener.onPageDismiss();
    }

    public interface FullScreenVideoAdInteractionListener {

        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
