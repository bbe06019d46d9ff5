// Stand-in for the Kuaishou ad SDK (an ad service), not shipped: it reaches no network and its ads are
// local plain placeholders.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class KsAdSDK {

    private static boolean initialised;

    /** Answers the config's init callback later, on the main looper. */
    public static void init(Context context, SdkConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.appId)) {
                config.initCallback.onFail(40001, "appId is empty");
            } else {
                initialised = true;
                config.initCallback.onSuccess();
            }
        });
    }

    public static void unInit() {
        initialised = false;
    }

    public static String getSDKVersion() {
        // Always gives this fixed text in this stub, while the real SDK reports the version of the
        // library in use.
        return "stand-in-1.0";
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }

    static boolean isInitialised() {
        return initialised;
    }

    /** An ad's view: a solid-colour placeholder with the word "Ad" that calls onTap when tapped, and a button when one is named. */
    static View placeholder(Context context, int color, Runnable onTap, String button, Runnable onButton) {
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> onTap.run());
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setTextSize(32);
        view.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (button != null) {
            Button press = new Button(context);
            press.setText(button);
            press.setOnClickListener(v -> onButton.run());
            view.addView(press, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return view;
    }
}
