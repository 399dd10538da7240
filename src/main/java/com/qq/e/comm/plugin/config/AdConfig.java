/*
 * Builds an ad configuration from a JSON object: app id, app key, timeout, and a list of
 * AdPosition objects, one per element of a nested array. Each position's map from ad id to
 * placement is merged into one config-wide lookup, so callers can find an item's placement without
 * walking the positions. The accessors return the internal list and map themselves, not copies.
 */
package com.qq.e.comm.plugin.config;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {

    private String appId;
    private String appKey;

    private List<AdPosition> positions;
    private HashMap<String, String> lookup;
    /**
     * This value stays 30000 only when the constructor gets null. With a JSON object, a missing
     * timeout key makes it 0.
     */
    private int timeout = 30000;

    /**
     * With null json, positions and lookup stay null.
     */
    public AdConfig(JSONObject json) {
        if (json != null) {
            appId = json.optString(decrypt_string.decrypt(new int[]{49838, 216, 203, 220, 221, 199, 193, 192}));
            appKey = json.optString(decrypt_string.decrypt(new int[]{1282, 113, 119, 107, 102}));
            timeout = json.optInt(decrypt_string.decrypt(new int[]{60006, 19, 22, 2, 7, 18, 3, 57, 15, 8, 18, 3, 20, 16, 7, 10}));
            lookup = new HashMap<>();
            positions = new ArrayList<>();
            JSONArray array = json.optJSONArray(decrypt_string.decrypt(new int[]{16748, 1, 9, 8, 5, 13, 24, 5, 3, 2, 51, 0, 5, 31, 24}));
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    AdPosition position = new AdPosition(array.optJSONObject(i));
                    positions.add(position);
                    // Because putAll overwrites, a later position's entry replaces an earlier one
                    // when two positions share an ad id.
                    lookup.putAll(position.getLookup());
                }
            }
        }
    }

    public String getAppId() {
        return appId;
    }

    public List<AdPosition> getPositions() {
        return positions;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * The config's version and test tag, which the refresh request sends back. Their JSON names
     * are not in this build, so both are unset (null: the version field is left out, the tag is
     * not sent).
     */
    public String getVersion() {
        return null;
    }

    public String getTag() {
        return null;
    }

    public HashMap<String, String> getLookup() {
        return lookup;
    }

    @Override
    public String toString() {
        // Writes the app id and timeout, then each position's own toString, with a separator
        // before each one.
        StringBuilder builder = new StringBuilder(decrypt_string.decrypt(new int[]{36706, 20, 7, 16, 17, 11, 13, 12, 88, 66}) + appId + decrypt_string.decrypt(new int[]{1487, 227, 239, 186, 191, 171, 174, 187, 170, 134, 161, 187, 170, 189, 185, 174, 163, 245, 239}) + timeout + decrypt_string.decrypt(new int[]{31033, 21, 25, 84, 92, 93, 80, 88, 77, 80, 86, 87, 102, 85, 80, 74, 77, 3}));
        for (AdPosition position : positions) {
            builder.append(decrypt_string.decrypt(new int[]{36446, 84})).append(position);
        }
        return builder.toString();
    }
}
