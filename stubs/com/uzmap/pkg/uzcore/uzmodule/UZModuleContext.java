// Stand-in for the APICloud engine (the host program that loads the module), not shipped:
// one JavaScript call, with its parameter object and its callback.
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.Consumer;

import org.json.JSONObject;

public class UZModuleContext {

    private final JSONObject param;
    private Consumer<JSONObject> callback;

    public UZModuleContext(JSONObject param, Consumer<JSONObject> callback) {
        this.param = param;
        this.callback = callback;
    }

    public String optString(String name) {
        return param.optString(name);
    }

    public String optString(String name, String defaultValue) {
        return param.optString(name, defaultValue);
    }

    public long optLong(String name) {
        return param.optLong(name);
    }

    public boolean optBoolean(String name, boolean defaultValue) {
        return param.optBoolean(name, defaultValue);
    }

    public JSONObject optJSONObject(String name) {
        return param.optJSONObject(name);
    }

    /** Hands ret to the callback; after a reply with delete true the callback is gone and later replies are dropped. */
    public void success(JSONObject ret, boolean delete) {
        if (callback == null) {
            return;
        }
        callback.accept(ret);
        if (delete) {
            callback = null;
        }
    }
}
