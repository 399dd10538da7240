/*
 * Holds process-wide range settings in static fields, filled by load, plus a per-ad level held by
 * each instance and read through getLevel. load sets an enabled flag, a minimum and maximum count,
 * and two lists of inclusive [low, high] pairs; isInRanges checks a value against one list, chosen
 * by isDup. Because the state is static, each load replaces the settings for every caller. Before
 * the first load the flag and counts are 0 and both lists are empty, so isInRanges returns false.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RangeConfig {

    private static int enabled;
    private static int minCount;
    private static int maxCount;
    private static final ArrayList<int[]> primaryRanges = new ArrayList<>();
    private static final ArrayList<int[]> secondaryRanges = new ArrayList<>();
    private int level;

    /**
     * If the nested object is missing, nothing changes. Each step runs in its own try block, and
     * an exception returns early, so the later settings keep their previous values. When a key is
     * absent, minCount defaults to 2, maxCount to 5 and enabled to 0.
     */
    public static void load(JSONObject json) {
        JSONObject li = json.optJSONObject(decrypt_string.decrypt(new int[]{48445, 92, 77, 77, 98, 94, 82, 80, 80, 82, 83, 98, 94, 82, 83, 91, 84, 90}));
        if (li != null) {
            try {
                enabled = li.optInt(decrypt_string.decrypt(new int[]{58320, 185, 190, 163, 181, 162, 164, 143, 177, 180, 143, 179, 191, 190, 164, 162, 191, 188}));
            } catch (Exception e) {
                return;
            }
            try {
                minCount = li.optInt(decrypt_string.decrypt(new int[]{49939, 122, 125, 96, 118, 97, 103, 76, 114, 119, 76, 97, 118, 98, 76, 125, 102, 126}), 2);
            } catch (Exception e) {
                return;
            }
            try {
                maxCount = li.optInt(decrypt_string.decrypt(new int[]{23533, 132, 131, 158, 136, 159, 153, 178, 140, 137, 178, 153, 130, 140, 158, 153, 178, 128, 140, 149, 178, 153, 132, 128, 136}), 5);
            } catch (Exception e) {
                return;
            }
            try {
                JSONArray primaryRangesJson = li.optJSONArray(decrypt_string.decrypt(new int[]{42215, 142, 137, 148, 130, 149, 147, 184, 134, 131, 184, 151, 147, 184, 148, 143, 136, 144, 184, 147, 142, 138, 130}));
                // A non-empty array replaces the old list. Otherwise the old list is
                // replaced by the default pair.
                if (primaryRangesJson != null && primaryRangesJson.length() > 0) {
                    primaryRanges.clear();
                    for (int i = 0; i < primaryRangesJson.length(); i++) {
                        JSONArray rangeJson = primaryRangesJson.optJSONArray(i);
                        // Pairs that are not exactly two elements long are skipped, so [[1,4],[7]]
                        // leaves only [1,4]. A non-empty array made entirely of bad pairs leaves
                        // the list empty rather than restoring the default.
                        if (rangeJson != null && rangeJson.length() == 2) {
                            int[] range = new int[]{rangeJson.optInt(0), rangeJson.optInt(1)};
                            primaryRanges.add(range);
                        }
                    }
                } else {
                    primaryRanges.clear();
                    primaryRanges.add(new int[]{0, 15});
                }
            } catch (Exception ignored) {
                return;
            }
            try {
                JSONArray secondaryRanges = li.optJSONArray(decrypt_string.decrypt(new int[]{48352, 137, 142, 147, 133, 146, 148, 191, 129, 132, 191, 150, 132, 191, 147, 136, 143, 151, 191, 148, 137, 141, 133}));
                // Follows the same replace-or-default rule as the primary list, but the default
                // here holds two pairs, 0..3 and 30..40.
                if (secondaryRanges != null && secondaryRanges.length() > 0) {
                    RangeConfig.secondaryRanges.clear();
                    for (int i = 0; i < secondaryRanges.length(); i++) {
                        JSONArray rangeJson = secondaryRanges.optJSONArray(i);
                        if (rangeJson != null && rangeJson.length() == 2) {
                            int[] range = new int[]{rangeJson.optInt(0), rangeJson.optInt(1)};
                            RangeConfig.secondaryRanges.add(range);
                        }
                    }
                } else {
                    RangeConfig.secondaryRanges.clear();
                    RangeConfig.secondaryRanges.add(new int[]{0, 3});
                    RangeConfig.secondaryRanges.add(new int[]{30, 40});
                }
            } catch (Exception ignored) { }
        }
    }

    public static boolean isEnabled() {
        return enabled == 1;
    }

    public static int getMinCount() {
        return minCount;
    }

    public static int getMaxCount() {
        return maxCount;
    }

    /**
     * Both bounds are inclusive. With the default secondary pairs, 3 and 30 match but 10 does not.
     * A pair whose low end exceeds its high end never matches.
     */
    public static boolean isInRanges(boolean isDup, int value) {
        if (isDup) {
            for (int[] range : secondaryRanges) {
                if (value >= range[0] && value <= range[1]) {
                    return true;
                }
            }
        } else {
            for (int[] range : primaryRanges) {
                if (value >= range[0] && value <= range[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 when the ad is null or has no range config, the same value as a stored level of 0.
     */
    public static int getLevel(AdData info) {
        RangeConfig config = getConfig(info);
        if (config == null) {
            return 0;
        }
        return config.level;
    }

    private static RangeConfig getConfig(AdData info) {
        if (info == null) {
            return null;
        }
        return info.getRangeConfig();
    }

    /**
     * The JSON must be non-null; a missing key gives level 0.
     */
    public RangeConfig(JSONObject json) {
        this.level = json.optInt(decrypt_string.decrypt(new int[]{53062, 47, 53, 25, 47, 40, 53, 35, 52, 50, 25, 39, 34}), 0);
    }

    /**
     * A failed put is ignored, leaving json without the level key.
     */
    public void toJson(JSONObject json) {
        try {
            json.put(decrypt_string.decrypt(new int[]{1717, 220, 198, 234, 220, 219, 198, 208, 199, 193, 234, 212, 209}), level);
        } catch (JSONException ignored) { }
    }
}
