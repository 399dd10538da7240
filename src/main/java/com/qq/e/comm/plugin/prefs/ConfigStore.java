/*
 * Resolves int and string settings in two steps and stages writes of those same settings into one
 * SharedPreferences file. The helper from PluginManager gives a first value; below 10000, or for a
 * string not parsable as an int, that value is the result. Otherwise the value is used as a key
 * into either the local preferences or a JsonWrapper through ConfigReader, and a found override is
 * reported to ConfigManager and returned, else the caller's default. ConfigWriter runs the same
 * first step, reads the override from the ad config and writes or removes the matching preference
 * entry, so later local reads see it.
 */
package com.qq.e.comm.plugin.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ConfigManager;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.core.PluginManager;

public class ConfigStore {
    // Sentinel for a missing string value
    private static final String MISSING_INT_STRING = String.valueOf(Integer.MIN_VALUE);

    /**
     * remoteLoaded is false when the helper's value ended the lookup, and then found is false and
     * finalValue is null; in the int paths a failed lookup passes Integer.MIN_VALUE as finalValue.
     */
    public interface ResultCallback<T> {
        void onResult(boolean remoteLoaded, T value, boolean found, T finalValue);
    }

    /**
     * The public variants differ only in where an override is read: those without a JsonWrapper
     * read the local preference entry, the others read the given JsonWrapper.
     */
    public static int getIntConfig(String key, String posId, int defaultValue) {
        return loadInt(key, null, posId, defaultValue, true, null, null);
    }

    public static int getIntConfigWithParams(String key, String posId, int defaultValue, JsonWrapper remoteConfig) {
        return loadInt(key, null, posId, defaultValue, false, remoteConfig, null);
    }

    public static int getIntConfigWithCallback(String key, String posId, int defaultValue, JsonWrapper remoteConfig,
                                               ResultCallback<Integer> callback) {
        return loadInt(key, null, posId, defaultValue, false, remoteConfig, callback);
    }

    public static int getIntConfigNotified(String key, String posId, int defaultValue,
                                           ResultCallback<Integer> callback) {
        return loadInt(key, null, posId, defaultValue, true, null, callback);
    }

    public static int getIntConfigByKey(String key, String subKey, String posId, int defaultValue) {
        return loadInt(key, subKey, posId, defaultValue, true, null, null);
    }

    public static int getIntConfigByKeyNotified(String key, String subKey, String posId, int defaultValue,
                                                ResultCallback<Integer> callback) {
        return loadInt(key, subKey, posId, defaultValue, true, null, callback);
    }

    /**
     * For example, a helper value of 42 is returned at once; a helper value of 10005 starts an
     * override lookup, and if 7 is found it records the pair "10005" and "7" and returns 7, else
     * it returns defaultValue rather than 10005.
     */
    private static int loadInt(String key, String subKey, String posId, int defaultValue, boolean useLocal,
                               JsonWrapper remoteConfig, ResultCallback<Integer> callback) {
        int parsed = PluginManager.getInstance().getHelper().getInt(key, posId, defaultValue);
        // Results below 10000 are final; otherwise look up an override
        if (parsed < 10000) {
            if (callback != null) {
                callback.onResult(false, parsed, false, null);
            }
            return parsed;
        }
        int value;
        if (useLocal) {
            value = getPrefs().getInt(buildPrefKey(key, posId, subKey), Integer.MIN_VALUE);
        } else {
            // Remote lookups key the JsonWrapper by the helper's value in decimal, not by the
            // setting name.
            value = ConfigReader.getInstance().readInt(remoteConfig, String.valueOf(parsed), Integer.MIN_VALUE);
        }
        boolean found = value != Integer.MIN_VALUE;
        if (callback != null) {
            callback.onResult(true, parsed, found, value);
        }
        if (found) {
            ConfigManager.putValueHash(String.valueOf(parsed), String.valueOf(value));
            return value;
        }
        return defaultValue;
    }

    public static String getStringConfig(String key, String posId, String defaultValue, JsonWrapper remoteConfig) {
        return loadString(key, null, posId, defaultValue, false, remoteConfig, null);
    }

    public static String getStringConfigByKey(String key, String subKey, String posId, String defaultValue) {
        return loadString(key, subKey, posId, defaultValue, true, null, null);
    }

    public static String getStringConfigByKeyNotified(String key, String subKey, String posId, String defaultValue,
                                                      ResultCallback<String> callback) {
        return loadString(key, subKey, posId, defaultValue, true, null, callback);
    }

    /**
     * Same flow as loadInt; a helper value that is null or not a number, such as "abc", ends the
     * lookup and is returned as it is.
     */
    private static String loadString(String key, String subKey, String posId, String defaultValue, boolean useLocal,
                                  JsonWrapper remote, ResultCallback<String> callback) {
        String parsed = PluginManager.getInstance().getHelper().getString(key, posId, defaultValue);
        if (isBelowThreshold(parsed)) {
            if (callback != null) {
                callback.onResult(false, parsed, false, null);
            }
            return parsed;
        }
        String value;
        if (useLocal) {
            value = getPrefs().getString(buildPrefKey(key, posId, subKey), MISSING_INT_STRING);
        } else {
            // Unlike the int path, the remote key is the helper's string itself, so "010005" and
            // "10005" are different keys.
            value = ConfigReader.getInstance().readString(remote, parsed, MISSING_INT_STRING);
        }
        boolean found = !MISSING_INT_STRING.equals(value);
        if (callback != null) {
            callback.onResult(true, parsed, found, value);
        }
        if (found) {
            ConfigManager.putValueHash(parsed, value);
            return value;
        }
        return defaultValue;
    }

    /**
     * A non-null subKey replaces posId, so every position that writes with the same subKey shares
     * one preference entry.
     */
    private static String buildPrefKey(String key, String posId, String subKey) {
        String format = decrypt_string.decrypt(new int[]{20861, 88, 14, 34, 88, 14});
        if (subKey != null) {
            return String.format(format, key, subKey);
        } else {
            return String.format(format, key, posId);
        }
    }

    /**
     * 9999 or any negative number counts as below, 10000 does not, and text that Integer.parseInt
     * rejects, including null, is treated as below.
     */
    private static boolean isBelowThreshold(String threshold) {
        try {
            return Integer.parseInt(threshold) < 10000;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static SharedPreferences getPrefs() {
        return PluginManager.getInstance().getAppContext().getSharedPreferences(
                decrypt_string.decrypt(
                        new int[]{23240, 171, 167, 165, 151, 185, 185, 151, 173, 151, 187, 184, 151, 173, 176, 184,
                                151, 171, 169, 171, 160, 173}), Context.MODE_PRIVATE);
    }

    /**
     * Obtained only through newWriter; every put stages edits on one editor owned by this writer,
     * and nothing reaches the preferences until apply.
     */
    public static class ConfigWriter {
        private SharedPreferences.Editor editor;

        private ConfigWriter() {
        }

        /**
         * The editor is opened on the first write, so a writer whose puts all stop at the
         * threshold never opens one.
         */
        private void ensureEditor() {
            if (this.editor == null) {
                this.editor = getPrefs().edit();
            }
        }

        public ConfigWriter putIntDefault(AdData adData, String key, int defaultValue) {
            return putIntNotified(adData, key, defaultValue, null);
        }

        public ConfigWriter putIntNotified(AdData adData, String key, int defaultValue,
                                           ResultCallback<Integer> callback) {
            return putIntByKeyNotified(adData, null, key, defaultValue, callback);
        }

        public ConfigWriter putIntByKey(AdData adData, String subKey, String key, int defaultValue) {
            return putIntByKeyNotified(adData, subKey, key, defaultValue, null);
        }

        /**
         * When the helper's value is below 10000 nothing is staged and an existing entry stays.
         * Otherwise the override comes from the ad config of adData; if present it is stored, and
         * if absent any entry a local read still finds is removed, so a later read falls back to
         * its default.
         */
        public ConfigWriter putIntByKeyNotified(AdData adData, String subKey, String key, int defaultValue,
                                                ResultCallback<Integer> callback) {
            String posId = adData.getPosId();
            int threshold = PluginManager.getInstance().getHelper().getInt(key, posId, defaultValue);
            if (threshold < 10000) {
                if (callback != null) {
                    callback.onResult(false, threshold, false, null);
                }
                return this;
            }
            int value = ConfigReader.getInstance()
                    .readInt(adData.getAdConfig(), String.valueOf(threshold), Integer.MIN_VALUE);
            boolean found = value != Integer.MIN_VALUE;
            if (found) {
                ensureEditor();
                editor.putInt(buildPrefKey(key, posId, subKey), value);
            } else if (Integer.MIN_VALUE != ConfigStore
                    .getIntConfigByKeyNotified(key, subKey, posId, Integer.MIN_VALUE, null)) {
                ensureEditor();
                editor.remove(buildPrefKey(key, posId, subKey));
            }
            if (callback != null) {
                callback.onResult(true, threshold, found, value);
            }
            return this;
        }

        public ConfigWriter putStringDefault(AdData adData, String subKey, String key, String defaultValue) {
            return putStringNotified(adData, subKey, key, defaultValue, null);
        }

        /**
         * String form of putIntByKeyNotified, with the missing marker in place of
         * Integer.MIN_VALUE and isBelowThreshold deciding the first step.
         */
        public ConfigWriter putStringNotified(AdData adData, String subKey, String key, String defaultValue,
                                              ResultCallback<String> callback) {
            String posId = adData.getPosId();
            String threshold = PluginManager.getInstance().getHelper().getString(key, posId,
                    defaultValue);
            if (ConfigStore.isBelowThreshold(threshold)) {
                if (callback != null) {
                    callback.onResult(false, threshold, false, null);
                }
                return this;
            }
            String value = ConfigReader.getInstance()
                    .readString(adData.getAdConfig(), String.valueOf(threshold), MISSING_INT_STRING);
            boolean found = !MISSING_INT_STRING.equals(value);
            if (found) {
                ensureEditor();
                editor.putString(buildPrefKey(key, posId, subKey), value);
            } else if (!MISSING_INT_STRING
                    .equals(ConfigStore.getStringConfigByKeyNotified(key, subKey, posId, MISSING_INT_STRING, null))) {
                ensureEditor();
                editor.remove(buildPrefKey(key, posId, subKey));
            }
            if (callback != null) {
                callback.onResult(true, threshold, found, value);
            }
            return this;
        }

        /**
         * Commits every staged put and remove together through SharedPreferences.Editor.apply;
         * with no staged edit it does nothing.
         */
        public void apply() {
            if (editor != null) {
                editor.apply();
            }
        }
    }

    /**
     * Each call returns a fresh writer with its own editor, so separate writers never share staged
     * edits.
     */
    public static ConfigWriter newWriter() {
        return new ConfigWriter();
    }
}
