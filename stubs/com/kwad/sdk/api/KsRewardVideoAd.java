// Stand-in for the Kuaishou ad SDK (an ad service), not shipped: it reaches no network and its ads are
// local plain placeholders.
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

public class KsRewardVideoAd extends FullScreenAd {

    private final KsScene scene;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(KsScene scene) {
        this.scene = scene;
    }

    public int getECPM() {
        // A fixed 120 in this stub; the real SDK gives the loaded ad's own eCPM, and the two type
        // getters below likewise report the ad's own kinds.
        return 120;
    }

    public int getInteractionType() {
        return 1;
    }

    public int getMaterialType() {
        return 1;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        play(activity, Color.rgb(0x2E, 0x7D, 0x32));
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
        listener.onVideoSkipToEnd(5000);
    }

    /** A video watched to its end earns the reward; the app's server would get the scene's reward callback data. */
    @Override
    void ended() {
        listener.onVideoPlayEnd();
        Log.i("KsAdSDK", "reward callback extra data: " + scene.rewardCallbackExtraData);
        listener.onRewardVerify();
    }

    @Override
    void dismissed() {
        listener.onPageDismiss();
    }

    public interface RewardAdInteractionListener {

        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int step, int total);

        void onExtraRewardVerify(int currentStep);
    }
}
