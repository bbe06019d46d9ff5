// Stand-in for the Kuaishou ad SDK (an ad service), not shipped: it reaches no network and its ads are
// local plain placeholders.
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;

public class KsInterstitialAd extends FullScreenAd {

    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        // The config is ignored in this stub; the real SDK takes play options from it, such as
        // orientation and sound.
        play(activity, Color.rgb(0x00, 0x69, 0x5C));
    }

    @Override
    void started() {
        listener.onAdShow();
        listener.onVideoPlayStart();
    }

    @Override
    void clicked() {
        listener.onAdClicked();
    }

    @Override
    void skipped() {
        listener.onSkippedAd();
    }

    @Override
    void ended() {
        listener.onVideoPlayEnd();
    }

    @Override
    void dismissed() {
        listener.onPageDismiss();
        listener.onAdClosed();
    }

    public interface AdInteractionListener {

        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onAdShow();

        void onSkippedAd();

        void onPageDismiss();

        void onAdClosed();
    }
}
