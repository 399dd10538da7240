package com.bytedance.sdk.component.router.config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Where the router's config groups are kept once the settings hand them over. */
public class ParserUtils {

    /** The config groups by name. */
    public static class ParserRegistry {
        private static final Map<String, ConfigGroup> groups = new ConcurrentHashMap<>();

        /** Each key of the object names one group and holds it; a later group replaces one of the same name. */
        public static void register(JSONObject settings) {
            if (settings == null) {
                return;
            }
            Iterator<String> keys = settings.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                JSONObject group = settings.optJSONObject(name);
                if (group == null) {
                    continue;
                }
                try {
                    groups.put(name, new ConfigGroup(new JSONObject().put(name, group)));
                } catch (JSONException ignored) {
                    // a name that JSON refuses is left out
                }
            }
        }

        public static ConfigGroup getGroup(String name) {
            return name == null ? null : groups.get(name);
        }
    }
}
