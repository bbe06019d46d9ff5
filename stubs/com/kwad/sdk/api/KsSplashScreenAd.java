// Stand-in for the Kuaishou ad SDK (an ad service), not shipped: it reaches no network and its ads are
// local plain placeholders.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class KsSplashScreenAd {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The ad starts once its view is handed out; its 5-second countdown ends it, unless Skip stops it. */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        // This stub never calls onAdShowError or any download-tips callback; in the Kuaishou SDK
        // these report a failed show and its download dialog.
        Runnable end = listener::onAdShowEnd;
        View view = KsAdSDK.placeholder(context, Color.rgb(0xE6, 0x51, 0x00), listener::onAdClicked, "Skip", () -> {
            handler.removeCallbacks(end);
            listener.onSkippedAd();
        });
        handler.post(listener::onAdShowStart);
        handler.postDelayed(end, 5000);
        return view;
    }

    public interface SplashScreenAdInteractionListener {

        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onSkippedAd();
    }
}
