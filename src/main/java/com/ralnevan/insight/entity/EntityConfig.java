package com.ralnevan.insight.entity;

import android.os.Build;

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

    /** The body of a config request: the app id and the device it runs on. */
    public static JSONObject create() {
        JSONObject body = appConfig();
        try {
            body.put(decrypt_string.decrypt(new int[]{25056, 140, 129, 149, 142, 131, 136, 191, 132, 137, 132}), ApmContext.getDeviceId());
            body.put("os", "Android");
            body.put("os_api", Build.VERSION.SDK_INT);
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
     * The given configs that name no source or tag, or the ones given; the host's config when
     * none is given.
     */
    public static JSONArray filter(String source, String tag, JSONArray configs) {
        if (configs == null) {
            return new JSONArray().put(appConfig());
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < configs.length(); i++) {
            JSONObject config = configs.optJSONObject(i);
            if (config != null && matches(config.optString("source", null), source)
                    && matches(config.optString("tag", null), tag)) {
                result.put(config);
            }
        }
        return result;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.equals(value);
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

    /** What a caught throwable is reported under: its key and where it was thrown. */
    public static JSONObject keyInfo(Object key, Throwable throwable, StackTraceElement[] stackTrace) {
        JSONObject info = new JSONObject();
        try {
            info.put("key", String.valueOf(key));
            info.put("exception", throwable.getClass().getName());
            if (stackTrace.length > 0) {
                info.put("top_frame", stackTrace[0].toString());
            }
        } catch (Throwable ignored) {
        }
        return info;
    }
}
