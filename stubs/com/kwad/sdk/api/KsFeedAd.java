// Stand-in for the Kuaishou ad SDK (an ad service), not shipped: it reaches no network and its ads are
// local plain placeholders.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class KsFeedAd {

    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The ad shows once its view is handed out; its Dislike button reports a dislike. */
    public View getFeedView(Context context) {
        View view = KsAdSDK.placeholder(context, Color.rgb(0x15, 0x65, 0xC0), listener::onAdClicked, "Dislike", listener::onDislikeClicked);
        new Handler(Looper.getMainLooper()).post(listener::onAdShow);
        return view;
    }

    public interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
