/*
 * Builds a JSON description of the stored identity record, wrapping the record from
 * DeviceIdFileStore in two nested objects when a config switch enables it. refreshCache loads or
 * clears the record under the instance lock. getInfoJson rebuilds the wrapper only when the record
 * object changes, and resolveDeviceId caches the wrapper's text in the inherited cachedId field.
 * Every public entry returns null while privacy consent is not given.
 */
package com.qq.e.comm.plugin.deviceid;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.ads.comm.plugin.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCache extends HashedDeviceId {
    private JSONObject cachedJson;
    private JSONObject cachedIds;

    @Override
    public String resolveDeviceId(Context context) {
        if (!GlobalSetting.isAgreePrivacyStrategy()) {
            return null;
        }
        // Recomputed while cachedId is empty, so a null result from buildJsonString is retried on
        // the next call.
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = buildJsonString(context);
        }
        return cachedId;
    }

    @Override
    public String getHashedId(Context context) {
        // Overrides the hashing parent, so callers get the JSON text itself rather than an MD5 of
        // it.
        return resolveDeviceId(context);
    }

    public JSONObject getInfoJson() {
        if (!GlobalSetting.isAgreePrivacyStrategy()) {
            return null;
        }
        // Compared by reference: loadCache hands back its shared object, so a rebuild happens only
        // when refreshCache first fills or clears cachedIds, or while cachedJson is still null.
        JSONObject lastObj = cachedIds;
        refreshCache();
        if (cachedJson == null || lastObj != cachedIds) {
            cachedJson = buildWrappedJson();
        }
        return cachedJson;
    }

    /**
     * Returns null when there is no non-empty record, so callers can tell that there is nothing to
     * send.
     */
    private JSONObject buildWrappedJson() {
        JSONObject json = new JSONObject();
        try {
            if (cachedIds != null && cachedIds.length() > 0) {
                json.put(decrypt_string.decrypt(new int[]{53710, 187, 187, 167, 170}), cachedIds);
            }
        } catch (JSONException e) {
            Logger.logException(e.getMessage(), e);
        }
        JSONObject res = null;
        if (json.length() > 0) {
            res = new JSONObject();
            try {
                res.put(decrypt_string.decrypt(new int[]{59345, 176, 165, 165, 163, 184, 142, 184, 191, 183, 190}), json);
            } catch (JSONException e) {
                Logger.logException(e.getMessage(), e);
            }
        }
        return res;
    }

    protected String buildJsonString(Context context) {
        JSONObject info = getInfoJson();
        return info != null ? info.toString() : null;
    }

    public void refreshCache() {
        synchronized (this) {
            ConfigManager configManager = PluginManager.getInstance().getHelper();
            // The switch defaults to 0, so loading happens only when the config explicitly sets 1;
            // any other value drops the record.
            if (configManager.getInt(decrypt_string.decrypt(new int[]{45277, 168, 185, 178, 179}), 0) == 1) {
                if (cachedIds == null) {
                    ConfigManager helper = PluginManager.getInstance().getHelper();
                    // Falls back to a built-in record list when the config gives none; the string
                    // is passed to loadCache as JSON, not as a path.
                    String fileName = helper.getStringOrNull(decrypt_string.decrypt(new int[]{22504, 157, 140, 183, 155, 137, 132, 156}));
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = decrypt_string.decrypt(new int[]{56569, 162, 130, 219, 143, 219, 195, 200, 213,
                                219, 138, 219, 195, 219, 186, 187, 207, 194, 193, 169, 177, 179, 141, 137, 138,
                                183, 179, 142, 173, 174, 219, 132, 164});
                    }
                    Logger.logArgs(decrypt_string.decrypt(new int[]{61805, 31, 8, 12, 9, 77, 24, 24, 4, 9, 77, 24, 30, 8, 77, 30, 12, 1, 25, 87}) + fileName, new Object[0]);
                    try {
                        // loadCache may return null, leaving cachedIds null, so the next refresh
                        // tries again.
                        cachedIds = DeviceIdFileStore.loadCache(fileName);
                    } catch (Exception e) {
                        Logger.logException(decrypt_string.decrypt(new int[]{43927, 229, 242, 246, 243, 183, 226, 226, 254, 243, 183, 242, 229, 229, 248, 229}), e);
                    }
                    Logger.logArgs(decrypt_string.decrypt(new int[]{36954, 40, 63, 59, 62, 122, 47, 47, 51, 62, 122, 60, 40, 53, 55, 122, 60, 51, 54, 63, 96}) + cachedIds, new Object[0]);
                } else {
                    Logger.logArgs(decrypt_string.decrypt(new int[]{48396, 126, 105, 109, 104, 44, 121, 121, 101, 104, 44, 106, 126, 99, 97, 44, 111, 109, 111, 100, 105, 104, 54}) + cachedIds, new Object[0]);
                }
            } else {
                cachedIds = null;
            }
        }
    }
}
