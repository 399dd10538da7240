/*
 * Resolves download configuration values by layering per-download JSON over global experiment
 * settings. The static initialiser, and any later loadGlobalSettings call, reads the globals: a
 * map of keys whose per-download values are ignored, an app-level boolean section with an optional
 * blanket override, and a local-only switch that sends every per-download lookup to the default
 * instance. Per-download instances come from a download's stored settings string or from a JSON
 * object bound by bindJson. They are cached in an LRU map by id, behind a one-entry lastSettings
 * shortcut. Numeric, string and JSON getters prefer the per-download value and otherwise read the
 * live global settings, while boolean getters consult the nested app sections.
 */
package com.ss.android.socialbase.downloader.settings;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.messages.LruHashMap;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载设置工具类，负责解析全局设置和单个下载任务的设置
 */
public class DownloadSettings {

    /**
     * A key set to 1 here makes every per-download lookup of that key fall through to the global
     * value; see hasGlobalFlag.
     */
    private static JSONObject globalConfig;
    /**
     * The global boolean section read by getBooleanWithDefault. setGlobalSetting creates it when
     * it is absent.
     */
    private static JSONObject globalSettings;
    /**
     * Null when the section has no override key. Otherwise it answers boolean lookups whose key is
     * absent from globalSettings.
     */
    private static Boolean globalOverride;
    private static boolean useLocal;

    /**
     * Keyed by download id and guarded by synchronising on itself.
     */
    private static final LruHashMap<Integer, DownloadSettings> settingsCache =
            new LruHashMap<Integer, DownloadSettings>(16, 16);
    /**
     * Holds no JSON, so every getter on it reads only the global values. It is shared by all
     * downloads that lack their own settings.
     */
    private static final DownloadSettings defaultSettings = new DownloadSettings(null);
    /**
     * Read and written without a lock, so it serves only as a fast path in front of the
     * synchronised cache.
     */
    private static DownloadSettings lastSettings;

    static {
        // Running at class load puts the globals in place before any instance is built.
        loadGlobalSettings();
    }

    /**
     * 加载全局设置
     */
    public static void loadGlobalSettings() {
        JSONObject result = DownloadFacade.getExpSettings();

        // Only an exact 1 turns local-only mode on.
        useLocal = result.optInt(decrypt_string.decrypt(new int[]{5267, 247, 250, 224, 242, 241, 255, 246, 204, 231, 242, 224, 248, 204, 224, 246, 231, 231, 250, 253, 244}), 0) == 1;
        globalConfig = result.optJSONObject(decrypt_string.decrypt(new int[]{49554, 246, 251, 225, 243, 240, 254, 247, 246, 205, 230, 243, 225, 249, 205, 249, 247, 235, 225}));

        JSONObject appConfig = result.optJSONObject(decrypt_string.decrypt(new int[]{15183, 45, 58, 40, 41, 38, 55}));
        Boolean override = null;
        // The has check keeps globalOverride null when the key is missing, so "unset" stays
        // distinct from "set to 0".
        if (appConfig != null && appConfig.has(decrypt_string.decrypt(new int[]{33930, 238, 239, 236, 235, 255, 230, 254}))) {
            override = appConfig.optInt(decrypt_string.decrypt(new int[]{33930, 238, 239, 236, 235, 255, 230, 254}), 0) == 1;
        }
        globalSettings = appConfig;
        globalOverride = override;
    }

    private DownloadSettings(JSONObject json) {
        jsonSettings = json;
        JSONObject appSettings = null;
        Boolean override = null;

        // The app section is used only when the global config does not flag its key. Its override
        // is dropped, leaving appOverride null, when the override key is flagged globally.
        if (json != null && !hasGlobalFlag(decrypt_string.decrypt(new int[]{51085, 239, 248, 234, 235, 228, 245}))) {
            JSONObject app = json.optJSONObject(decrypt_string.decrypt(new int[]{51085, 239, 248, 234, 235, 228, 245}));
            if (app != null && app.has(decrypt_string.decrypt(new int[]{1074, 86, 87, 84, 83, 71, 94, 70})) && !hasGlobalFlag(decrypt_string.decrypt(new int[]{1074, 86, 87, 84, 83, 71, 94, 70}))) {
                override = app.optInt(decrypt_string.decrypt(new int[]{1074, 86, 87, 84, 83, 71, 94, 70}), 0) == 1;
            }
            appSettings = app;
        }

        this.appSettings = appSettings;
        this.appOverride = override;
    }

    private final JSONObject jsonSettings;
    private final JSONObject appSettings;
    private final Boolean appOverride;
    /**
     * Reassigned by obtainSettings and bindJson. On the shared default instance it holds whichever
     * id was assigned last.
     */
    private int downloadId;

    /**
     * 获取全局设置 JSON
     */
    public static JSONObject getGlobalConfig() {
        // Read live on each call. The numeric and string getters therefore see the current facade
        // settings, unlike the boolean getters, which use the snapshot taken by
        // loadGlobalSettings.
        return DownloadFacade.getExpSettings();
    }

    /**
     * 在运行时修改全局设置
     */
    public static void setGlobalSetting(String key, boolean value) {
        try {
            if (globalSettings == null) {
                globalSettings = new JSONObject();
            }
            // The change is made only in memory and affects only boolean getters; the next
            // loadGlobalSettings replaces it. A JSONException from put is swallowed.
            globalSettings.put(key, value ? 1 : 0);
        } catch (JSONException ignored) {
        }
    }

    public static DownloadSettings getDefault() {
        return defaultSettings;
    }

    public static DownloadSettings getSettings(int downloadId) {
        return obtainSettings(downloadId, null);
    }

    public static DownloadSettings getSettingsFor(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return defaultSettings;
        }
        return obtainSettings(downloadInfo.getId(), downloadInfo);
    }

    private static DownloadSettings obtainSettings(int taskId, DownloadInfo providedInfo) {
        // Repeated lookups for the same id skip the cache lock.
        DownloadSettings holder = lastSettings;
        if (holder != null && holder.downloadId == taskId) {
            return holder;
        }

        DownloadSettings cached;
        synchronized (settingsCache) {
            cached = settingsCache.get(taskId);
        }

        if (cached == null) {
            // Either loader may return defaultSettings, which is then cached under this id as
            // well.
            cached = providedInfo == null ? loadForId(taskId) : parseFromInfo(providedInfo);
            synchronized (settingsCache) {
                settingsCache.put(taskId, cached);
            }
        }

        // Example: ids 5 and 7 have no setting string, so both map to defaultSettings. After
        // getSettings(7) its downloadId is 7, and the shortcut matches 7 only.
        cached.downloadId = taskId;
        lastSettings = cached;
        return cached;
    }

    public boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        // Order: the app key, then the app override, then the global key, then the global
        // override, then the default. Example: app {"x":0} with global {"x":1} gives false; if x
        // is flagged globally, the app section is skipped and the result is true. Only a value of
        // 1 reads as true, so 2 gives false.
        if (appSettings != null && !hasGlobalFlag(key)) {
            if (appSettings.has(key)) {
                return appSettings.optInt(key, defaultValue ? 1 : 0) == 1;
            }
            if (appOverride != null) {
                return appOverride;
            }
        }
        if (globalSettings != null) {
            if (globalSettings.has(key)) {
                return globalSettings.optInt(key, defaultValue ? 1 : 0) == 1;
            }
            if (globalOverride != null) {
                return globalOverride;
            }
        }
        return defaultValue;
    }

    /** Same as getInt and getIntWithDefault, under the names some callers use. */
    public int optInt(String key) {
        return getInt(key);
    }

    public int optInt(String key, int defaultValue) {
        return getIntWithDefault(key, defaultValue);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return getBooleanWithDefault(key, defaultValue);
    }

    public int getInt(String key) {
        return getIntWithDefault(key, 0);
    }

    public int getIntWithDefault(String key, int defaultValue) {
        // Example: per-download {"k":5} with global {"k":9} gives 5; if the global config flags k
        // with 1, the result is 9.
        if (jsonSettings != null && jsonSettings.has(key) && !hasGlobalFlag(key)) {
            return jsonSettings.optInt(key, defaultValue);
        }
        return getGlobalConfig().optInt(key, defaultValue);
    }

    public long getLongWithDefault(String key, long defaultValue) {
        if (jsonSettings != null && jsonSettings.has(key) && !hasGlobalFlag(key)) {
            return jsonSettings.optLong(key, defaultValue);
        }
        return getGlobalConfig().optLong(key, defaultValue);
    }

    public double getDoubleWithDefault(String key, double defaultValue) {
        if (jsonSettings != null && jsonSettings.has(key) && !hasGlobalFlag(key)) {
            return jsonSettings.optDouble(key, defaultValue);
        }
        return getGlobalConfig().optDouble(key, defaultValue);
    }

    public String getString(String key) {
        return getStringWithDefault(key, decrypt_string.decrypt(new int[]{8216}));
    }

    public String getStringWithDefault(String key, String defaultValue) {
        if (jsonSettings != null && jsonSettings.has(key) && !hasGlobalFlag(key)) {
            return jsonSettings.optString(key, defaultValue);
        }
        return getGlobalConfig().optString(key, defaultValue);
    }

    public JSONObject getJsonObject(String key) {
        if (jsonSettings != null && jsonSettings.has(key) && !hasGlobalFlag(key)) {
            return jsonSettings.optJSONObject(key);
        }
        return getGlobalConfig().optJSONObject(key);
    }

    public JSONArray getJsonArray(String key) {
        if (jsonSettings != null && jsonSettings.has(key) && !hasGlobalFlag(key)) {
            return jsonSettings.optJSONArray(key);
        }
        return getGlobalConfig().optJSONArray(key);
    }

    public static boolean hasGlobalFlag(String key) {
        JSONObject cfg = globalConfig;
        // Only an int value of 1 counts. optInt also coerces numeric strings, so "1" counts too.
        return cfg != null && cfg.optInt(key, 0) == 1;
    }

    public static DownloadSettings fromJson(JSONObject json) {
        // The comparison is by identity, so only the very global config object, not an equal copy,
        // maps to the default.
        if (json == null || json == getGlobalConfig() || useLocal) {
            return defaultSettings;
        }

        DownloadSettings holder = lastSettings;
        if (holder != null && holder.jsonSettings == json) {
            return holder;
        }

        // Cached instances are searched by identity, so the same JSON object maps to one instance.
        // An instance created below is not cached until bindJson runs.
        synchronized (settingsCache) {
            for (DownloadSettings settings : settingsCache.values()) {
                if (settings.jsonSettings == json) {
                    lastSettings = settings;
                    return settings;
                }
            }
        }

        holder = new DownloadSettings(json);
        lastSettings = holder;
        return holder;
    }

    public static void bindJson(int downloadId, JSONObject json) {
        if (json == null || json == getGlobalConfig() || useLocal) {
            return;
        }

        synchronized (settingsCache) {
            DownloadSettings holder = lastSettings;
            // An instance already holding this JSON object is reused and moved to the new id. An
            // entry under its previous id is left in the cache, still pointing to it.
            if (holder == null || holder.jsonSettings != json) {
                holder = null;
                for (DownloadSettings settings : settingsCache.values()) {
                    if (settings.jsonSettings == json) {
                        holder = settings;
                        settings.downloadId = downloadId;
                        break;
                    }
                }
                if (holder == null) {
                    holder = new DownloadSettings(json);
                    holder.downloadId = downloadId;
                }
                lastSettings = holder;
            } else {
                holder.downloadId = downloadId;
            }

            settingsCache.put(downloadId, holder);
        }
    }

    public static void removeSettings(int downloadId) {
        DownloadSettings holder = lastSettings;
        // The shortcut is cleared only when it points at this id, so a removed id is not served
        // from it later.
        if (holder != null && holder.downloadId == downloadId) {
            lastSettings = null;
        }

        synchronized (settingsCache) {
            settingsCache.remove(downloadId);
        }
    }

    private static DownloadSettings loadForId(int downloadId) {
        // Local-only mode, a missing context and an unknown download all give defaultSettings.
        if (useLocal) {
            return defaultSettings;
        }

        Context appContext = DownloadFacade.getAppContext();
        if (appContext != null) {
            DownloadInfo info = Downloader.getInstance(appContext).getDownloadInfo(downloadId);
            if (info != null) {
                return parseFromInfo(info);
            }
        }
        return defaultSettings;
    }

    private static DownloadSettings parseFromInfo(DownloadInfo info) {
        if (useLocal) {
            return defaultSettings;
        }

        try {
            String settingString = info.getDownloadSettingString();
            // An empty string falls back to the default. A parse error is printed and also falls
            // back to the default.
            if (!TextUtils.isEmpty(settingString)) {
                JSONObject json = new JSONObject(settingString);
                return new DownloadSettings(json);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return defaultSettings;
    }

}
