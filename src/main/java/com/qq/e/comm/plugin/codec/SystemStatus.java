/*
 * Static helpers that build values for reports and keep an accessibility-service status.
 * getSettingsJson keeps those entries of the global settings object that have a configured byte
 * limit and fit within it. encodeReport parses a JSON string, copies a fixed set of fields, copies
 * three more under other names and URL-encodes the result, handing back the input unchanged if any
 * step fails. checkAccessibilityServices refreshes the two public static counters at most as often
 * as a configured interval allows, with -999 meaning unknown.
 */
package com.qq.e.comm.plugin.codec;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.util.GDTLogger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemStatus {

    private static final String TAG = "f";
    /**
     * Services that can see events from the package passed to checkAccessibilityServices; -999
     * until a check succeeds.
     */
    public static int installedServiceCount = -999;
    /**
     * Total number of enabled services for every feedback type; -999 until a check succeeds.
     */
    public static int enabledServiceCount = -999;
    /**
     * Starts at 0, so the first check under a positive interval always runs.
     */
    private static long lastCheckTime;

    /**
     * Returns a JSON object string holding only the settings entries that pass their length limit;
     * keys with no configured limit are dropped without logging.
     */
    public static String getSettingsJson() {

        JSONObject jsonObject = new JSONObject();
        Map<String, Integer> setting = new HashMap<String, Integer>();
        try {
            ConfigManager configManager = PluginManager.getInstance().getHelper();
            String lengthLimitsKey = com.common.decrypt_string.decrypt(new int[]{23249, 161, 190, 164, 181, 166});
            String lengthLimits = com.common.decrypt_string.decrypt(new int[]{39359, 202, 204, 218, 205, 224, 214, 219, 156, 142, 143, 143});
            lengthLimits = configManager.getStringOr(lengthLimitsKey, lengthLimits);
            String separator = com.common.decrypt_string.decrypt(new int[]{34345, 10});
            // pairs of setting key and maximum byte length
            String[] ss = lengthLimits.split(separator);
            // Items alternate between key and limit, so a list of k1, 10, k2, 20 gives k1 limited
            // to 10 and k2 to 20, and a trailing unpaired item is ignored.
            for (int i = 0 ; i < ss.length / 2; i++) {
                setting.put(ss[2 * i], Integer.valueOf(ss[2 * i + 1]));
            }
        } catch (Exception e) {
            // Reached when a limit is not a number; pairs already added before the bad item stay
            // in the map next to this fallback limit of 100.
            setting.put(com.common.decrypt_string.decrypt(new int[]{17496, 45, 43, 61, 42, 7, 49, 60}), 100);
        }
        JSONObject settingsJson = GlobalSetting.getSettings().optJSONObject(com.common.decrypt_string.decrypt(new int[]{26568, 165, 173, 172, 161, 169, 151, 173, 176, 188}));

        if (settingsJson != null) {
            Iterator<String> it = settingsJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                Integer maxLength = setting.get(key);
                if (maxLength != null) {
                    String value = settingsJson.optString(key);
                    // The limit is on bytes in the platform's default charset, so a multibyte
                    // character counts more than once toward it.
                    if (value != null && value.getBytes().length <= maxLength) {
                        try {
                            jsonObject.put(key, value);
                            // Skips the logging below, which runs only for a value that is too
                            // long or could not be stored.
                            continue;
                        } catch (JSONException e) {
                            value = com.common.decrypt_string.decrypt(new int[]{16484, 35, 8, 11, 6, 5, 8, 55, 1, 16, 16, 13, 10, 3, 74, 9, 1, 0, 13, 5, 33, 28, 16, 32, 5, 16, 5, 70566, 75028, 74392, 74689, 73574, 73308, 114536, 70566, 75028, 73110, 69190, 73575, 114536, 117651, 75940, 75649, 114533});
                        }
                    } else {
                        value = com.common.decrypt_string.decrypt(new int[]{4113, 86, 125, 126, 115, 112, 125, 66, 116, 101, 101, 120, 127, 118, 63, 124, 116, 117, 120, 112, 84, 105, 101, 85, 112, 101, 112, 82899, 95585, 103, 112, 125, 100, 116, 81965, 106454, 99694, 126749, 82899, 95585, 85475, 89651, 85778, 126749, 105446, 96465, 96244, 126736});
                    }
                    GDTLogger.e(value);
                }
            }
        }
        // Returns "{}" when the global settings have no such object or nothing passes.
        return jsonObject.toString();
    }

    /**
     * Returns the URL-encoded JSON for a valid input, a fixed string for null or empty input, and
     * the unmodified input on any parse, put or encoding failure, so callers can get either form.
     */
    public static String encodeReport(String json) {
        String copiedKey1 = com.common.decrypt_string.decrypt(new int[]{18135, 179, 184});
        String copiedKey2 = com.common.decrypt_string.decrypt(new int[]{59971, 48, 38});
        String copiedKey3 = com.common.decrypt_string.decrypt(new int[]{54773, 133, 150, 134});
        String copiedKey4 = com.common.decrypt_string.decrypt(new int[]{46391, 94, 89});
        String copiedKey5 = com.common.decrypt_string.decrypt(new int[]{52514, 81, 79});
        String copiedKey6 = com.common.decrypt_string.decrypt(new int[]{20707, 128, 143, 138, 128, 136, 188, 130, 145, 134, 130});
        String copiedKey7 = com.common.decrypt_string.decrypt(new int[]{16005, 225, 231});
        String copiedKey8 = com.common.decrypt_string.decrypt(new int[]{24991, 251, 254});
        String copiedKey9 = com.common.decrypt_string.decrypt(new int[]{2812, 136, 149, 152});
        String copiedKey10 = com.common.decrypt_string.decrypt(new int[]{38186, 89, 80});
        String copiedKey11 = com.common.decrypt_string.decrypt(new int[]{26814, 198});
        String copiedKey12 = com.common.decrypt_string.decrypt(new int[]{19522, 36});
        String copiedKey13 = com.common.decrypt_string.decrypt(new int[]{51237, 85});
        String copiedKey14 = com.common.decrypt_string.decrypt(new int[]{12918, 18});
        String copiedKey15 = com.common.decrypt_string.decrypt(new int[]{32609, 23, 17});
        String copiedKey16 = com.common.decrypt_string.decrypt(new int[]{6758, 4, 4});
        String copiedKey17 = com.common.decrypt_string.decrypt(new int[]{32667, 249, 250});
        String copiedKey18 = com.common.decrypt_string.decrypt(new int[]{9767, 70, 69});
        String copiedKey19 = com.common.decrypt_string.decrypt(new int[]{41546, 43, 43});
        String copiedKey20 = com.common.decrypt_string.decrypt(new int[]{6464, 37, 35});
        String copiedKey21 = com.common.decrypt_string.decrypt(new int[]{7623, 180, 164});
        String copiedKey22 = com.common.decrypt_string.decrypt(new int[]{22127, 8});

        if (TextUtils.isEmpty(json)) {
            return com.common.decrypt_string.decrypt(new int[]{13011});
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject jo;
        try {
            // Input that is not a JSON object goes back unchanged, not encoded.
            jo = new JSONObject(json);
        } catch (Exception e) {
            Logger.logMessage(TAG, e.getMessage());
            return json;
        }
        try {
            // optString yields an empty string for a missing key, and putOpt skips only null
            // values, so every listed key is present in the output, possibly as an empty string.
            jsonObject.putOpt(copiedKey22, jo.optString(copiedKey22));
            jsonObject.putOpt(copiedKey21, jo.optString(copiedKey21));
            jsonObject.putOpt(copiedKey20, jo.optString(copiedKey20));
            jsonObject.putOpt(copiedKey19, jo.optString(copiedKey19));
            jsonObject.putOpt(copiedKey18, jo.optString(copiedKey18));
            jsonObject.putOpt(copiedKey17, jo.optString(copiedKey17));
            jsonObject.putOpt(copiedKey16, jo.optString(copiedKey16));
            jsonObject.putOpt(copiedKey15, jo.optString(copiedKey15));
            jsonObject.putOpt(copiedKey14, jo.optString(copiedKey14));
            jsonObject.putOpt(copiedKey13, jo.optString(copiedKey13));
            jsonObject.putOpt(copiedKey12, jo.optString(copiedKey12));
            jsonObject.putOpt(copiedKey11, jo.optString(copiedKey11));
            jsonObject.putOpt(copiedKey10, jo.optString(copiedKey10));
            jsonObject.putOpt(copiedKey9, jo.optString(copiedKey9));
            jsonObject.putOpt(copiedKey8, jo.optString(copiedKey8));
            jsonObject.putOpt(copiedKey7, jo.optString(copiedKey7));
            jsonObject.putOpt(copiedKey6, jo.optString(copiedKey6));
            jsonObject.putOpt(copiedKey5, jo.optString(copiedKey5));
            jsonObject.putOpt(copiedKey4, jo.optString(copiedKey4));
            jsonObject.putOpt(copiedKey2, jo.optString(copiedKey2));
            jsonObject.putOpt(copiedKey3, jo.optString(copiedKey3));
            jsonObject.putOpt(copiedKey1, jo.optString(copiedKey1));
        } catch (Exception e) {
            Logger.logMessage(TAG, e.getMessage());
            return json;
        }
        String renamedKey1 = com.common.decrypt_string.decrypt(new int[]{65015, 150, 148});
        String sourceKey1 = com.common.decrypt_string.decrypt(new int[]{8132, 165, 167});
        try {
            // Copies the value read from sourceKey1 under a different key; the same pattern
            // repeats twice below.
            jsonObject.putOpt(renamedKey1, jo.optString(sourceKey1));
        } catch (Exception e) {
            Logger.logMessage(TAG, e.getMessage());
            return json;
        }
        String renamedKey2 = com.common.decrypt_string.decrypt(new int[]{17909, 154, 129});
        String sourceKey2 = com.common.decrypt_string.decrypt(new int[]{29274, 53, 46});
        try {
            jsonObject.putOpt(renamedKey2, jo.optString(sourceKey2));
        } catch (Exception e) {
            Logger.logMessage(TAG, e.getMessage());
            return json;
        }
        String renamedKey3 = com.common.decrypt_string.decrypt(new int[]{49932, 126, 123, 104});
        String sourceKey3 = com.common.decrypt_string.decrypt(new int[]{52044, 62, 59, 40});
        try {
            jsonObject.putOpt(renamedKey3, jo.optString(sourceKey3));
            String ret = jsonObject.toString();
            String charsetName = com.common.decrypt_string.decrypt(new int[]{4616, 93, 92, 78, 37, 48});
            // Encodes the whole JSON text with the decoded charset name, which can throw
            // UnsupportedEncodingException, handled by the catch below.
            return URLEncoder.encode(ret, charsetName);
        } catch (Exception e) {
            Logger.logMessage(TAG, e.getMessage());
            return json;

        }

    }

    /**
     * Refreshes installedServiceCount and enabledServiceCount, each independently: a failure in
     * one query sets only that counter to -999.
     */
    public static void checkAccessibilityServices(String ownPackage) {
        // The configured interval is in minutes, with 999 as the default.
        int intervalInMinute = PluginManager.getInstance().getHelper().getInt(com.common.decrypt_string.decrypt(new int[]{25765, 194, 196, 214, 204}), 999);
        // -1 disables the check, 999 checks only until both counts are known
        if (intervalInMinute == -1) {
            return;
        }
        if (intervalInMinute == 999) {
            if (installedServiceCount >= 0 && enabledServiceCount >= 0) {
                return;
            }
        } else if (intervalInMinute > 0 && System.currentTimeMillis() - lastCheckTime < 60L * intervalInMinute * 1000L) {
            return;
        }

        AccessibilityManager am = (AccessibilityManager) PluginManager.getInstance().getAppContext().getSystemService(com.common.decrypt_string.decrypt(new int[]{57501, 252, 254, 254, 248, 238, 238, 244, 255, 244, 241, 244, 233, 228}));
        // Stamped before the null check, so a failed lookup of the service also waits out the
        // interval.
        lastCheckTime = System.currentTimeMillis();
        if (am == null) {
            // Under the 999 mode these values keep the check retrying on later calls.
            installedServiceCount = -999;
            enabledServiceCount = -999;
            return;
        }
        try {
            List<AccessibilityServiceInfo> installedAccessibilityServiceList
                = am.getInstalledAccessibilityServiceList();
            if (installedAccessibilityServiceList == null) {
                installedServiceCount = 0;
            } else {
                int self = 0;
                for (AccessibilityServiceInfo asi : installedAccessibilityServiceList) {
                    if (asi == null) {
                        continue;
                    }
                    // A null packageNames means the service receives events from every package, so
                    // it counts as one that can see this app.
                    if (asi.packageNames == null) {
                        self++;
                        continue;
                    }
                    // One service is counted once for each entry equal to ownPackage, so duplicate
                    // entries count more than once.
                    for (String pn : asi.packageNames) {
                        if (TextUtils.equals(ownPackage, pn)) {
                            self++;
                        }
                    }
                }
                installedServiceCount = self;
            }
        } catch (Throwable ignore) {
            installedServiceCount = -999;
        }


        try {
            List<AccessibilityServiceInfo> enabledAccessibilityServiceList
                = am.getEnabledAccessibilityServiceList(-1);
            if (enabledAccessibilityServiceList == null) {
                enabledServiceCount = 0;
            } else {
                enabledServiceCount = enabledAccessibilityServiceList.size();
            }
        } catch (Throwable ignore) {
            enabledServiceCount = -999;
        }
    }

}
