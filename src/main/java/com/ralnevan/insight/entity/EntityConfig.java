package com.ralnevan.insight.entity;

import com.common.decrypt_string;
import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.device.FileResult;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app configs a record is sent for. A config is an object with the app id ("aid"); a record
 * goes out once per config it belongs to. The host's own config is the one of ApmContext's app id.
 */
public final class EntityConfig {
    private static final String AID = "aid";
    private static final String CALLBACK_FILE = "callbacks.json";

    private EntityConfig() {
    }

    /** Called with each copy of a record, one per config. */
    public interface EntryCallback {
        void onEntry(JSONObject entry);
    }

    private static JSONObject appConfig() {
        JSONObject config = new JSONObject();
        try {
            config.put(AID, ApmContext.getAppId());
        } catch (Throwable ignored) {
        }
        return config;
    }

    /** The body of a config request: the app id and the device id. */
    public static JSONObject create() {
        JSONObject body = appConfig();
        try {
            body.put(decrypt_string.decrypt(new int[]{25056, 140, 129, 149, 142, 131, 136, 191, 132, 137, 132}), ApmContext.getDeviceId());
        } catch (Throwable ignored) {
        }
        return body;
    }

    /** The names whose config must be cached: one per app id. */
    public static List<String> getRequiredKeys() {
        return Collections.singletonList(ApmContext.getAppId());
    }

    public static int getRequiredKeyCount() {
        return getRequiredKeys().size();
    }

    /** The configs of the given app id. */
    public static JSONArray a(Object key) {
        JSONObject config = new JSONObject();
        try {
            config.put(AID, String.valueOf(key));
        } catch (Throwable ignored) {
        }
        return new JSONArray().put(config);
    }

    /**
     * The configs a Java crash belongs to, also written to the crash directory's callback file
     * for the upload. Null when no app id is set, so the crash belongs to no config.
     */
    public static JSONArray collectExtra(Throwable throwable, Thread thread, File crashDir) {
        if (ApmContext.getAppId().length() == 0) {
            return null;
        }
        JSONArray configs = new JSONArray().put(appConfig());
        try {
            crashDir.mkdirs();
            FileResult.writeJsonArray(getCallbackFile(crashDir), configs);
        } catch (Throwable e) {
            IoUtils.logThrowable(e);
        }
        return configs;
    }

    public static File getCallbackFile(File crashDir) {
        return new File(crashDir, CALLBACK_FILE);
    }

    /**
     * The configs a stack belongs to. No SDK registers its own packages here, so every stack
     * belongs to the host's config alone.
     */
    public static JSONArray parseStack(String stack) {
        return new JSONArray().put(appConfig());
    }

    /**
     * The configs a crash of the given source and tag goes to: the ones given (no config in the
     * tree names a source or tag), the host's config when none is given.
     */
    public static JSONArray filter(String source, String tag, JSONArray configs) {
        if (configs == null) {
            return new JSONArray().put(appConfig());
        }
        return configs;
    }

    /** Hands the callback one copy of the record per config, with the config's app id set. */
    public static void dispatch(JSONObject data, JSONArray configs, EntryCallback callback) {
        if (configs == null) {
            return;
        }
        for (int i = 0; i < configs.length(); i++) {
            JSONObject config = configs.optJSONObject(i);
            if (config == null) {
                continue;
            }
            try {
                JSONObject entry = new JSONObject(data.toString());
                entry.put(AID, config.optString(AID));
                callback.onEntry(entry);
            } catch (Throwable e) {
                IoUtils.logThrowable(e);
            }
        }
    }

    /**
     * What a caught throwable is reported under: empty, as the tree names none of its fields (the
     * report carries the stack itself).
     */
    public static JSONObject keyInfo(Object key, Throwable throwable, StackTraceElement[] stackTrace) {
        return new JSONObject();
    }
}
