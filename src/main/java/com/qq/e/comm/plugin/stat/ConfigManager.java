/*
 * Builds per-report filter settings from plugin configuration and uses them to stamp report
 * parameters with sorted hash values. The settings are a JSON object mapping keys to
 * IdFilterConfig, plus a list of ids exempt from stamping. Values pulled from ad response ext
 * fields are hashed once per key into valueHashes. attachConfigIds then gathers the hashes whose
 * config matches a report's id and category. Configuration loads lazily, and only markHighValue
 * triggers it. Until that has run, configs stays empty, and both applyResponse and attachConfigIds
 * return without doing anything.
 */
package com.qq.e.comm.plugin.stat;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ConfigManager {
    private static final Map<String, IdFilterConfig> configs;
    private static final Map<Integer, Boolean> enabledIds;
    private static final Map<String, Boolean> highValueKeys;
    private static final Map<String, Integer> valueHashes;
    private static volatile boolean loaded;
    private static volatile boolean filterEnabled;

    private static final String logTag;

    static {
        logTag = "g";
        configs = new ConcurrentHashMap<>();
        enabledIds = new ConcurrentHashMap<>();
        highValueKeys = new ConcurrentHashMap<>();
        valueHashes = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked on the volatile loaded flag. The flag is set even when loading throws, so a
     * failed load is never retried and whatever was parsed before the error is kept.
     */
    private static void loadConfigs() {
        if (loaded) {
            return;
        }
        synchronized (ConfigManager.class) {
            if (loaded) {
                return;
            }
            try {
                com.qq.e.comm.plugin.cache.ConfigManager helper = PluginManager.getInstance().getHelper();
                String idFilterConfig = helper.getStringOr(decrypt_string.decrypt(new int[]{11313, 84, 65, 80, 69, 84, 93, 82}),
                        decrypt_string.decrypt(new int[]{36322}));
                Logger.logFormatted(logTag, decrypt_string.decrypt(new int[]{38512, 19, 31, 30, 22, 25, 23, 74, 80, 85, 3}), idFilterConfig);
                JSONObject jo = JsonWrapper.from(idFilterConfig).getJson();
                Iterator<String> keys = jo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject obj = jo.optJSONObject(key);
                    configs.put(key, new IdFilterConfig(obj));
                }
                Logger.logFormatted(logTag, decrypt_string.decrypt(new int[]{50854, 212, 211, 202, 195, 134, 213, 207, 220, 195, 156, 134, 131, 213}), configs.size());

                helper = PluginManager.getInstance().getHelper();
                String enabledIdsCfg = helper.getStringOr(decrypt_string.decrypt(new int[]{14190, 11, 30, 15, 26, 11, 2, 12}),
                        decrypt_string.decrypt(new int[]{55162}));
                // Each entry is trimmed and parsed on its own, so one non-numeric entry is skipped
                // without losing the others.
                String[] ids = enabledIdsCfg.split(decrypt_string.decrypt(new int[]{11094, 122}));
                int length = ids.length;
                String id;
                for (int i = 0; i < length; ++i) {
                    id = ids[i];
                    try {
                        int sid = Integer.parseInt(id.trim());
                        enabledIds.put(sid, true);
                    } catch (NumberFormatException ignored) {
                    }
                }
                filterEnabled = configs.containsKey(decrypt_string.decrypt(new int[]{14477, 167}));
            } catch (Throwable t) {
                Logger.logError(logTag, decrypt_string.decrypt(new int[]{31032, 81, 86, 81, 76, 106, 77, 84, 93, 24, 93, 74, 74, 87, 74}), t);
            }
            loaded = true;
        }
    }

    public static void applyResponse(com.qq.e.comm.plugin.addata.JsonWrapper rsp) {
        // When filtering is on, only ids marked high value by markHighValue are looked up in the
        // response. Otherwise every configured key is looked up. An empty key set returns before
        // the response is examined.
        Map<String, ?> target = filterEnabled ? highValueKeys : configs;
        Set<String> keySets = target.keySet();
        if (keySets.isEmpty()) {
            return;
        }
        try {
            if (rsp == null || rsp.ext == null) {
                return;
            }
            JSONObject ext = rsp.ext;
            for (String s : keySets) {
                String string = ext.optString(s);
                if (!TextUtils.isEmpty(string)) {
                    putValueHash(s, string);
                }
            }
        } catch (Throwable t) {
            Logger.logError(logTag, decrypt_string.decrypt(new int[]{37299, 193, 214, 208, 220, 193, 215, 147, 214, 203, 195, 147, 195, 210, 193, 210, 222, 147, 214, 193, 193, 220, 193}), t);
        }
    }

    /**
     * Nothing is attached if no configs are loaded, if the report id is in the exempt list, or if
     * no hash was collected.
     */
    public static void attachConfigIds(BaseParams params) {
        if (configs.size() == 0) {
            return;
        }
        if (enabledIds.containsKey(params.getId())) {
            return;
        }
        List<Integer> selectedIds = collectIds(params);
        if (selectedIds.size() == 0) {
            return;
        }
        // Sorting makes the output independent of map iteration order. For example, collected
        // hashes 42, -7 and 15 are joined as -7, 15, 42.
        Collections.sort(selectedIds);
        String value = TextUtils.join(decrypt_string.decrypt(new int[]{2775, 251}), selectedIds);
        params.setConfigIds(value);
    }

    private static List<Integer> collectIds(BaseParams params) {
        // A matching catch-all config short-circuits and returns every stored hash, and it ignores
        // the category. Otherwise each config is checked with the category from the report
        // context, or with null when there is no context.
        IdFilterConfig allCfg = configs.get(decrypt_string.decrypt(new int[]{13225, 131}));
        if (allCfg != null && allCfg.matches(params.getId(), null)) {
            return new ArrayList<Integer>(valueHashes.values());
        }
        List<Integer> list = new ArrayList<Integer>();
        IdFilterConfig config;
        for (Map.Entry<String, IdFilterConfig> entry : configs.entrySet()) {
            String key = entry.getKey();
            config = entry.getValue();
            Integer category = null;
            ReportContext ctx = params.getContext();
            if (ctx != null) {
                category = ctx.getCategoryId();
            }
            if (config.matches(params.getId(), category)) {
                Integer hashV = valueHashes.get(key);
                if (hashV == null) {
                    continue;
                }
                list.add(hashV);
            }
        }
        return list;
    }

    /**
     * Only the key set is cleared. Hashes already stored in valueHashes stay, because putValueHash
     * never overwrites them.
     */
    public static void clearHighValueKeys() {
        highValueKeys.clear();
    }

    public static void markHighValue(String adId) {
        loadConfigs();
        if (!filterEnabled) {
            return;
        }
        if (isHighValueId(adId)) {
            highValueKeys.put(adId, true);
        }
    }

    /**
     * Only numeric ids above 10000 count: "10001" is true, while "10000", "abc" and values too
     * large for an int are false.
     */
    private static boolean isHighValueId(String adId) {
        try {
            int id = Integer.parseInt(adId);
            return id > 10000;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * The first value seen for a key wins, and later responses never change its hash. The hash is
     * String.hashCode of the formatted key and value, so it can be negative and can collide.
     */
    public static void putValueHash(String key, String value) {
        if (valueHashes.containsKey(key)) {
            return;
        }
        String hashInput = String.format(decrypt_string.decrypt(new int[]{26938, 31, 73, 101, 31, 73}), key, value);
        Integer hash = hashInput.hashCode();
        valueHashes.put(key, hash);
    }

}
