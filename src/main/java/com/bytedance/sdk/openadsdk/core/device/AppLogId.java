/*
 * Keeps an app log id in memory and saves it with a timestamp through SettingsStore. When it is
 * missing, it is filled from the saved entry or from the SDK's ad config. setAppLogId stores an
 * explicit id and sets appLogIdLoaded, which stops both getters from falling back to the ad
 * config. Each path that fills or changes the id passes it to ToolsHelper.record(7, ...), and a
 * new id goes through update(). The three volatile statics are shared without locking, so
 * concurrent getters may each fill the id.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;
import com.bytedance.sdk.openadsdk.model.config.data.AdConfigData;
import com.bytedance.sdk.openadsdk.tools.ToolsHelper;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AppLogId {
    /**
     * This holds the value parsed from the saved JSON in getAppLogIdOrCached. When ignoreExpiry is
     * true, later calls reuse it without reading the store again.
     */
    private static volatile String cachedAppLogId = "";
    /**
     * This turns true once a non-empty id is set explicitly. While it is false, the getters may
     * take the id from the ad config.
     */
    private static volatile boolean appLogIdLoaded = false;
    private static volatile String appLogId = "";

    public static void setAppLogId(String logId) {
        try {
            // An empty id is ignored, so the previous id and the flag stay as they were.
            if (TextUtils.isEmpty(logId)) {
                return;
            }
            appLogIdLoaded = true;
            appLogId = logId;
            String value = appLogId != null ? appLogId : decrypt_string.decrypt(new int[]{64797});
            ToolsHelper.record(7, value);
            update();
        } catch (Throwable ignored) {
        }
    }

    public static String getAppLogId() {
        String defaultValue = decrypt_string.decrypt(new int[]{58090});
        if (TextUtils.isEmpty(appLogId)) {
            // Reads the saved id with a 86400000 ms (one day) limit passed to the store. Whatever
            // comes back, including null, is recorded.
            appLogId = SettingsStore.getInstance().getStringIfFresh(decrypt_string.decrypt(new int[]{8452, 101, 116, 116, 91, 104, 107, 99, 91, 107, 101, 109, 96}), 86400000L);
            ToolsHelper.record(7, appLogId == null ? defaultValue : appLogId);
        }
        // The config fallback runs only when neither the store nor an explicit set gave an id. A
        // found id is saved again through update.
        if (TextUtils.isEmpty(appLogId) && !appLogIdLoaded) {
            AdConfigData configData = AdSdkManager.getInstance().getAdConfig();
            if (configData != null && !TextUtils.isEmpty(configData.getLogId())) {
                appLogId = configData.getLogId();
                update();
            }
            ToolsHelper.record(7, appLogId == null ? defaultValue : appLogId);
        }
        // The result is never null, because a missing id becomes the decoded default.
        return appLogId != null ? appLogId : defaultValue;
    }

    /**
     * Sources are tried in this order: the live id, then the in-memory cache (only when
     * ignoreExpiry is true), then the saved JSON, then the ad config. Any exception skips to the
     * final return.
     */
    public static String getAppLogIdOrCached(boolean ignoreExpiry) {
        String defaultValue = decrypt_string.decrypt(new int[]{21164});
        try {
            if (!TextUtils.isEmpty(appLogId)) {
                return appLogId;
            }
            if (ignoreExpiry && !TextUtils.isEmpty(cachedAppLogId)) {
                return cachedAppLogId;
            }
            SettingsStore stringWithTimestamp = SettingsStore.getInstance();
            String savedJson = stringWithTimestamp.getString(decrypt_string.decrypt(new int[]{49386, 139, 154, 154, 181, 134, 133, 141, 181, 133, 139, 131, 142}), null);
            long savedTime = 0;
            if (!TextUtils.isEmpty(savedJson)) {
                // A saved entry without either key makes the JSON read throw. The catch below then
                // returns the live id or the default.
                JSONObject json = new JSONObject(savedJson);
                cachedAppLogId = json.getString(decrypt_string.decrypt(new int[]{18162, 132, 147, 158, 135, 151}));
                savedTime = json.getLong(decrypt_string.decrypt(new int[]{14755, 215, 202, 206, 198}));
            }
            // Example: an entry saved 30 hours ago is 108000000 ms old. That is at least 86400000,
            // so with ignoreExpiry false it counts as expired and the config is tried. With
            // ignoreExpiry true, the same value is returned.
            if (TextUtils.isEmpty(cachedAppLogId) || (!ignoreExpiry && System.currentTimeMillis() - savedTime >= 86400000)) {
                if (!appLogIdLoaded) {
                    AdConfigData configData = AdSdkManager.getInstance().getAdConfig();
                    if (configData != null && !TextUtils.isEmpty(configData.getLogId())) {
                        appLogId = configData.getLogId();
                        update();
                    }
                    ToolsHelper.record(7, appLogId == null ? defaultValue : appLogId);
                }
            } else {
                return cachedAppLogId;
            }
        } catch (Exception e) {
        }
        return appLogId != null ? appLogId : defaultValue;
    }

    /**
     * Only a non-empty id is saved, and saving it stamps it with the current time.
     */
    private static void update() {
        if (!TextUtils.isEmpty(appLogId)) {
            SettingsStore sharedInstance = SettingsStore.getInstance();
            sharedInstance.saveStringWithTimestamp(decrypt_string.decrypt(new int[]{29952, 97, 112, 112, 95, 108, 111, 103, 95, 111, 97, 105, 100}), appLogId);
        }
    }
}
