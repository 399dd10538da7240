/*
 * Reads integer settings through the plugin helper and turns them into counts, a level and several
 * boolean flags. A small stored value is used directly. A value above a threshold (10 for the
 * counts, 3 for status and mode, 10000 for the level) is instead turned into a string and looked
 * up as a key in ConfigReader. getCachedLevel keeps its result in static fields. getLevelName
 * returns non-null only after getCachedLevel has redirected to a value from 1 to 4.
 */
package com.qq.e.comm.plugin.apkmanager.install;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.prefs.ConfigReader;

import java.util.HashMap;
import java.util.Map;

public class ApkConfigFlags {
    /**
     * Integer.MIN_VALUE marks the level as not yet read; because the cache check accepts only
     * values of 1 or more, a stored 0 or negative level is read again on every call.
     */
    private static int cachedLevel = Integer.MIN_VALUE;
    private static Map<Integer, String> levelNames = null;
    private static String cachedLevelName = null;

    public static int getMaxCount() {
        int i = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{51397, 183, 172, 164, 161, 166}), 0);
        // For example, a stored 7 is returned as is, while a stored 25 becomes
        // ConfigReader.getInt("25", 0).
        return i <= 10 ? i : ConfigReader.getInstance().getInt(String.valueOf(i), 0);
    }

    public static int getMinCount(AdData adData) {
        // Uses the per-placement value with a default of 3, and Math.max keeps the result at 1 or
        // more even when the stored value is 0 or negative.
        return Math.max(1, PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{16293, 196, 193, 196, 198, 209}), adData.getPlacementId(), 3));
    }

    public static final int getLimit() {
        int i = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{25014, 220, 195, 197, 219, 213}), 0);
        return i <= 10 ? i : ConfigReader.getInstance().getInt(String.valueOf(i), 0);
    }

    public static int getCachedLevel(AdData adData) {
        // Once a level of 1 or more is cached, it is returned for every later call whatever adData
        // is passed, so the first placement read wins.
        if (cachedLevel >= 1) {
            return cachedLevel;
        }
        int i = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{35319, 150, 147, 148, 147, 131}), adData.getPlacementId(), 4);
        // For example, 20001 is redirected to readInt(adData.getAdConfig(), "20001", 4).
        if (i > 10000) {
            i = ConfigReader.getInstance().readInt(adData.getAdConfig(), String.valueOf(i), 4);
            if (levelNames == null) {
                levelNames = new HashMap<>();
                levelNames.put(1, decrypt_string.decrypt(new int[]{45167, 46, 46}));
                levelNames.put(2, decrypt_string.decrypt(new int[]{65083, 122, 121}));
                levelNames.put(3, decrypt_string.decrypt(new int[]{34803, 178, 176}));
                levelNames.put(4, decrypt_string.decrypt(new int[]{57857, 64, 69}));
            }
            // A redirected value outside 1 to 4 sets the name to null; when no redirect happens,
            // the previous name is left in place.
            cachedLevelName = levelNames.get(Integer.valueOf(i));
        }
        cachedLevel = i;
        return i;
    }

    private static int getStatus() {
        int i = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{63754, 120, 126, 99, 107, 105}), 0);
        // Status values 0 to 3 are used directly, and larger ones are looked up as keys with a
        // default of 0.
        return i <= 3 ? i : ConfigReader.getInstance().getInt(String.valueOf(i), 0);
    }

    private static int getMode() {
        // The mode defaults to 2, so with nothing stored both isFeatureEnabled and
        // isFeatureExtended return true.
        int i = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{20594, 0, 22, 23, 17}), 2);
        return i <= 3 ? i : ConfigReader.getInstance().getInt(String.valueOf(i), 2);
    }

    public static String getLevelName() {
        return cachedLevelName;
    }

    public static final boolean isStrictMode() {
        int status = getStatus();
        // Status 3 turns on both strict and loose mode.
        return status == 1 || status == 3;
    }

    public static final boolean isLooseMode() {
        int status = getStatus();
        return status == 2 || status == 3;
    }

    public static boolean isFeatureEnabled() {
        // Only mode 1 disables the feature; 0, 2, 3 or any redirected value other than 1 leave it
        // enabled.
        return getMode() != 1;
    }

    public static boolean isFeatureExtended() {
        return getMode() == 2;
    }
}
