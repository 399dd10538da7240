/*
 * Builds an ad material from a JSON payload. It holds texts, an image, links, a phone number and a
 * list of name/value items, and toJson writes it back out. The constructor reads everything from
 * one nested object and leaves fields unset when parsing breaks off. The setters can then
 * overwrite the title and description, and they supply weight and extras, which the constructor
 * never reads. isValid decides whether the parsed material is complete enough to use, and toJson
 * emits each field under its own key.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMaterial {
    private String title;
    private String description;
    private String imageUrl;
    private List<AdItem> items;
    private String appName;
    private String openUrl;
    private String landingUrl;
    private float weight;
    private JSONArray extras;
    private String deepLink;
    private String phoneNumber;


    /**
     * If jsonObject is null, or has no nested object under materialKey, the first optString call
     * throws. The throwable is swallowed and every field, including items, stays null.
     */
    public AdMaterial(JSONObject jsonObject) {
        String materialKey = decrypt_string.decrypt(new int[]{32451, 179, 162, 160, 168, 162, 164, 166});
        // Parsing stops at the first failure.
        try {
            JSONObject adMaterial = jsonObject.optJSONObject(materialKey);
            title = adMaterial.optString(decrypt_string.decrypt(new int[]{36772, 197, 212, 212, 251, 202, 197, 201, 193}));
            description = adMaterial.optString(decrypt_string.decrypt(new int[]{33813, 99, 112, 103, 102, 124, 122, 123, 74, 123, 116, 120, 112}));
            imageUrl = adMaterial.optString(decrypt_string.decrypt(new int[]{26338, 134, 135, 148, 135, 142, 141, 146, 135, 144, 189, 140, 131, 143, 135}));
            // The list is created before the array is read, so a parse that gets this far leaves
            // items non-null even when the array is missing.
            items = new ArrayList<>();
            JSONArray kv = adMaterial.optJSONArray(decrypt_string.decrypt(new int[]{28917, 133, 144, 135, 152, 156, 134, 134, 156, 154, 155, 134}));
            if (kv != null) {
                for (int i = 0; i < kv.length(); i++) {
                    // A non-object array entry gives a null JSONObject, and the AdItem constructor
                    // then throws. The items read so far stay in the list, but openUrl and every
                    // later field are left null.
                    items.add(new AdItem(kv.optJSONObject(i)));
                }
            }
            openUrl = adMaterial.optString(decrypt_string.decrypt(new int[]{15028, 196, 219, 216, 221, 215, 205, 235, 193, 198, 216}));
            // optString returns an empty string, not null, for a missing key. The isEmpty check
            // below therefore catches an absent key as well as an empty value, and the second key
            // is read only then.
            appName = adMaterial.optString(materialKey);
            if (TextUtils.isEmpty(appName)) {
                appName = adMaterial.optString(decrypt_string.decrypt(new int[]{44040, 120, 105, 107, 99, 105, 111, 109, 87, 102, 105, 101, 109}));
            }
            landingUrl = adMaterial.optString(decrypt_string.decrypt(new int[]{23086, 71, 77, 65, 64, 113, 91, 92, 66}));
            deepLink = adMaterial.optString(decrypt_string.decrypt(new int[]{19432, 140, 141, 155, 139, 183, 157, 154, 132}));
            phoneNumber = adMaterial.optString(decrypt_string.decrypt(new int[]{1792, 114, 101, 103, 95, 110, 117, 109, 98, 101, 114}));
        } catch (Throwable ignored) {
        }
    }

    public String getDescription() {
        return description;
    }

    private JSONObject extraConfig;
    private int extraFlags;

    /**
     * The app info's extra config and flags the compliance prompt applies before it reads the
     * texts; how they change the texts is not in the tree, so they are kept as given.
     */
    public void applyExtraConfig(JSONObject config) {
        this.extraConfig = config;
    }

    public void applyExtraFlags(int flags) {
        this.extraFlags = flags;
    }

    /** The outer title and description of the ad, merged into the cached material (TemplateAdView). */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Overwrites the parsed description; an empty value makes isValid return false.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    /**
     * Weight has no parsed source; it stays 0 until set here and toJson writes it as a number.
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Extras are set only here; while they are null, toJson leaves their key out.
     */
    public void setExtras(JSONArray extras) {
        this.extras = extras;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * Complete means a non-empty title, description, image URL, open URL and deep link, plus at
     * least one item; landingUrl, appName and phoneNumber are not checked. Example: a payload with
     * every field filled but an empty items array fails at the items check.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        if (TextUtils.isEmpty(description)) {
            return false;
        }
        if (TextUtils.isEmpty(getImageUrl())) {
            return false;
        }
        if (items == null || items.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(openUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        return true;
    }


    /**
     * Each put has its own try, so a failure on one key still lets the later keys be written.
     * JSONObject.put with a null value removes the key, so fields the constructor left null are
     * absent from the output rather than written as null.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{49562, 251, 234, 234, 197, 244, 251, 247, 255}), title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{61919, 190, 175, 175, 128, 169, 186, 173, 172, 182, 176, 177}), description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{33463, 211, 210, 193, 210, 219, 216, 199, 210, 197, 232, 217, 214, 218, 210}), imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{40946, 130, 147, 145, 153, 147, 149, 151, 173, 156, 147, 159, 151}), appName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Items are written in list order. A null items list gives an empty array.
        JSONArray kv = new JSONArray();
        if (items != null) {
            for (AdItem item : items) {
                kv.put(item.toJson());
            }
        }

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{8369, 193, 212, 195, 220, 216, 194, 194, 216, 222, 223, 194}), kv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{56431, 31, 29, 6, 25, 14, 12, 22, 48, 31, 0, 3, 6, 12, 22, 48, 26, 29, 3}), openUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The float goes through put(String, double). A NaN or infinite weight throws
            // JSONException here, which is printed, and the weight key is left out.
            jsonObject.put(decrypt_string.decrypt(new int[]{53057, 50, 34, 46, 51, 36}), weight);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{15511, 244, 229, 242, 246, 227, 254, 225, 242, 200, 227, 246, 240, 228}), extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{57097, 109, 108, 122, 106, 86, 124, 123, 101}), deepLink);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{49951, 109, 122, 120, 64, 113, 106, 114, 125, 122, 109}), phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{13846, 127, 117, 121, 120, 73, 99, 100, 122}), landingUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * One name/value pair from the items array. optString gives an empty string for a missing key,
     * so both fields are never null and toJson always writes both keys.
     */
    private static class AdItem {
        private final String name;
        private final String value;

        public AdItem(JSONObject jsonObject) {
            name = jsonObject.optString(decrypt_string.decrypt(new int[]{51812, 20, 1, 22, 9, 13, 23, 23, 13, 11, 10, 59, 10, 5, 9, 1}));
            value = jsonObject.optString(decrypt_string.decrypt(new int[]{63509, 101, 112, 103, 120, 124, 102, 102, 124, 122, 123, 74, 113, 112, 102, 118}));
        }

        private JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{46422, 38, 51, 36, 59, 63, 37, 37, 63, 57, 56, 9, 50, 51, 37, 53}), value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{7487, 79, 90, 77, 82, 86, 76, 76, 86, 80, 81, 96, 81, 94, 82, 90}), name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
