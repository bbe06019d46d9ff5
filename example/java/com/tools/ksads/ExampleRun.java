/*
 * Plays a script of page calls against the real module classes on a Robolectric activity. Each
 * line of the form module.method(json) is matched, and the module it names is made once through
 * the class module.json gives it, then reused for later lines. Its jsmethod_ method is called with
 * a context that prints each reply. After every call the main looper is drained, so replies that
 * arrive later, including those of ads that end after a delay, print before the next line is
 * echoed.
 */
package com.tools.ksads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The engine's part for the example app in example/widget: it makes the page, finds each module through
 * module.json, plays a script of the page's JavaScript calls, one a line, and prints every reply.
 * Started with: mvn test -Dtest=ExampleRun [-Dscript=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Groups are module, method and argument text: ksAds.showSplashAD({"posId":1}); gives ksAds,
     * showSplashAD and {"posId":1}. Lines that don't match, such as blanks and comments, are
     * skipped.
     */
    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\);?");

    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sends android.util.Log output to the console, so lines the SDK logs appear among the
        // replies.
        ShadowLog.stream = System.out;
        UZWebView page = new UZWebView(activity, new File("example/widget"));
        Map<String, Object> modules = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "example/script.js")))) {
            Matcher call = CALL.matcher(line.trim());
            if (!call.matches()) {
                continue;
            }
            System.out.println("> " + line.trim());
            String name = call.group(1);
            String method = call.group(2);
            if (!modules.containsKey(name)) {
                // Made only on its first call and kept, so state such as an initialised SDK
                // carries over to later lines.
                modules.put(name, Class.forName(moduleClass(name)).getConstructor(UZWebView.class).newInstance(page));
            }
            Object module = modules.get(name);
            // Empty parentheses give an empty object; any other text must be one JSON object, or
            // the run stops with a JSONException.
            JSONObject param = call.group(3).trim().isEmpty() ? new JSONObject() : new JSONObject(call.group(3));
            UZModuleContext context = new UZModuleContext(param, ret -> System.out.println(method + ": " + ret));
            module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
            runMainLooper();
        }
    }

    /** Runs the main looper until no task is left, delayed ones and those they post included, so ads play to their end. */
    static void runMainLooper() {
        while (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() != 0) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        }
    }

    /** The class that module.json registers under a module's name. */
    static String moduleClass(String name) throws Exception {
        try (InputStream in = ExampleRun.class.getResourceAsStream("/module.json")) {
            JSONArray modules = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("modules");
            for (int i = 0; i < modules.length(); i++) {
                if (name.equals(modules.getJSONObject(i).getString("name"))) {
                    return modules.getJSONObject(i).getString("class");
                }
            }
        }
        throw new IllegalArgumentException("no module " + name + " in module.json");
    }
}
