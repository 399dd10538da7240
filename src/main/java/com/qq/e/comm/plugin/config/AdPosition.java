/*
 * Parses one ad position from JSON: first its settings, then three lists of AdItem built from
 * three separate arrays. Items in the first list are marked not cacheable and items in the other
 * two are marked cacheable. While the lists are built, each item that CompatUtil.isSuccessStatus
 * accepts is recorded in a map from its ad id to this position's name, and AdConfig later merges
 * these maps across positions. All fields are final and set once in the constructor.
 */
package com.qq.e.comm.plugin.config;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.CompatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPosition {
    private final String name;
    private final int type;
    private final int interval;
    private final int delay;
    private final int mode;
    private final HashMap<String, String> lookup;
    private final List<AdItem> items;
    private final List<AdItem> extraItems;
    private final List<AdItem> bannerItems;
    private final int maxCount;
    private final int flag;
    private final int minLevel;
    private final int maxLevel;

    /**
     * json must not be null, since it is read without a check.
     */
    public AdPosition(JSONObject json) {
        name = json.optString(decrypt_string.decrypt(new int[]{51600, 253, 245, 244, 249, 241, 228, 249, 255, 254, 207, 249, 244}));
        type = json.optInt(decrypt_string.decrypt(new int[]{23152, 4, 31, 4, 17, 28, 47, 4, 25, 29, 21, 31, 5, 4}));
        interval = json.optInt(decrypt_string.decrypt(new int[]{36346, 150, 155, 131, 159, 136, 165, 142, 147, 151, 159, 149, 143, 142}));
        delay = json.optInt(decrypt_string.decrypt(new int[]{49213, 95, 84, 89, 89, 84, 83, 90, 98, 73, 84, 80, 88, 82, 72, 73}));
        mode = json.optInt(decrypt_string.decrypt(new int[]{18182, 117, 52, 117, 89, 106, 105, 103, 98, 89, 103, 98, 89, 114, 111, 107, 99, 105, 115, 114}));
        // A missing key defaults to 1, and any value below 1 is raised to 1. For example, 0 or -3
        // give 1, while 5 stays 5.
        maxCount = Math.max(json.optInt(decrypt_string.decrypt(new int[]{16674, 82, 67, 80, 67, 78, 78, 71, 78, 125, 65, 77, 87, 76, 86}), 1), 1);
        flag = json.optInt(decrypt_string.decrypt(new int[]{46889, 64, 90, 118, 89, 72, 91, 72, 69, 69, 76, 69}));
        minLevel = json.optInt(decrypt_string.decrypt(new int[]{64603, 62, 35, 43, 4, 60, 41, 52, 46, 43, 4, 50, 63}));
        maxLevel = json.optInt(decrypt_string.decrypt(new int[]{12119, 49, 59, 56, 32, 8, 48, 37, 56, 34, 39, 8, 62, 51}));

        // name, minLevel, maxLevel and lookup must be assigned before the parseItems calls,
        // because each item copies the first three and cacheItem writes into lookup. If these
        // assignments moved later, the items would get null and 0, and cacheItem would fail on a
        // null lookup.
        lookup = new HashMap<>();
        items = parseItems(json, false, decrypt_string.decrypt(new int[]{4090, 141, 155, 142, 159, 136, 156, 155, 150, 150, 165, 153, 149, 148, 156, 147, 157}));
        extraItems = parseItems(json, true, decrypt_string.decrypt(new int[]{58985, 11, 0, 13, 13, 0, 7, 14, 54, 10, 6, 7, 15, 0, 14}));
        bannerItems = parseItems(json, true, decrypt_string.decrypt(new int[]{59226, 41, 104, 41, 5, 56, 51, 62, 62, 51, 52, 61, 5, 57, 53, 52, 60, 51, 61}));
    }

    /**
     * Returns an empty list when the key is missing or the array is empty. An entry that is not an
     * object still yields an AdItem with default fields, which is added and checked like the
     * others.
     */
    private List<AdItem> parseItems(JSONObject json, boolean cacheable, String key) {
        List<AdItem> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                AdItem item = new AdItem(array.optJSONObject(i), name, cacheable, minLevel, maxLevel);
                list.add(item);
                cacheItem(item);
            }
        }
        return list;
    }

    private void cacheItem(AdItem item) {
        if (CompatUtil.isSuccessStatus(item)) {
            // Every item here carries this position's name as its placement, so a repeated ad id
            // within one position just rewrites the same value.
            lookup.put(item.getAdId(), item.getPlacement());
        }
    }

    public int getDelay() {
        return delay;
    }

    public List<AdItem> getExtraItems() {
        return extraItems;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getInterval() {
        return interval;
    }

    public String getName() {
        return name;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public List<AdItem> getBannerItems() {
        return bannerItems;
    }

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public List<AdItem> getItems() {
        return items;
    }

    public HashMap<String, String> getLookup() {
        return lookup;
    }

    /**
     * True only for exactly 1. The values 0 and 2, or a missing key, all give false.
     */
    public boolean isFlag() {
        return flag == 1;
    }

    @Override
    public String toString() {
        // Lists only the main items, not the extra or banner ones.
        StringBuilder builder = new StringBuilder(decrypt_string.decrypt(new int[]{25878, 123, 115, 114, 127, 119, 98, 127, 121, 120, 95, 114, 44, 54}) + name + decrypt_string.decrypt(new int[]{55535, 195, 207, 155, 134, 130, 138, 128, 154, 155, 213, 207}) + type + decrypt_string.decrypt(new int[]{7667, 223, 211, 144, 156, 157, 149, 154, 148, 128, 201, 211}));
        for (AdItem item : items) {
            builder.append(decrypt_string.decrypt(new int[]{33244, 214, 252, 252, 252}));
            builder.append(item);
        }
        return builder.toString();
    }
}
