// Stand-in for the APICloud engine (the host program that loads the module), not shipped:
// the app's page that a module belongs to. Its window is a RelativeLayout, the Activity's content.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.io.File;

public class UZWebView {

    private final Activity activity;
    private final File widgetDir;
    private final RelativeLayout window;

    public UZWebView(Activity activity, File widgetDir) {
        this.activity = activity;
        this.widgetDir = widgetDir;
        window = new RelativeLayout(activity);
        activity.setContentView(window);
    }

    public Activity getActivity() {
        return activity;
    }

    public File getWidgetDir() {
        return widgetDir;
    }

    public RelativeLayout getWindow() {
        return window;
    }
}
