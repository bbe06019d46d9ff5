// Stand-in for the Kuaishou ad SDK (an ad service), not shipped: it reaches no network and its ads are
// local plain placeholders.
// The part that the interstitial, full-screen video and reward video ads share: the page that plays them.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

abstract class FullScreenAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = () -> {
        ended();
        dismiss();
    };
    private boolean shown;
    private View page;

    public boolean isAdEnable() {
        return !shown;
    }

    /** Shows the ad's page over the activity: it starts, and 5 seconds later it ends and closes, unless Skip closes it first. */
    void play(Activity activity, int color) {
        shown = true;
        page = KsAdSDK.placeholder(activity, color, this::clicked, "Skip", () -> {
            handler.removeCallbacks(end);
            skipped();
            dismiss();
        });
        activity.addContentView(page, page.getLayoutParams());
        handler.post(this::started);
        handler.postDelayed(end, 5000);
    }

    private void dismiss() {
        ((ViewGroup) page.getParent()).removeView(page);
        dismissed();
    }

    abstract void started();

    abstract void clicked();

    abstract void skipped();

    abstract void ended();

    abstract void dismissed();
}
