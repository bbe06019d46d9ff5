/*
 * Tests the ksAds module by calling its jsmethod_ methods as the page's JavaScript would. Each
 * test checks the reply types in the order they arrive and the views each ad leaves in the page
 * window. Time is driven by hand on the main looper: idle runs only what is due now, such as load
 * answers and ad starts, while finish also runs the delayed ends five seconds on. setUp first
 * initialises the SDK from the example widget's config.xml, so every test starts with loads that
 * can succeed.
 */
package com.tools.ksads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KsAdsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private UZWebView page;
    private KsAds ksAds;
    private final List<JSONObject> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new UZWebView(activity, new File("example/widget"));
        ksAds = module(page);
        ksAds.jsmethod_initSdk(call("{}", replies));
        // The SDK's init answer is posted to the main looper, so it must run before any test loads
        // an ad; a load answered before it fails with an error.
        finish();
        replies.clear();
    }

    /** The module as the engine makes it: its class found through module.json, made with the page. */
    private static KsAds module(UZWebView page) throws Exception {
        return (KsAds) Class.forName(ExampleRun.moduleClass("ksAds")).getConstructor(UZWebView.class).newInstance(page);
    }

    /** A page of an app whose config.xml has no ksAds feature. */
    private UZWebView pageWithoutFeature() throws Exception {
        // An empty widget element declares no features, so no appId can come from it. newFile
        // throws if the file already exists, so call this at most once per test.
        Files.writeString(folder.newFile("config.xml").toPath(), "<widget/>");
        return new UZWebView(activity, folder.getRoot());
    }

    private static UZModuleContext call(String param, List<JSONObject> into) throws Exception {
        return new UZModuleContext(new JSONObject(param), into::add);
    }

    private UZModuleContext call(String param) throws Exception {
        return call(param, replies);
    }

    /** Calls the show method of that name, as the page's JavaScript does. */
    private void show(String method, String param, List<JSONObject> into) throws Exception {
        KsAds.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(ksAds, call(param, into));
    }

    private static List<String> types(List<JSONObject> replies) {
        List<String> types = new ArrayList<>();
        for (JSONObject reply : replies) {
            types.add(reply.optString("type"));
        }
        return types;
    }

    /** Runs what is due now: loads answer, ads start. */
    private static void idle() {
        // Runs tasks due at the current clock without moving it, so anything posted with a delay,
        // such as an ad's five-second end, stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void finish() {
        ExampleRun.runMainLooper();
    }

    private RelativeLayout lastInWindow() {
        // Assumes the most recent show added its container last to the page window.
        return (RelativeLayout) page.getWindow().getChildAt(page.getWindow().getChildCount() - 1);
    }

    private void press(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The last match is pressed, so with several ads on screen the one added latest is meant;
        // with no match this throws IndexOutOfBoundsException.
        found.get(found.size() - 1).performClick();
    }

    @Test
    public void initSdkRepliesWithTheSdkVersion() throws Exception {
        KsAds other = module(pageWithoutFeature());
        // With the appId passed in, init succeeds even though this page's config.xml names none.
        other.jsmethod_initSdk(call("{\"appId\":\"90009\",\"appName\":\"test\",\"debug\":true}"));
        finish();
        assertEquals(List.of("onInit"), types(replies));
        assertTrue(replies.get(0).getBoolean("status"));
        assertTrue(replies.get(0).getJSONObject("result").getString("version").length() > 0);
    }

    @Test
    public void initSdkTakesTheAppIdFromConfigXmlAndReportsFailure() throws Exception {
        ksAds.jsmethod_initSdk(call("{}"));
        finish();
        assertTrue(replies.get(0).getBoolean("status"));

        List<JSONObject> failed = new ArrayList<>();
        KsAds noConfig = module(pageWithoutFeature());
        // No appId here and none in config.xml, yet the reply must still be onInit, with status
        // false, rather than onError.
        noConfig.jsmethod_initSdk(call("{}", failed));
        finish();
        assertEquals(List.of("onInit"), types(failed));
        assertEquals(false, failed.get(0).getBoolean("status"));
    }

    @Test
    public void showSplashADShowsTheAdUntilItCloses() throws Exception {
        ksAds.jsmethod_showSplashAD(call("{\"posId\":1}"));
        // After idle the load has answered and the splash has started, but its timed end has not
        // yet run.
        idle();
        RelativeLayout container = lastInWindow();
        assertEquals(List.of("onShow"), types(replies));
        assertEquals(1, container.getChildCount());
        finish();
        assertEquals(List.of("onShow", "onClosed"), types(replies));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashWithLogoLeavesTheBottomSixteenPercentOfTheScreenToIt() throws Exception {
        ksAds.jsmethod_showSplashAD(call("{\"posId\":1,\"logo\":\"widget://res/logo.png\"}"));
        idle();
        Resources res = activity.getResources();
        // The strip is measured against the full screen height, status and navigation bars
        // included. If whole were 1000 pixels, strip would be 160, the ad 840 high, and the logo
        // placed 840 down with a height of 160; the int cast drops any fraction.
        int whole = res.getDisplayMetrics().heightPixels
                + res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"))
                + res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
        int strip = (int) (whole * 0.16);
        RelativeLayout container = lastInWindow();
        assertEquals(whole - strip, container.getChildAt(0).getLayoutParams().height);
        ImageView logo = (ImageView) container.getChildAt(1);
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        assertEquals(whole - strip, logoParams.topMargin);
        assertEquals(strip, logoParams.height);
        assertTrue(logo.getDrawable() != null);
    }

    @Test
    public void skippedSplashSendsSkippedThenClosedAndNothingMore() throws Exception {
        ksAds.jsmethod_showSplashAD(call("{\"posId\":1}"));
        idle();
        View ad = lastInWindow().getChildAt(0);
        press("Skip");
        // Neither this tap after Skip nor the tasks that finish runs may add any reply.
        ad.performClick();
        finish();
        assertEquals(List.of("onShow", "onSkipped", "onClosed"), types(replies));
    }

    @Test
    public void showInterstitialADPlaysToItsClose() throws Exception {
        ksAds.jsmethod_showInterstitialAD(call("{\"posId\":1}"));
        finish();
        // The expected list has no reply for the video's start or end, only onLoad, onShow and
        // onClosed.
        assertEquals(List.of("onLoad", "onShow", "onClosed"), types(replies));
    }

    @Test
    public void showFullScreenVideoADPlaysToItsClose() throws Exception {
        ksAds.jsmethod_showFullScreenVideoAD(call("{\"posId\":1}"));
        finish();
        // onCompleted comes from the video's end, which finish reaches five seconds on.
        assertEquals(List.of("onLoad", "onShow", "onCompleted", "onClosed"), types(replies));
    }

    @Test
    public void showRewardVideoADRewardsAndCarriesTheAdValuesOnEveryReply() throws Exception {
        ShadowLog.clear();
        ksAds.jsmethod_showRewardVideoAD(call("{\"posId\":1,\"userId\":\"u7\",\"extraData\":\"level-3\"}"));
        finish();
        // onReward follows onCompleted because the SDK reports the video's end before verifying
        // the reward.
        assertEquals(List.of("onLoad", "onShow", "onCompleted", "onReward", "onClosed"), types(replies));
        for (JSONObject reply : replies) {
            JSONObject result = reply.getJSONObject("result");
            // Every reply, onLoad included, must carry the loaded ad's eCPM and types, which the
            // SDK gives as fixed numbers.
            assertEquals(120, result.getInt("ecpm"));
            assertEquals(1, result.getInt("interactionType"));
            assertEquals(1, result.getInt("materialType"));
        }
        // The log was cleared before the show, so the first KsAdSDK entry is the reward data. Its
        // key=value text shows that userId and extraData went into the scene's extra data map.
        String rewardData = ShadowLog.getLogsForTag("KsAdSDK").get(0).msg;
        assertTrue(rewardData.contains("userId=u7") && rewardData.contains("extraData=level-3"));
    }

    @Test
    public void showNativeExpressADPlacesAWhiteContainerAtRect() throws Exception {
        ksAds.jsmethod_showNativeExpressAD(call("{\"posId\":1,\"rect\":{\"x\":10,\"y\":20,\"w\":300,\"h\":150}}"));
        finish();
        RelativeLayout container = lastInWindow();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The rect's numbers must land unchanged in the margins and size, with no density scaling.
        assertEquals(List.of(10, 20, 300, 150), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals(Color.WHITE, ((ColorDrawable) container.getBackground()).getColor());
        container.getChildAt(0).performClick();
        press("Dislike");
        // A tap on the ad gives onClicked, and Dislike closes it: onClosed is sent, then the
        // container is hidden.
        assertEquals(List.of("onLoad", "onShow", "onClicked", "onClosed"), types(replies));
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void closeNativeExpressADEmptiesAndHidesItsContainer() throws Exception {
        ksAds.jsmethod_showNativeExpressAD(call("{\"posId\":1,\"rect\":{\"x\":0,\"y\":0,\"w\":300,\"h\":150}}"));
        finish();
        RelativeLayout container = lastInWindow();
        ksAds.jsmethod_closeNativeExpressAD(call("{}"));
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void showDrawExpressADPlaysItsVideoAtRect() throws Exception {
        ksAds.jsmethod_showDrawExpressAD(call("{\"posId\":1,\"rect\":{\"x\":0,\"y\":50,\"w\":320,\"h\":400}}"));
        finish();
        // No onClosed: the draw ad stays up after its video ends.
        assertEquals(List.of("onLoad", "onShow", "onCompleted"), types(replies));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lastInWindow().getLayoutParams();
        assertEquals(List.of(50, 320, 400), List.of(params.topMargin, params.width, params.height));
    }

    @Test
    public void closeDrawExpressADRemovesItsViews() throws Exception {
        ksAds.jsmethod_showDrawExpressAD(call("{\"posId\":1}"));
        idle();
        RelativeLayout container = lastInWindow();
        ksAds.jsmethod_closeDrawExpressAD(call("{}"));
        assertEquals(0, container.getChildCount());
        // closed while its load is still pending: the ad that loads then is not shown
        int views = page.getWindow().getChildCount();
        // Show then close before the looper runs: the load answers later, and finish must add no
        // view for it.
        ksAds.jsmethod_showDrawExpressAD(call("{\"posId\":1}"));
        ksAds.jsmethod_closeDrawExpressAD(call("{}"));
        finish();
        assertEquals(views, page.getWindow().getChildCount());
    }

    @Test
    public void secondShowDrawExpressADClosesTheAdWithoutReply() throws Exception {
        ksAds.jsmethod_showDrawExpressAD(call("{\"posId\":1}"));
        idle();
        RelativeLayout container = lastInWindow();
        List<JSONObject> second = new ArrayList<>();
        // A second show while one is up removes the first and, even after finish, sends the second
        // call no reply at all.
        ksAds.jsmethod_showDrawExpressAD(call("{\"posId\":1}", second));
        finish();
        assertEquals(0, container.getChildCount());
        assertEquals(List.of(), second);
    }

    @Test
    public void eachShowRepliesOnShowingWhileItsAdShows() throws Exception {
        // showDrawExpressAD is left out, since a second call of it closes its ad instead. Each
        // pass leaves its ad up, and the looper does not run between the two calls, so onShowing
        // must come at once.
        for (String method : List.of("showSplashAD", "showInterstitialAD", "showFullScreenVideoAD", "showRewardVideoAD", "showNativeExpressAD")) {
            List<JSONObject> second = new ArrayList<>();
            show(method, "{\"posId\":1}", replies);
            idle();
            show(method, "{\"posId\":1}", second);
            assertEquals(method, List.of("onShowing"), types(second));
        }
    }

    @Test
    public void eachShowRepliesOnErrorWhenTheLoadFailsAndCanBeCalledAgain() throws Exception {
        for (String method : List.of("showSplashAD", "showInterstitialAD", "showFullScreenVideoAD", "showRewardVideoAD", "showNativeExpressAD", "showDrawExpressAD")) {
            List<JSONObject> failed = new ArrayList<>();
            List<JSONObject> again = new ArrayList<>();
            // No posId, so the load is expected to fail; the loader rejects a posId that is not
            // above zero.
            show(method, "{}", failed);
            finish();
            assertEquals(method, List.of("onError"), types(failed));
            assertEquals(method, false, failed.get(0).getBoolean("status"));
            show(method, "{\"posId\":1}", again);
            idle();
            // The failed show must not leave its method busy. After idle the load has answered, so
            // there is a first reply to compare.
            assertNotEquals(method, "onShowing", types(again).get(0));
        }
    }
}
