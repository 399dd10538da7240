/*
 * Gates several plugin calls behind one version check. When isSupportedVersion is false, each
 * gated accessor returns a neutral value (null or false) instead of calling AdEventTracker,
 * ConfigManager or AdapterPreloader, so callers must handle null maps and integers.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.mediationloader.AdEventTracker;
import com.qq.e.comm.plugin.mediationloader.AdapterPreloader;
import com.qq.e.comm.plugin.mediation.cache.ConfigManager;
import com.qq.e.comm.plugin.core.PluginManager;

import java.util.HashMap;
import java.util.Map;

public class CompatUtil {
    public static Integer getIntegerValue(String key) {
        if (!isSupportedVersion()) {
            return null;
        }

        return AdEventTracker.getValueCode(key);
    }

    public static HashMap<String, String> getConfigMap() {
        if (!isSupportedVersion()) {
            return null;
        }

        return ConfigManager.getInstance(PluginManager.getInstance().getAppContext()).getConfigMap();
    }

    public static void initialize(Context context) {
        if (!isSupportedVersion()) return;
        AdapterPreloader.preload(context);
    }

    public static boolean isSuccessStatus(AdItem adItem) {
        if (!isSupportedVersion()) return false;
        // Only the type code 100 counts as success. Any other type, or an unsupported version,
        // gives false.
        return adItem.getType() == 100;
    }

    public static Map<String, String> getStringMap(String key) {
        if (!isSupportedVersion()) {
            return null;
        }

        return AdEventTracker.getExtraInfo(key);
    }

    /**
     * True only while DeviceUtil.getVersionCode() is below 580: 579 passes and 580 fails. Every
     * gated method here depends on this result.
     */
    public static boolean isSupportedVersion() {
        return DeviceUtil.getVersionCode() < 580;
    }

    public static boolean containsKey(String config) {
        if (!isSupportedVersion()) {
            return false;
        }
        return ConfigManager.getInstance(PluginManager.getInstance().getAppContext()).isPosIdValid(config);
    }

    /**
     * This check has no version gate. A null or empty key gives false, a 12-character key passes
     * and a 13-character key fails.
     */
    public static boolean isValidLength(String key) {
        return !TextUtils.isEmpty(key) && key.length() <= 12;
    }

    public static boolean startsWithPrefix(String key) {
        if (!isSupportedVersion()) {
            return false;
        }
        // The prefix is decoded again on every call, and the method returns false on unsupported
        // versions before the key is read.
        return key.startsWith(decrypt_string.decrypt(new int[]{57357, 110, 98, 96, 35, 124, 124, 35, 104, 35, 110, 98, 96, 96, 35, 125, 97, 120, 106, 100, 99}));
    }
}
