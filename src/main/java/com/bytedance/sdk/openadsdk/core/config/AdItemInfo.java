/*
 * Builds an ad item from a JSON object and writes it back to JSON, with the app details and image
 * size parsed into the nested AppDetail and ImageSize classes. Every JSON key is a string that
 * decrypt_string.decrypt produces at run time from an int array. The static fromJson methods build
 * instances, the getters read them, and each toJson method builds a fresh JSONObject from the
 * current field values. Each fromJson returns null for null input, so a missing nested object
 * leaves the matching field null.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdItemInfo {

    private String title;

    private boolean allowDownload;

    private boolean playable;

    private String packageName;

    private String url;

    private String logoUrl;

    /**
     * Holds the array exactly as optJSONArray returned it, so getImageUrls hands out that same
     * instance, and the value is null when the key is absent.
     */
    private JSONArray imageUrls;

    /**
     * Filled by optInt, so an absent or non-numeric value becomes 0; isVideoAd compares this
     * against 2.
     */
    private int adType;

    private AppDetail appInfo;

    private ImageSize extraInfo;

    public static class ImageSize {
        int height;
        int width;

        /**
         * Missing or non-numeric keys become 0 through optInt, so a parsed size of 0 cannot be
         * told apart from an absent one.
         */
        public static ImageSize fromJson(JSONObject jSONObject) {
            if (jSONObject == null) {
                return null;
            }
            ImageSize imageSize = new ImageSize();
            imageSize.width = jSONObject.optInt(decrypt_string.decrypt(new int[]{27124, 149, 153, 155, 129, 154, 128}));
            imageSize.height = jSONObject.optInt(decrypt_string.decrypt(new int[]{773, 113, 109, 119, 96, 118, 109, 106, 105, 97}));
            return imageSize;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * If put throws, the object comes back with only the entries added before the failure.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{49519, 14, 2, 0, 26, 1, 27}), width);
                json.put(decrypt_string.decrypt(new int[]{15628, 120, 100, 126, 105, 127, 100, 99, 96, 104}), height);
            } catch (JSONException e) {
                // Whatever was written before the failure is returned.
            }
            return json;
        }
    }

    public static class AppDetail {
        String name;

        String developer;

        double fileSize;

        double rating;

        /**
         * Missing string keys become "" through optString, and missing number keys become NaN
         * through optDouble.
         */
        public static AppDetail fromJson(JSONObject jSONObject) {
            if (jSONObject == null) {
                return null;
            }

            AppDetail appDetail = new AppDetail();
            appDetail.name = jSONObject.optString(decrypt_string.decrypt(new int[]{57830, 146, 143, 146, 138, 131}));
            appDetail.developer = jSONObject.optString(decrypt_string.decrypt(new int[]{32704, 169, 173, 161, 167, 165}));
            appDetail.rating = jSONObject.optDouble(decrypt_string.decrypt(new int[]{14283, 187, 185, 162, 168, 174}));
            appDetail.fileSize = jSONObject.optDouble(decrypt_string.decrypt(new int[]{36828, 179, 174, 181, 187, 181, 178, 131, 172, 174, 181, 191, 185}));
            return appDetail;
        }

        public String getName() {
            return name;
        }

        public String getDeveloper() {
            return developer;
        }

        public double getFileSize() {
            return fileSize;
        }

        public double getRating() {
            return rating;
        }

        /**
         * With the Android JSONObject, putting a NaN double throws. For example, if rating was
         * absent when parsed, it is NaN, the put for rating throws, and the result holds only the
         * name and developer entries.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{27353, 173, 176, 173, 181, 188}), name);
                json.put(decrypt_string.decrypt(new int[]{51522, 43, 47, 35, 37, 39}), developer);
                json.put(decrypt_string.decrypt(new int[]{46211, 243, 241, 234, 224, 230}), rating);
                json.put(decrypt_string.decrypt(new int[]{65450, 197, 216, 195, 205, 195, 196, 245, 218, 216, 195, 201, 207}), fileSize);
            } catch (JSONException e) {
                // Whatever was written before the failure is returned.
            }
            return json;
        }
    }

    /**
     * Booleans default to false, strings to "", the image array to null and the ad type to 0. The
     * two nested objects go through AppDetail.fromJson and ImageSize.fromJson, which return null
     * when their sub-object is absent.
     */
    public static AdItemInfo fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }

        AdItemInfo adItemInfo = new AdItemInfo();
        adItemInfo.title = jSONObject.optString(decrypt_string.decrypt(new int[]{8486, 86, 84, 73, 75, 73, 82, 79, 73, 72, 121, 79, 66}));
        adItemInfo.allowDownload = jSONObject.optBoolean(decrypt_string.decrypt(new int[]{29328, 249, 227, 207, 227, 249, 252, 245, 254, 228, 207, 241, 229, 228, 248}), false);
        adItemInfo.playable = jSONObject.optBoolean(decrypt_string.decrypt(new int[]{39455, 122, 113, 126, 125, 115, 122, 64, 111, 115, 126, 102, 126, 125, 115, 122, 64, 126, 106, 107, 119}), false);
        adItemInfo.packageName = jSONObject.optString(decrypt_string.decrypt(new int[]{48415, 126, 104, 122, 114, 122, 64, 126, 120, 109, 122, 122, 114, 122, 113, 107, 108}));
        adItemInfo.url = jSONObject.optString(decrypt_string.decrypt(new int[]{35687, 6, 16, 2, 10, 2, 56, 23, 21, 14, 17, 6, 4, 30}));
        adItemInfo.logoUrl = jSONObject.optString(decrypt_string.decrypt(new int[]{39921, 157, 152, 135, 148, 174, 146, 130, 155, 174, 157, 152, 147, 131, 144, 174, 129, 144, 131, 144, 156}));
        adItemInfo.imageUrls = jSONObject.optJSONArray(decrypt_string.decrypt(new int[]{49005, 25, 12, 30, 6, 30}));
        adItemInfo.adType = jSONObject.optInt(decrypt_string.decrypt(new int[]{64470, 186, 191, 160, 179, 137, 166, 186, 183, 175, 183, 180, 186, 179}));
        adItemInfo.appInfo = AppDetail.fromJson(jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{9087, 15, 13, 16, 27, 10, 28, 11})));
        adItemInfo.extraInfo = ImageSize.fromJson(jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{10303, 92, 80, 74, 79, 80, 81})));
        return adItemInfo;
    }

    /**
     * With the Android JSONObject, putting a null value removes the key, so null strings or a null
     * image array are left out rather than written as JSON null. A JSONException is printed and
     * the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(decrypt_string.decrypt(new int[]{9400, 200, 202, 215, 213, 215, 204, 209, 215, 214, 231, 209, 220}), title);
            jSONObject.put(decrypt_string.decrypt(new int[]{35125, 92, 70, 106, 70, 92, 89, 80, 91, 65, 106, 84, 64, 65, 93}), allowDownload);
            jSONObject.put(decrypt_string.decrypt(new int[]{39689, 108, 103, 104, 107, 101, 108, 86, 121, 101, 104, 112, 104, 107, 101, 108, 86, 104, 124, 125, 97}), playable);
            jSONObject.put(decrypt_string.decrypt(new int[]{58952, 41, 63, 45, 37, 45, 23, 41, 47, 58, 45, 45, 37, 45, 38, 60, 59}), packageName);
            jSONObject.put(decrypt_string.decrypt(new int[]{18490, 91, 77, 95, 87, 95, 101, 74, 72, 83, 76, 91, 89, 67}), url);
            jSONObject.put(decrypt_string.decrypt(new int[]{34132, 56, 61, 34, 49, 11, 55, 39, 62, 11, 56, 61, 54, 38, 53, 11, 36, 53, 38, 53, 57}), logoUrl);
            jSONObject.put(decrypt_string.decrypt(new int[]{52151, 195, 214, 196, 220, 196}), imageUrls);
            jSONObject.put(decrypt_string.decrypt(new int[]{24984, 244, 241, 238, 253, 199, 232, 244, 249, 225, 249, 250, 244, 253}), adType);
            // The nested objects are written only when present, so their keys are left out instead
            // of holding an empty object.
            if (appInfo != null) {
                jSONObject.put(decrypt_string.decrypt(new int[]{52686, 190, 188, 161, 170, 187, 173, 186}), appInfo.toJson());
            }
            if (extraInfo != null) {
                jSONObject.put(decrypt_string.decrypt(new int[]{63958, 181, 185, 163, 166, 185, 184}), extraInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAllowDownload() {
        return allowDownload;
    }

    public boolean isPlayable() {
        return playable;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public JSONArray getImageUrls() {
        return imageUrls;
    }

    /**
     * Needs both conditions. For example, adType 2 with playable false gives false, and adType 1
     * with playable true also gives false.
     */
    public boolean isVideoAd() {
        return adType == 2 && playable;
    }

    public ImageSize getExtraInfo() {
        return extraInfo;
    }

    public AppDetail getAppInfo() {
        return appInfo;
    }
}
