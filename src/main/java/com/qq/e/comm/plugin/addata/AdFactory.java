/*
 * Builds an AdData from explicit identifiers plus optional JSON fields. It can also serialise a
 * record's number, description, level and mode into a new JSON object through JsonWrapper's
 * chained put calls.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.JsonWrapper;

import org.json.JSONObject;

public class AdFactory {
    /**
     * advId is stored as posId and imageUrl as requestId. Source type and
     * com.qq.e.comm.plugin.request.AdMode.DEFAULT are always fixed here.
     */
    public static AdData create(String advId, String placementId, int adType, String imageUrl,
                                JSONObject jsonMap) {
        // The placement ID is the second constructor argument, and the map is handed to the
        // constructor too. The int adType is mapped through AdType.fromValue, so an unknown value
        // follows whatever that method returns.
        AdData data = new AdData(null,
                placementId, null, null, AdType.fromValue(adType), jsonMap, com.qq.e.comm.plugin.request.AdMode.DEFAULT);
        data.posId = advId;
        data.requestId = imageUrl;
        // Without a map, number, adId, firstCheckTime and mode keep what the constructor set. With
        // one, optInt gives 0 for any missing or non-numeric key, so all four are always
        // overwritten.
        if (jsonMap != null) {
            data.number = jsonMap.optInt(decrypt_string.decrypt(new int[]{18746, 74, 72, 85, 94, 79, 89, 78, 78, 67, 74, 95}));
            data.adId = jsonMap.optInt(decrypt_string.decrypt(new int[]{3275, 187, 185, 164, 175, 190, 168, 191, 162, 175}));
            data.firstCheckTime = jsonMap.optInt(decrypt_string.decrypt(new int[]{62138, 204, 211, 222, 223, 213, 229, 222, 207, 200,
                    219, 206, 211, 213, 212}));
            data.mode = jsonMap.optInt(decrypt_string.decrypt(new int[]{52611, 230, 251, 247, 176}));
        }
        return data;
    }

    /**
     * The record must be non-null, because its getters are called directly. Four keys are written
     * in order. Each put returns the wrapper, and getJson returns the assembled object.
     */
    public static JSONObject toJson(AdData image) {
        return new JsonWrapper().put(decrypt_string.decrypt(new int[]{18953, 121, 123, 102, 109, 124, 106,
                125, 125, 112, 121, 108}), image.getNumber())
                .put(decrypt_string.decrypt(new int[]{25567, 175, 173, 176, 187, 170, 188,
                        171, 182, 187}), image.getDescription())
                .put(decrypt_string.decrypt(new int[]{58701, 59, 36, 41, 40, 34, 18, 41, 56,
                        63, 44, 57, 36, 34, 35}), image.getLevel())
                .put(decrypt_string.decrypt(new int[]{59774, 27, 6, 10, 77}), image.getMode())
                .getJson();
    }
}
