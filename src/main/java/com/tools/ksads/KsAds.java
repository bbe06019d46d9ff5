/*
 * Bridges script calls to the KsAdSDK ad library: each jsmethod_ entry point reads its parameters
 * from a UZModuleContext, and every SDK event is reported back through sendMessage as a JSON
 * object with status, code, msg, type and, for reward video, result. initSdk builds the SdkConfig
 * and starts the SDK. Each show method builds a KsScene from posId, fetches the load manager,
 * takes the first ad returned and attaches the SDK's interaction listener. One boolean flag per
 * format blocks a second show while an ad of that format is pending or on screen; close, dismiss
 * and error callbacks clear it. Splash, feed and draw ads go into RelativeLayout containers added
 * to the window and sized from screen metrics captured in the constructor, while interstitial,
 * full-screen and reward video ads are shown by the SDK over the activity.
 */
package com.tools.ksads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KsAds extends UZModule {

    /**
     * Log tag used only for the splash layout measurements.
     */
    private String TAG = "KsAds";

    private WindowManager mWindowManager;

    /**
     * Assigned on init success and fetched again from KsAdSDK before every load request, so each
     * show method uses the SDK's current manager whatever happened earlier.
     */
    private KsLoadManager mKsLoadManager;

    /**
     * The splash, feed and draw containers are built anew by each call to their show method. The
     * listeners and close methods of that format reach the view through the field, so they always
     * act on the most recently created container.
     */
    private RelativeLayout splashADContainer, bannerADContainer, feedExpressADContainer, drawExpressADContainer;

    /**
     * Holds the most recent ad of each format; a show call sets it to null or replaces it, and the
     * dismiss and close paths of the feed and draw formats set it to null.
     */
    private KsInterstitialAd interstitialAD;
    private KsFullScreenVideoAd fullScreenVideoAD;
    private KsRewardVideoAd rewardVideoAD;
    private KsFeedAd feedExpressAD;
    private KsDrawAd drawExpressAD;

    /**
     * Display size in pixels, read once in the constructor and never updated. It is the default
     * width and height for feed and draw ads and the base of the splash height.
     */
    private int width, height;

    /**
     * Each flag is true while an ad of its format is requested or on screen. A show call that
     * finds its flag set replies with type onShowing and returns, except for the draw format,
     * which closes instead.
     */
    private boolean splashADShowing = false;
    private boolean bannerADShowing = false;
    private boolean interstitialADShowing = false;
    private boolean fullScreenVideoADShowing = false;
    private boolean rewardVideoADShowing = false;
    private boolean feedExpressADShowing = false;
    private boolean drawExpressADShowing = false;

    /**
     * The metrics come from the activity's default display. A later rotation or resize does not
     * change width and height.
     */
    public KsAds(UZWebView webView) {
        super(webView);
        mWindowManager = (WindowManager)context().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        activity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    /**
     * Builds the reply {status, code, msg, type} and hands it to moduleContext.success. The put
     * calls cannot fail with these non-null keys, so the catch only logs. In this file callBack is
     * true on final events (closed, error, onShowing, init) and false on events that can be
     * followed by more.
     */
    public void sendMessage(UZModuleContext moduleContext, boolean status, int errorCode, String msg, String type, boolean callBack) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            ret.put("code",errorCode);
            ret.put("msg",msg);
            ret.put("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, callBack);
    }

    /**
     * Same as the overload above but adds a "result" object; in this file it carries the SDK
     * version on init and the reward video's ecpm, interactionType and materialType.
     */
    public void sendMessage(UZModuleContext moduleContext, boolean status, int errorCode, String msg, String type, JSONObject result, boolean callBack) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            ret.put("code",errorCode);
            ret.put("msg",msg);
            ret.put("type",type);
            ret.put("result", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, callBack);
    }

    // 初始化快手SDK
    public void jsmethod_initSdk(UZModuleContext moduleContext) {
        // appName, appKey, appWebKey and debug fall back to an empty string or false when the
        // script omits them.
        String appId = moduleContext.optString("appId");
        String appName = moduleContext.optString("appName", "");
        String appKey = moduleContext.optString("appKey", "");
        String appWebKey = moduleContext.optString("appWebKey", "");
        boolean debug = moduleContext.optBoolean("debug", false);
        // An empty appId is taken from the module's feature configuration under ksAds /
        // android_appId, so the script may leave it out if the app config supplies it.
        if (TextUtils.isEmpty(appId)) {
            appId = getFeatureValue("ksAds", "android_appId");
        }
        // The config points night theming at an assets file and turns on SDK notifications; debug
        // is the only behaviour flag the script controls.
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .appId(appId)
                .appName(appName)
                .nightThemeStyleAssetsFileName("ks_adsdk_night_styles.xml")
                .showNotification(true)
                .debug(debug)
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        // The load manager and version are only read after the SDK reports
                        // success, which makes the onInit reply the point where the SDK is ready.
                        mKsLoadManager = KsAdSDK.getLoadManager();
                        String version = KsAdSDK.getSDKVersion();
                        JSONObject result = new JSONObject();
                        try {
                            result.put("version", version);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMessage(moduleContext, true, 0, "onInitSdk", "onInit", result, true);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The SDK's own error code and message go to the script unchanged, with
                        // type onInit like the success reply.
                        sendMessage(moduleContext, false, code, msg, "onInit", true);
                    }
                }).build();
        // unInit runs before every init, so a repeated initSdk call starts from an uninitialised
        // SDK with the new config, and the init callback reports again.
        KsAdSDK.unInit();
        KsAdSDK.init(context(), sdkConfig);
    }

    // 显示开屏广告
    public void jsmethod_showSplashAD(final UZModuleContext moduleContext) {
        // A splash already on screen is not replaced; the caller gets an onShowing reply.
        if (splashADShowing) {
           sendMessage(moduleContext, true, 0, "splashADShowing", "onShowing", true);
            return;
        }
        long posId = moduleContext.optLong("posId");
        final String logo = moduleContext.optString("logo");
        // A fresh container is created on every call; the listeners below refer to it through the
        // field.
        splashADContainer = new RelativeLayout(context());
        int barStatusHeight = 0;
        // getIdentifier returns 0 when the system has no such dimen, so the bar height stays 0 and
        // adds nothing to the total.
        int statusBarHeightId = this.context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            barStatusHeight = this.context().getResources().getDimensionPixelSize(statusBarHeightId);
        }
        int barNavigationHeight = 0;
        int navigationBarHeightId = this.context().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (navigationBarHeightId > 0) {
            barNavigationHeight = this.context().getResources().getDimensionPixelSize(navigationBarHeightId);
        }

        Log.d(TAG, "barStatusHeight: " + barStatusHeight);
        Log.d(TAG, "barNavigationHeight: " + barNavigationHeight);
        Log.d(TAG, "height: " + height);

        // Adds both bars to the display height to approximate the full screen. Example: height
        // 2160, status 72, navigation 126 gives 2358; the logo strip is (int)(2358 * 0.16) = 377,
        // leaving 1981 for the ad.
        int realHeight = height + barStatusHeight + barNavigationHeight;
        int realWidth = width;
        int logoHeight = (int) (realHeight * 0.16);
        final ImageView imageView = new ImageView(context());
        // The logo params are built even without a logo; they are only used when logo is
        // non-empty, both here and in onAdShowStart.
        final RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(realWidth, logoHeight);
        if (!TextUtils.isEmpty(logo)) {
            try {
                // makeRealPath turns the script's path into a real one before guessInputStream
                // opens it; an IOException is logged and skips the rest of this block.
                InputStream in = UZUtility.guessInputStream(this.makeRealPath(logo));
                // the logo strip takes the bottom of the screen, the ad the rest
                realHeight -= logoHeight;
                imageLayoutParams.leftMargin = 0;
                imageLayoutParams.topMargin = realHeight;
                imageView.setLayoutParams(imageLayoutParams);
                imageView.setBackgroundColor(Color.WHITE);
                // The bitmap is decoded fully before the stream is closed, so the image view no
                // longer needs the stream.
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                in.close();
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Created after the logo adjustment, so the ad height is the screen height minus the logo
        // strip (1981 in the example above), or the full height without a logo.
        final RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(realWidth, realHeight);
        // The container joins the window before the request is made and stays empty until a view
        // is added on load.
        insertViewToCurWindow(splashADContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        KsScene scene = new KsScene.Builder(posId)
                .build();
        // The manager is fetched again here rather than relying on the one cached by initSdk.
        mKsLoadManager = KsAdSDK.getLoadManager();
        mKsLoadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // On a load error the container is emptied but stays in the window; the flag
                // clears so a new show is allowed.
                splashADContainer.removeAllViews();
                splashADShowing = false;
                sendMessage(moduleContext, false, code, msg, "onError", true);
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                // The interaction listener is passed in when the view is created, so every later
                // splash event arrives through the callbacks below.
                View splashView = ksSplashScreenAd.getView(context(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        // Clicks are not final, so callBack is false and later events still reach
                        // the script.
                        sendMessage(moduleContext, true, 0, "onAdClicked", "onClicked", false);
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        // A show error ends the splash the same way as a load error: empty
                        // container, cleared flag, final onError reply.
                        splashADContainer.removeAllViews();
                        splashADShowing = false;
                        sendMessage(moduleContext, false, code, msg, "onError", true);
                    }

                    @Override
                    public void onAdShowEnd() {
                        // The end of the splash undoes the fullscreen flags set in onAdShowStart
                        // by setting SYSTEM_UI_FLAG_VISIBLE, then sends the final onClosed reply.
                        splashADContainer.removeAllViews();
                        splashADShowing = false;
                        activity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        sendMessage(moduleContext, true, 0, "onAdShowEnd", "onClosed", true);
                    }

                    @Override
                    public void onAdShowStart() {
                        // API 21 and above get sticky immersive mode with hidden status and
                        // navigation bars; API 16 to 20 only hide the status bar; older versions
                        // keep the system UI as is.
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (currentapiVersion>=Build.VERSION_CODES.LOLLIPOP){
                                activity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                            } else {
                                activity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                            }
                        }

                        // The logo is added when the ad starts showing, not on load, so the strip
                        // appears together with the ad under it.
                        if (!TextUtils.isEmpty(logo)) {
                            splashADContainer.addView(imageView, imageLayoutParams);
                        }
                        sendMessage(moduleContext, true, 0, "onAdShowStart", "onShow", false);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {

                    }

                    @Override
                    public void onSkippedAd() {
                        // A skip sends two replies: onSkipped with callBack false, then, after the
                        // same cleanup as onAdShowEnd, onClosed with callBack true, so the final
                        // event comes last.
                        sendMessage(moduleContext, true, 0, "onSkippedAd", "onSkipped", false);
                        splashADContainer.removeAllViews();
                        splashADShowing = false;
                        activity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        sendMessage(moduleContext, true, 0, "onSkippedAd", "onClosed", true);
                    }
                });
                // The flag is set only once a view exists. removeAllViews empties the container
                // before the ad view is added with the height reduced for the logo.
                splashADShowing = true;
                splashADContainer.removeAllViews();
                splashADContainer.addView(splashView, adLayoutParams);
            }
        });
    }

    // 显示插屏广告
    public void jsmethod_showInterstitialAD(final UZModuleContext moduleContext) {
        // A second call while an interstitial is pending or on screen gets onShowing and returns.
        if (interstitialADShowing) {
            sendMessage(moduleContext, true, 0, "interstitialADShowing", "onShowing", true);
            return;
        }
        // The previous ad is dropped before the new request, so the field only ever holds the ad
        // of the latest call.
        interstitialAD = null;
        long posId = moduleContext.optLong("posId");
        KsScene scene = new KsScene.Builder(posId)
                .build();
        mKsLoadManager = KsAdSDK.getLoadManager();
        mKsLoadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                // A load error clears the flag and ends the call with a final onError reply.
                interstitialADShowing = false;
                sendMessage(moduleContext, false, code, msg, "onError", true);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                // Only the first ad of the list is used. A null or empty list, or a null first
                // entry, ends with a fixed message and code 0.
                if (adList != null && adList.size() > 0) {
                    interstitialAD = adList.get(0);
                    if (interstitialAD != null) {
                        interstitialAD.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                sendMessage(moduleContext, true, 0, "onAdClicked", "onClicked", false);
                            }

                            @Override
                            public void onVideoPlayStart() {

                            }

                            @Override
                            public void onVideoPlayEnd() {

                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {
                                interstitialADShowing = false;
                                // The SDK's integer extra becomes msg as text, for example extra 3
                                // gives "3", while code keeps the SDK error code.
                                sendMessage(moduleContext, false, code, extra+"", "onError", true);
                            }

                            @Override
                            public void onAdShow() {
                                sendMessage(moduleContext, true, 0, "onAdShow", "onShow", false);
                            }

                            @Override
                            public void onSkippedAd() {
                                sendMessage(moduleContext, true, 0, "onSkippedAd", "onSkipped", false);
                            }

                            @Override
                            public void onPageDismiss() {
                                // Page dismissal, not onAdClosed, is the final event for an
                                // interstitial: it clears the flag and sends onClosed with
                                // callBack true.
                                interstitialADShowing = false;
                                sendMessage(moduleContext, true, 0, "onAdClosed", "onClosed", true);
                            }

                            @Override
                            public void onAdClosed() {

                            }
                        });
                        // The flag is set just before showing, after the listener is attached, so
                        // events from the show already find it in place.
                        interstitialADShowing = true;
                        // Interstitial video plays with sound on.
                        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                                .videoSoundEnable(true)
                                .build();
                        interstitialAD.showInterstitialAd(activity(), videoPlayConfig);
                        // onLoad is sent after the show request, with callBack false so the
                        // display events that follow still reach the script.
                        sendMessage(moduleContext, true, 0, "onInterstitialAdLoad", "onLoad", false);
                    } else {
                        interstitialADShowing = false;
                        sendMessage(moduleContext, false, 0, "暂无可用插屏广告，请等待缓存加载或者重新刷新", "onError", true);
                    }

                } else {
                    interstitialADShowing = false;
                    sendMessage(moduleContext, false, 0, "暂无可用插屏广告，请等待缓存加载或者重新刷新", "onError", true);
                }
            }

        });
    }

    // 显示全屏视频广告
    public void jsmethod_showFullScreenVideoAD(final UZModuleContext moduleContext) {
        // Same guard as the other formats: an onShowing reply while one is pending or on screen.
        if (fullScreenVideoADShowing) {
            sendMessage(moduleContext, true, 0, "fullScreenVideoADShowing", "onShowing", true);
            return;
        }
        // The previous ad is dropped before the new request.
        fullScreenVideoAD = null;
        long posId = moduleContext.optLong("posId");
        KsScene scene = new KsScene.Builder(posId)
                .build();
        mKsLoadManager = KsAdSDK.getLoadManager();
        mKsLoadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                fullScreenVideoADShowing = false;
                sendMessage(moduleContext, false, code, msg, "onError", true);
            }

            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                // The first ad is used only if it is non-null and isAdEnable() is true. Each of
                // the three failures sends the same fixed message with code 0 and clears the flag.
                if (list != null && list.size() > 0) {
                    fullScreenVideoAD = list.get(0);
                    if (fullScreenVideoAD != null) {
                        if (fullScreenVideoAD.isAdEnable()) {
                            fullScreenVideoAD.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    sendMessage(moduleContext, true, 0, "onAdClicked", "onClicked", false);
                                }

                                @Override
                                public void onPageDismiss() {
                                    // Dismissal is the final event and clears the flag.
                                    // onVideoPlayEnd only reports onCompleted with callBack false,
                                    // since the page may still be open.
                                    fullScreenVideoADShowing = false;
                                    sendMessage(moduleContext, true, 0, "onPageDismiss", "onClosed", true);
                                }

                                @Override
                                public void onVideoPlayError(int code, int extra) {
                                    // Play errors are final: the flag clears and extra is sent as
                                    // msg text.
                                    fullScreenVideoADShowing = false;
                                    sendMessage(moduleContext, false, code, extra+"", "onError", true);
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    sendMessage(moduleContext, true, 0, "onVideoPlayEnd", "onCompleted", false);
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    sendMessage(moduleContext, true, 0, "onVideoPlayStart", "onShow", false);
                                }

                                @Override
                                public void onSkippedVideo() {
                                    sendMessage(moduleContext, true, 0, "onSkippedVideo", "onSkipped", false);
                                }
                            });
                            fullScreenVideoADShowing = true;
                            // showLandscape(false) asks for portrait playback.
                            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
                            fullScreenVideoAD.showFullScreenVideoAd(activity(), videoPlayConfig);
                            // onLoad follows the show request and keeps the callback open for
                            // later events.
                            sendMessage(moduleContext, true, 0, "onFullScreenVideoAdLoad", "onLoad", false);
                        } else {
                            fullScreenVideoADShowing = false;
                            sendMessage(moduleContext, false, 0, "暂无可用全屏视频广告，请等待缓存加载或者重新刷新", "onError", true);
                        }
                    } else {
                        fullScreenVideoADShowing = false;
                        sendMessage(moduleContext, false, 0, "暂无可用全屏视频广告，请等待缓存加载或者重新刷新", "onError", true);
                    }
                } else {
                    fullScreenVideoADShowing = false;
                    sendMessage(moduleContext, false, 0, "暂无可用全屏视频广告，请等待缓存加载或者重新刷新", "onError", true);
                }
            }
        });
    }

    // 显示激励视频广告
    public void jsmethod_showRewardVideoAD(final UZModuleContext moduleContext) {
        // Guard against a second reward video while one is pending or on screen.
        if (rewardVideoADShowing) {
            sendMessage(moduleContext, true, 0, "rewardVideoADShowing", "onShowing", true);
            return;
        }
        rewardVideoAD = null;
        long posId = moduleContext.optLong("posId");
        String userId = moduleContext.optString("userId", "");
        String extraData = moduleContext.optString("extraData", "");
        KsScene.Builder sceneBuilder = new KsScene.Builder(posId);
        // userId and extraData, empty strings when absent, go into the scene as reward callback
        // extra data.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("extraData", extraData);
        sceneBuilder.rewardCallbackExtraData(map);
        KsScene scene = sceneBuilder.build();
        mKsLoadManager = KsAdSDK.getLoadManager();
        mKsLoadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                rewardVideoADShowing = false;
                sendMessage(moduleContext, false, code, msg, "onError", true);
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // Only the first ad is used; its ecpm, interaction type and material type are
                // gathered once into result and attached to every later event of this ad.
                if (list != null && list.size() > 0) {
                    rewardVideoAD = list.get(0);
                    int ecpm = rewardVideoAD.getECPM();
                    int interactionType = rewardVideoAD.getInteractionType();
                    int materialType = rewardVideoAD.getMaterialType();
                    JSONObject result = new JSONObject();
                    try {
                        result.put("ecpm", ecpm);
                        result.put("interactionType", interactionType);
                        result.put("materialType", materialType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (rewardVideoAD != null) {
                        // A disabled ad, a null ad or an empty list each end with the same fixed
                        // message and code 0, without result.
                        if (rewardVideoAD.isAdEnable()) {
                            rewardVideoAD.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    sendMessage(moduleContext, true, 0, "onAdClicked", "onClicked", result, false);
                                }

                                @Override
                                public void onPageDismiss() {
                                    rewardVideoADShowing = false;
                                    // Dismissal is final: the flag clears and onClosed goes out
                                    // with callBack true.
                                    sendMessage(moduleContext, true, 0, "onPageDismiss", "onClosed", result, true);
                                }

                                @Override
                                public void onVideoPlayError(int code, int extra) {
                                    rewardVideoADShowing = false;
                                    // Play errors are final; extra becomes the msg text and code
                                    // keeps the SDK code.
                                    sendMessage(moduleContext, false, code, extra+"", "onError", result, true);
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    sendMessage(moduleContext, true, 0, "onVideoPlayEnd", "onCompleted", result, false);
                                }

                                @Override
                                public void onVideoSkipToEnd(long l) {
                                    // Skipping to the end is reported as onSkipped and is not
                                    // final; dismissal still follows.
                                    sendMessage(moduleContext, true, 0, "onVideoSkipToEnd", "onSkipped", result, false);
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    sendMessage(moduleContext, true, 0, "onVideoPlayStart", "onShow", result, false);
                                }

                                @Override
                                public void onRewardVerify() {
                                    // Reward verification is reported as type onReward with
                                    // callBack false, so the closing events can still follow.
                                    sendMessage(moduleContext, true, 0, "onRewardVerify", "onReward", result, false);
                                }

                                @Override
                                public void onRewardStepVerify(int step, int total) {

                                }

                                @Override
                                public void onExtraRewardVerify(int currentStep) {

                                }
                            });
                            rewardVideoADShowing = true;
                            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
                            // Portrait playback, like the full-screen video.
                            rewardVideoAD.showRewardVideoAd(activity(), videoPlayConfig);
                            sendMessage(moduleContext, true, 0, "onRewardVideoAdLoad", "onLoad", result, false);
                        } else {
                            rewardVideoADShowing = false;
                            sendMessage(moduleContext, false, 0, "暂无可用激励视频广告，请等待缓存加载或者重新刷新", "onError", true);
                        }
                    } else {
                        rewardVideoADShowing = false;
                        sendMessage(moduleContext, false, 0, "暂无可用激励视频广告，请等待缓存加载或者重新刷新", "onError", true);
                    }
                } else {
                    rewardVideoADShowing = false;
                    sendMessage(moduleContext, false, 0, "暂无可用激励视频广告，请等待缓存加载或者重新刷新", "onError", true);
                }
            }
        });
    }

    // 显示信息流广告（模板渲染）
    public void jsmethod_showNativeExpressAD(final UZModuleContext moduleContext) {
        // A feed ad already pending or shown gets onShowing; close it with closeNativeExpressAD
        // before showing a new one.
        if (feedExpressADShowing) {
            sendMessage(moduleContext, true, 0, "feedExpressADShowing", "onShowing", true);
            return;
        }
        long posId = moduleContext.optLong("posId");
        String frameName = moduleContext.optString("frameName", "");
        boolean fixed = moduleContext.optBoolean("fixed", false);
        boolean scroll = moduleContext.optBoolean("scroll", true);

        // Without rect the ad starts at 0,0 with the screen width and height 0. With rect all four
        // values come from it, and a missing key reads as 0: {"x":10,"y":100} gives w = 0 and h =
        // 0.
        int x = 0, y = 0, w = width, h = 0;
        JSONObject rectJson = moduleContext.optJSONObject("rect");
        if (rectJson != null) {
            x = rectJson.optInt("x");
            y = rectJson.optInt("y");
            w = rectJson.optInt("w");
            h = rectJson.optInt("h");
        }


        // A new white container, positioned by leftMargin and topMargin, is built on every call.
        feedExpressADContainer = new RelativeLayout(context());
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        feedExpressADContainer.setLayoutParams(layoutParams);
        feedExpressADContainer.setBackgroundColor(Color.WHITE);
        // The flag is set before the request, so a second call during loading already gets
        // onShowing.
        feedExpressADShowing = true;
        // The SDK gets the container width and is asked for one ad.
        KsScene scene = new KsScene.Builder(posId)
                .width(w)
                .adNum(1)
                .build();
        mKsLoadManager = KsAdSDK.getLoadManager();
        mKsLoadManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                // A load error clears the flag and ends the call.
                feedExpressADShowing = false;
                sendMessage(moduleContext, false, code, msg, "onError", true);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // A null or empty list is treated as no ad: the flag clears and a fixed error with
                // code 0 is sent.
                if (list == null || list.isEmpty()) {
                    feedExpressADShowing = false;
                    sendMessage(moduleContext, false, 0, "无广告资源", "onError", true);
                    return;
                }
                feedExpressAD = list.get(0);
                feedExpressAD.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        sendMessage(moduleContext, true, 0, "onAdClicked", "onClicked", false);
                    }

                    @Override
                    public void onAdShow() {
                        sendMessage(moduleContext, true, 0, "onAdShow", "onShow", false);
                    }

                    @Override
                    public void onDislikeClicked() {
                        // Dislike hides and empties the container and clears the flag. Its
                        // onClosed reply passes callBack false, unlike the other closing replies.
                        feedExpressAD = null;
                        feedExpressADShowing = false;
                        feedExpressADContainer.removeAllViews();
                        feedExpressADContainer.setVisibility(View.GONE);
                        sendMessage(moduleContext, true, 0, "onDislikeClicked", "onClosed", false);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                // The view is added to the container before the container goes into the window.
                // frameName, fixed and scroll pass straight to insertViewToCurWindow with the
                // rect-based params.
                View expressView = feedExpressAD.getFeedView(context());
                feedExpressADContainer.removeAllViews();
                feedExpressADContainer.addView(expressView);
                insertViewToCurWindow(feedExpressADContainer, layoutParams, frameName, fixed, scroll);
                // onLoad keeps the callback open for the show, click and dislike events.
                sendMessage(moduleContext, true, 0, "onFeedAdLoad", "onLoad", false);
            }
        });
    }

    // 关闭信息流广告（模板渲染）
    public void jsmethod_closeNativeExpressAD(UZModuleContext moduleContext) {
        // Does nothing unless a feed ad is pending or shown. It hides and empties the container
        // but sends no reply to the script.
        if (feedExpressADShowing) {
            feedExpressAD = null;
            feedExpressADShowing = false;
            feedExpressADContainer.removeAllViews();
            feedExpressADContainer.setVisibility(View.GONE);
        }
    }

    // 显示沉浸式视频广告
    public void jsmethod_showDrawExpressAD(final UZModuleContext moduleContext) {
        // Unlike the other formats, a call while a draw ad is pending or shown acts as a close: it
        // drops the ad, empties the container and returns without a reply or a new request.
        if (drawExpressADShowing) {
            drawExpressAD = null;
            drawExpressADShowing = false;
            drawExpressADContainer.removeAllViews();
            return;
        }
        long posId = moduleContext.optLong("posId");
        String frameName = moduleContext.optString("frameName", "");
        boolean fixed = moduleContext.optBoolean("fixed", false);
        boolean scroll = moduleContext.optBoolean("scroll", true);

        // Defaults fill the screen from 0,0; a rect replaces all four values, with 0 for any
        // missing key.
        int x = 0, y = 0, w = width, h = height;
        JSONObject rectJson = moduleContext.optJSONObject("rect");
        if (rectJson != null) {
            x = rectJson.optInt("x");
            y = rectJson.optInt("y");
            w = rectJson.optInt("w");
            h = rectJson.optInt("h");
        }


        drawExpressADContainer = new RelativeLayout(context());
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        drawExpressADContainer.setLayoutParams(layoutParams);
        // The flag is set before the request, so a call during loading takes the close branch
        // above.
        drawExpressADShowing = true;
        // The SDK gets both container dimensions and is asked for one ad.
        KsScene scene = new KsScene.Builder(posId)
                .width(w)
                .height(h)
                .adNum(1)
                .build();

        // The container of this call is captured so the callbacks can tell whether a later show
        // has replaced drawExpressADContainer.
        final RelativeLayout container = drawExpressADContainer;
        mKsLoadManager = KsAdSDK.getLoadManager();
        mKsLoadManager.loadDrawAd(scene, new KsLoadManager.DrawAdListener() {

            @Override
            public void onError(int code, String msg) {
                // A stale failure leaves the flag alone when a newer call owns the container, yet
                // the error reply still goes to this call's context.
                if (container == drawExpressADContainer) {
                    drawExpressADShowing = false;
                }
                sendMessage(moduleContext, false, code, msg, "onError", true);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                // Closed, or shown again, while this request was pending: the ad is dropped.
                if (!drawExpressADShowing || container != drawExpressADContainer) {
                    return;
                }
                // An empty or null list clears the flag and sends a fixed error with code 0.
                if (list == null || list.isEmpty()) {
                    drawExpressADShowing = false;
                    sendMessage(moduleContext, false, 0, "无广告资源", "onError", true);
                    return;
                }
                drawExpressAD = list.get(0);
                drawExpressAD.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        sendMessage(moduleContext, true, 0, "onAdClicked", "onClicked", false);
                    }

                    @Override
                    public void onAdShow() {
                        sendMessage(moduleContext, true, 0, "onAdShow", "onShow", false);
                    }

                    @Override
                    public void onVideoPlayStart() {
                    }

                    @Override
                    public void onVideoPlayPause() {

                    }

                    @Override
                    public void onVideoPlayResume() {

                    }

                    @Override
                    public void onVideoPlayEnd() {
                        sendMessage(moduleContext, true, 0, "onVideoPlayEnd", "onCompleted", false);
                    }

                    @Override
                    public void onVideoPlayError() {
                        // A play error is final: the flag clears and a fixed onVideoPlayError
                        // message goes out with code 0.
                        drawExpressADShowing = false;
                        sendMessage(moduleContext, false, 0, "onVideoPlayError", "onError", true);
                    }
                });
                // No removeAllViews is needed, since the stale check above ensures the container
                // is the fresh empty one from this call.
                View view = drawExpressAD.getDrawView(context());
                drawExpressADContainer.addView(view);
                insertViewToCurWindow(drawExpressADContainer, layoutParams, frameName, fixed, scroll);
                sendMessage(moduleContext, true, 0, "onDrawAdLoad", "onLoad", false);
            }
        });
    }

    // 关闭沉浸式视频广告
    public void jsmethod_closeDrawExpressAD(UZModuleContext moduleContext) {
        // Only acts while a draw ad is pending or shown. It drops the ad and empties the
        // container, leaving the container in the window and sending no reply.
        if (drawExpressADShowing) {
            drawExpressAD = null;
            drawExpressADShowing = false;
            drawExpressADContainer.removeAllViews();
        }
    }

}
