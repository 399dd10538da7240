/*
 * Parses one ad's settings from a JSON payload into fields, writes them back into a caller's JSON
 * object, and answers questions about an AdData through static lookups. The constructor reads from
 * three places: a nested settings object (which holds its own privacy object), a nested ad object
 * with an image object inside, and the top level. Each key name comes from a
 * decrypt_string.decrypt call. toJson writes the same layout back. The static methods reach the
 * instance through getModel, which goes via AdData.getAdSettings, and return a fixed fallback when
 * either is null. Some of them also consult AppContext settings, ToggleConfig, AdConfig2 or
 * VideoSourceInfo before answering.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one ad's settings parsed from a JSON payload and writes them back out with toJson. The
 * static accessors take an AdData and return fixed fallbacks when it or its settings are null,
 * so callers never need their own null checks.
 */
public class AdSettings {
    /**
     * Read from the top level; isAdValid also needs a non-empty appName before it treats the ad as
     * valid.
     */
    private boolean isValid;
    /**
     * Top-level value that isTypeOne and isTypeDefault compare with 1 and 0; getType reports 0
     * when there is no model.
     */
    private int type;
    private String adId;
    private String appName;
    private String appVersion;
    /**
     * Kept within 0..2 by isInteractModeA and isInteractModeB, which overwrite any other value
     * with 0 on this instance when asked.
     */
    private int actionMode;
    private int splashStyle;
    /**
     * Read from the settings object; isOrientationFixed tests it for 1, while isFullScreen tests
     * splashStyle instead.
     */
    private int fullScreen;
    /**
     * Both video bounds start at 10 here, and getMinVideoSeconds and getMaxVideoSeconds also
     * return 10 without a model, so the two fallbacks agree.
     */
    private int minVideoSeconds;
    private int maxVideoSeconds;
    private int delayTime;
    /**
     * -1 marks an unset timeout; getLoadTimeout reports every negative value as 0.
     */
    private int loadTimeout;
    private int interval;
    /**
     * getCacheStrategy passes through only 0 and 1 and turns other values into 0.
     */
    private int cacheStrategy;
    private boolean preloadEnabled;
    private int templateType;
    private int landingType;
    /**
     * Also selects the banner height in getBannerHeight's full-video mode.
     */
    private int rewardAmount;
    private boolean showLogo;
    private boolean muteSwitch;
    /**
     * Only 2 counts as horizontal. A payload without the key yields 1, but a null payload leaves
     * the Java default 0.
     */
    private int orientation;
    private boolean autoPlay;
    private String permissionUrl;
    private String privacyPolicyUrl;

    /**
     * These fields come from the nested ad object: hasVideo directly from it, the rest from its
     * image object. If the image object is absent they keep Java defaults (0 or null).
     */
    private boolean hasVideo;
    private int adStyle;
    private int sourceType;
    private String landingUrl;
    private String downloadUrl;
    private String deepLinkUrl;

    /**
     * Defaults are set before the null check, so a null payload still leaves the numeric fields as
     * a missing key would, except orientation, which stays 0 instead of 1. No field is read from
     * two JSON places, so the order of the three sources does not change the result.
     */
    public AdSettings(JSONObject jsonToAd) {
        actionMode = 0;
        splashStyle = 0;
        fullScreen = 0;
        minVideoSeconds = 10;
        maxVideoSeconds = 10;
        delayTime = 0;
        loadTimeout = -1;
        interval = 0;
        cacheStrategy = 0;
        preloadEnabled = false;
        templateType = 0;
        landingType = 0;

        if (jsonToAd == null) {
            return;
        }

        // If the settings value is missing or is not an object, setJson is null and every field in
        // the block below keeps its state from above, with names and URLs left null.
        JSONObject setJson = jsonToAd.optJSONObject(decrypt_string.decrypt(new int[]{8080, 224, 252, 241, 233, 241, 242, 252, 245}));

        // Shared fallback for string reads from the settings and image objects; the top-level adId
        // and the privacy URLs use optString without it.
        final String defaultValue = decrypt_string.decrypt(new int[]{20800});

        if (setJson != null) {
            appName = setJson.optString(decrypt_string.decrypt(new int[]{8043, 27, 7, 10, 18, 10, 9, 7, 14, 52, 30, 25, 7}), defaultValue);
            appVersion = setJson.optString(decrypt_string.decrypt(new int[]{63144, 216, 196, 201, 209, 201, 202, 196, 205, 247, 204, 199, 223, 198, 196, 199, 201, 204, 247, 221, 218, 196}), defaultValue);
            rewardAmount = setJson.optInt(decrypt_string.decrypt(new int[]{56519, 183, 171, 166, 190, 166, 165, 171, 162, 152, 168, 181, 174, 162, 169, 179, 166, 179, 174, 168, 169}), 0);
            splashStyle = setJson.optInt(decrypt_string.decrypt(new int[]{31295, 79, 83, 94, 70, 94, 93, 83, 90, 96, 94, 74, 75, 80, 96, 92, 80, 81, 73, 90, 77, 75}), 0);
            fullScreen = setJson.optInt(decrypt_string.decrypt(new int[]{37430, 70, 90, 87, 79, 87, 84, 90, 83, 105, 84, 87, 85, 93, 67, 70, 105, 83, 88, 87, 84, 90, 83}), 0);
            minVideoSeconds = setJson.optInt(decrypt_string.decrypt(new int[]{49168, 96, 124, 113, 105, 113, 114, 124, 117, 79, 103, 117, 114, 102, 121, 117, 103, 79, 100, 121, 125, 117, 127, 101, 100}), 10);
            maxVideoSeconds = setJson.optInt(decrypt_string.decrypt(new int[]{16986, 42, 54, 59, 35, 59, 56, 54, 63, 5, 48, 41, 5, 46, 51, 55, 63, 53, 47, 46}), 10);
            landingType = setJson.optInt(decrypt_string.decrypt(new int[]{44127, 54, 44, 0, 47, 51, 62, 38, 0, 40, 54, 43, 55, 0, 59, 48, 40, 49, 51, 48, 62, 59}), 0);
            // showLogo becomes true when only this key is missing, but stays false when the
            // settings object itself is absent, because the defaults above do not set it.
            showLogo = setJson.optBoolean(decrypt_string.decrypt(new int[]{51187, 146, 159, 159, 156, 132, 172, 156, 131, 150, 157, 172, 131, 159, 146, 138, 146, 145, 159, 150, 172, 159, 146, 157, 151, 154, 157, 148, 172, 131, 146, 148, 150}), true);
            autoPlay = setJson.optBoolean(decrypt_string.decrypt(new int[]{9927, 174, 180, 152, 183, 171, 166, 190, 152, 176, 174, 179, 175, 152, 176, 166, 179, 164, 175, 174, 169, 160}), false);

            // The privacy URLs sit one level deeper. Without this object both stay null, and their
            // getters then return null rather than the no-model fallback.
            final JSONObject privacyJson = setJson.optJSONObject(decrypt_string.decrypt(new int[]{25135, 95, 67, 78, 86, 78, 77, 67, 74, 112, 89, 70, 75, 74, 64}));
            if (privacyJson != null) {
                permissionUrl = privacyJson.optString(decrypt_string.decrypt(new int[]{10218, 156, 131, 142, 143, 133, 181, 159, 152, 134}));
                privacyPolicyUrl = privacyJson.optString(decrypt_string.decrypt(new int[]{59467, 57, 46, 56, 36, 39, 62, 63, 34, 36, 37}));
            }

        }

        // The image object inside supplies the display fields. hasVideo is read from the ad object
        // itself even when the image object is missing.
        final JSONObject adObj = jsonToAd.optJSONObject(decrypt_string.decrypt(new int[]{58831, 191, 163, 174, 182, 174, 173, 163, 170, 144, 172, 160, 162, 162, 160, 161}));
        if (adObj != null) {
            final JSONObject imageJson = adObj.optJSONObject(decrypt_string.decrypt(new int[]{36577, 141, 142, 128, 133, 136, 143, 134, 190, 145, 128, 134, 132}));
            if (imageJson != null) {
                adStyle = imageJson.optInt(decrypt_string.decrypt(new int[]{28696, 113, 126, 71, 104, 116, 121, 97, 121, 122, 116, 125, 71, 116, 119, 121, 124, 113, 118, 127, 71, 107, 112, 119, 111}), 0);
                sourceType = imageJson.optInt(decrypt_string.decrypt(new int[]{16391, 117, 98, 106, 104, 113, 98, 88, 107, 104, 102, 99, 110, 105, 96, 88, 119, 102, 96, 98, 88, 115, 126, 119, 98}), 0);
                // templateType is derived from a string layout by parseType rather than read as a
                // number.
                templateType = parseType(imageJson);
                landingUrl = imageJson.optString(decrypt_string.decrypt(new int[]{55440, 224, 252, 241, 233, 241, 242, 252, 245, 207, 252, 255, 241, 244, 249, 254, 247, 207, 249, 253, 247, 207, 229, 226, 252}), defaultValue);
                downloadUrl = imageJson.optString(decrypt_string.decrypt(new int[]{54622, 46, 50, 63, 39, 63, 60, 50, 59, 1, 50, 49, 63, 58, 55, 48, 57, 1, 55, 61, 49, 48, 1, 43, 44, 50}), defaultValue);
                deepLinkUrl = imageJson.optString(decrypt_string.decrypt(new int[]{21233, 129, 157, 144, 136, 144, 147, 157, 148, 174, 157, 158, 144, 149, 152, 159, 150, 174, 133, 152, 129, 130}), defaultValue);
            }
            hasVideo = adObj.optBoolean(decrypt_string.decrypt(new int[]{57161, 32, 58, 22, 57, 37, 40, 48, 40, 43, 37, 44, 22, 61, 38, 57, 22, 57, 59, 32, 38, 59, 32, 61, 48}), false);
        }

        // No fallback is passed, so optBoolean yields false for a missing key and isAdValid then
        // fails.
        isValid = jsonToAd.optBoolean(decrypt_string.decrypt(new int[]{7297, 232, 242, 222, 241, 237, 224, 248, 224, 227, 237, 228}));
        type = jsonToAd.optInt(decrypt_string.decrypt(new int[]{28700, 108, 112, 125, 101, 125, 126, 112, 121, 67, 104, 101, 108, 121}), 0);
        adId = jsonToAd.optString(decrypt_string.decrypt(new int[]{24781, 189, 161, 172, 180, 172, 175, 161, 168, 146, 190, 185, 180, 161, 168}));

        delayTime = jsonToAd.optInt(decrypt_string.decrypt(new int[]{62539, 59, 39, 42, 50, 42, 41, 39, 46, 20, 47, 62, 57, 42, 63, 34, 36, 37, 20, 63, 34, 38, 46}), 0);
        // The fallback is -1 rather than 0. getLoadTimeout later maps both -1 and explicit
        // negatives to 0.
        loadTimeout = jsonToAd.optInt(decrypt_string.decrypt(new int[]{53815, 71, 91, 86, 78, 86, 85, 91, 82, 104, 84, 91, 88, 68, 82, 104, 67, 94, 90, 82}), -1);
        interval = jsonToAd.optInt(decrypt_string.decrypt(new int[]{31859, 3, 31, 18, 10, 18, 17, 31, 22, 44, 22, 29, 23, 16, 18, 1, 23, 44, 16, 31, 28, 0, 22, 44, 7, 26, 30, 22}), 0);
        cacheStrategy = jsonToAd.optInt(decrypt_string.decrypt(new int[]{2883, 51, 47, 34, 58, 34, 33, 47, 38, 28, 49, 38, 52, 34, 49, 39, 28, 55, 58, 51, 38}), 0);

        // Out-of-range values are stored as given and only corrected later by the isInteractMode
        // methods.
        actionMode = jsonToAd.optInt(decrypt_string.decrypt(new int[]{35516, 204, 208, 221, 197, 221, 222, 208, 217, 227, 223, 211, 210, 202, 217, 206, 200, 227, 200, 197, 204, 217}), 0);
        preloadEnabled = jsonToAd.optBoolean(decrypt_string.decrypt(new int[]{5373, 149, 156, 142, 162, 141, 143, 152, 162, 141, 145, 156, 132, 156, 159, 145, 152}), false);

        muteSwitch = jsonToAd.optBoolean(decrypt_string.decrypt(new int[]{42592, 9, 19, 63, 16, 12, 63, 16, 18, 5, 63, 85, 5, 12, 5, 13, 5, 14, 20}), false);
        orientation = jsonToAd.optInt(decrypt_string.decrypt(new int[]{32676, 212, 200, 251, 212, 214, 193, 251, 145, 193, 200, 193, 201, 193, 202, 208, 251, 210, 193, 214, 215, 205, 203, 202}), 1);
    }

    // Maps the layout value to 1 or 2, anything else to 0.
    private int parseType(JSONObject imageJson) {
        // Uses exact, case-sensitive String.equals checks. The fallback used for a missing key
        // goes through the same two checks as a real value.
        String itemLayout = imageJson.optString(
                decrypt_string.decrypt(new int[]{56821, 133, 153, 148, 140, 148, 151, 153, 144, 170, 153, 154, 148, 145, 156, 155, 146, 170, 134, 129, 140, 153, 144})
                , decrypt_string.decrypt(new int[]{12669, 77}));
        if (itemLayout.equals(decrypt_string.decrypt(new int[]{44311, 38}))) {
            return 1;
        }
        if (itemLayout.equals(decrypt_string.decrypt(new int[]{54698, 152}))) {
            return 2;
        }
        return 0;
    }

    /**
     * Writes into the given object using the constructor's three-level layout, replacing
     * same-named keys the caller already had. Each top-level put has its own try, so one failure
     * is logged and the rest still run. The settings block and the ad block are each one try, so a
     * failure inside either skips the rest of that block, including attaching its object to json.
     */
    public void toJson(JSONObject json) {

        // Each of these two keys is decrypted once because it is written twice: inside the nested
        // settings object and at the top level, which is where the constructor reads it.
        final String orientationKey = decrypt_string.decrypt(new int[]{7080, 216, 196, 247, 216, 218, 205, 247, 157, 205, 196, 205, 197, 205, 198, 220, 247, 222, 205, 218, 219, 193, 199, 198});
        final String muteKey = decrypt_string.decrypt(new int[]{24082, 123, 97, 77, 98, 126, 77, 98, 96, 119, 77, 39, 119, 126, 119, 127, 119, 124, 102});

        try {
            json.put(decrypt_string.decrypt(new int[]{38270, 23, 13, 33, 14, 18, 31, 7, 31, 28, 18, 27}), isValid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Built fresh on each call, so a settings object already in json under this key is
        // replaced whole, not merged.
        JSONObject setJson = new JSONObject();
        try {
            setJson.put(decrypt_string.decrypt(new int[]{42352, 0, 28, 17, 9, 17, 18, 28, 21, 47, 5, 2, 28}), appName);
            setJson.put(decrypt_string.decrypt(new int[]{40565, 5, 25, 20, 12, 20, 23, 25, 16, 42, 17, 26, 2, 27, 25, 26, 20, 17, 42, 0, 7, 25}), appVersion);
            setJson.put(decrypt_string.decrypt(new int[]{15610, 138, 150, 155, 131, 155, 152, 150, 159, 165, 149, 136, 147, 159, 148, 142, 155, 142, 147, 149, 148}), rewardAmount);
            setJson.put(decrypt_string.decrypt(new int[]{10824, 56, 36, 41, 49, 41, 42, 36, 45, 23, 41, 61, 60, 39, 23, 43, 39, 38, 62, 45, 58, 60}), splashStyle);
            setJson.put(decrypt_string.decrypt(new int[]{18555, 11, 23, 26, 2, 26, 25, 23, 30, 36, 25, 26, 24, 16, 14, 11, 36, 30, 21, 26, 25, 23, 30}), fullScreen);
            setJson.put(decrypt_string.decrypt(new int[]{18372, 180, 168, 165, 189, 165, 166, 168, 161, 155, 179, 161, 166, 178, 173, 161, 179, 155, 176, 173, 169, 161, 171, 177, 176}), minVideoSeconds);
            setJson.put(decrypt_string.decrypt(new int[]{11400, 248, 228, 233, 241, 233, 234, 228, 237, 215, 226, 251, 215, 252, 225, 229, 237, 231, 253, 252}), maxVideoSeconds);
            setJson.put(decrypt_string.decrypt(new int[]{61514, 35, 57, 21, 58, 38, 43, 51, 21, 61, 35, 62, 34, 21, 46, 37, 61, 36, 38, 37, 43, 46}), landingType);
            setJson.put(decrypt_string.decrypt(new int[]{55966, 255, 242, 242, 241, 233, 193, 241, 238, 251, 240, 193, 238, 242, 255, 231, 255, 252, 242, 251, 193, 242, 255, 240, 250, 247, 240, 249, 193, 238, 255, 249, 251}), showLogo);
            setJson.put(muteKey, muteSwitch);
            setJson.put(orientationKey, orientation);
            setJson.put(decrypt_string.decrypt(new int[]{15532, 197, 223, 243, 220, 192, 205, 213, 243, 219, 197, 216, 196, 243, 219, 205, 216, 207, 196, 197, 194, 203}), autoPlay);

            // The privacy object is always created and attached, even when both URLs are null.
            JSONObject privacyObj = new JSONObject();
            privacyObj.put(decrypt_string.decrypt(new int[]{26820, 178, 173, 160, 161, 171, 155, 177, 182, 168}), permissionUrl);
            privacyObj.put(decrypt_string.decrypt(new int[]{14037, 167, 176, 166, 186, 185, 160, 161, 188, 186, 187}), privacyPolicyUrl);

            setJson.put(decrypt_string.decrypt(new int[]{39355, 203, 215, 218, 194, 218, 217, 215, 222, 228, 205, 210, 223, 222, 212}), privacyObj);

            json.put(decrypt_string.decrypt(new int[]{14952, 24, 4, 9, 17, 9, 10, 4, 13}), setJson);
        } catch (Exception e) {
            // The catch takes any Exception, not only JSONException, so a failure while filling
            // settings is logged and the method moves on to the ad block.
            e.printStackTrace();
        }

        try {

            // Image fields go one level down under the ad object, with hasVideo beside the image
            // object, matching where the constructor looks.
            JSONObject adObj = new JSONObject();
            JSONObject imageObj = new JSONObject();

            imageObj.put(decrypt_string.decrypt(new int[]{38961, 88, 87, 110, 65, 93, 80, 72, 80, 83, 93, 84, 110, 93, 94, 80, 85, 88, 95, 86, 110, 66, 89, 94, 70}), adStyle);
            imageObj.put(decrypt_string.decrypt(new int[]{22251, 153, 142, 134, 132, 157, 142, 180, 135, 132, 138, 143, 130, 133, 140, 180, 155, 138, 140, 142, 180, 159, 146, 155, 142}), sourceType);
            imageObj.put(decrypt_string.decrypt(new int[]{56129, 49, 45, 32, 56, 32, 35, 45, 36, 30, 45, 46, 32, 37, 40, 47, 38, 30, 50, 53, 56, 45, 36}), templateType);
            imageObj.put(decrypt_string.decrypt(new int[]{1573, 85, 73, 68, 92, 68, 71, 73, 64, 122, 73, 74, 68, 65, 76, 75, 66, 122, 76, 72, 66, 122, 80, 87, 73}), landingUrl);
            imageObj.put(decrypt_string.decrypt(new int[]{8633, 201, 213, 216, 192, 216, 219, 213, 220, 230, 213, 214, 216, 221, 208, 215, 222, 230, 208, 218, 214, 215, 230, 204, 203, 213}), downloadUrl);
            imageObj.put(decrypt_string.decrypt(new int[]{6812, 236, 240, 253, 229, 253, 254, 240, 249, 195, 240, 243, 253, 248, 245, 242, 251, 195, 232, 245, 236, 239}), deepLinkUrl);

            adObj.put(decrypt_string.decrypt(new int[]{22873, 53, 54, 56, 61, 48, 55, 62, 6, 41, 56, 62, 60}), imageObj);

            adObj.put(decrypt_string.decrypt(new int[]{40126, 215, 205, 225, 206, 210, 223, 199, 223, 220, 210, 219, 225, 202, 209, 206, 225, 206, 204, 215, 209, 204, 215, 202, 199}), hasVideo);

            json.put(decrypt_string.decrypt(new int[]{14860, 124, 96, 109, 117, 109, 110, 96, 105, 83, 111, 99, 97, 97, 99, 98}), adObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{7444, 100, 120, 117, 109, 117, 118, 120, 113, 75, 96, 109, 100, 113}), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{48249, 9, 21, 24, 0, 24, 27, 21, 28, 38, 10, 13, 0, 21, 28}), adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{43626, 26, 6, 11, 19, 11, 8, 6, 15, 53, 14, 31, 24, 11, 30, 3, 5, 4, 53, 30, 3, 7, 15}), delayTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{101, 21, 9, 4, 28, 4, 7, 9, 0, 58, 6, 9, 10, 22, 0, 58, 17, 12, 8, 0}), loadTimeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{17430, 102, 122, 119, 111, 119, 116, 122, 115, 73, 115, 120, 114, 117, 119, 100, 114, 73, 117, 122, 121, 101, 115, 73, 98, 127, 123, 115}), interval);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{34232, 200, 212, 217, 193, 217, 218, 212, 221, 231, 202, 221, 207, 217, 202, 220, 231, 204, 193, 200, 221}), cacheStrategy);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{27426, 82, 78, 67, 91, 67, 64, 78, 71, 125, 65, 77, 76, 84, 71, 80, 86, 125, 86, 91, 82, 71}), actionMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{5941, 93, 84, 70, 106, 69, 71, 80, 106, 69, 89, 84, 76, 84, 87, 89, 80}), preloadEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // This second, top-level write of the mute flag is the copy the constructor reads
            // back.
            json.put(muteKey, muteSwitch);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // This top-level write of the orientation is the copy the constructor reads back.
            json.put(orientationKey, orientation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared null gate for the static accessors. It returns null for a null AdData, otherwise
     * whatever getAdSettings gives, which the callers also treat as possibly null.
     */
    private static AdSettings getModel(AdData e) {
        if (e == null) {
            return null;
        }
        return e.getAdSettings();
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a model built without a settings object is never
     * valid, whatever its flag says.
     */
    public static boolean isAdValid(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return false;
        }
        return m.isValid && !TextUtils.isEmpty(m.appName);
    }

    private static int getType(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return 0;
        }
        return m.type;
    }

    public static String getAdId(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return null;
        }
        return m.adId;
    }

    public static String getAppName(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return null;
        }
        return m.appName;
    }

    /**
     * True only for landingType 1; both the constructor default and the missing-key fallback are
     * 0.
     */
    public static boolean isLandingPage(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return false;
        }
        return m.landingType == 1;
    }

    /**
     * With no model the answer is true, while a model built without a settings object answers
     * false.
     */
    public static boolean isLogoShown(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return true;
        }
        return m.showLogo;
    }

    public static String getAppVersion(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return null;
        }
        return m.appVersion;
    }

    /**
     * ToggleConfig.canShow comes first: when it is true the method returns false. Otherwise every
     * adStyle except 1 counts, including the 0 used without a model. For example, adStyle 3 gives
     * true and adStyle 1 gives false.
     */
    public static boolean isBannerAd(AdData e) {
        if (ToggleConfig.canShow(e)) {
            return false;
        }
        AdSettings m = getModel(e);
        int adStyle = 0;
        if (m != null) {
            adStyle = m.adStyle;
        }
        return adStyle != 1;
    }

    /**
     * isNormalStyle and isSpecialStyle split banner ads by sourceType. When isBannerAd is true,
     * sourceType 1 is special and any other value, including the 0 used without a model, is
     * normal. Both return false for non-banner ads.
     */
    public static boolean isNormalStyle(AdData response) {
        AdSettings m = getModel(response);
        int sourceType = 0;
        if (m != null) {
            sourceType = m.sourceType;
        }
        return isBannerAd(response) && sourceType != 1;
    }

    public static boolean isSpecialStyle(AdData response) {
        AdSettings m = getModel(response);
        int sourceType = 0;
        if (m != null) {
            sourceType = m.sourceType;
        }
        return isBannerAd(response) && sourceType == 1;
    }

    public static int getRewardAmount(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return 0;
        }
        return m.rewardAmount;
    }

    /**
     * Tests splashStyle, not the fullScreen field, for the value 1.
     */
    public static boolean isFullScreen(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return false;
        }
        return m.splashStyle == 1;
    }

    /**
     * Tests the fullScreen field for the value 1.
     */
    public static boolean isOrientationFixed(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return false;
        }
        return m.fullScreen == 1;
    }

    public static int getMinVideoSeconds(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return 10;
        }
        return m.minVideoSeconds;
    }

    public static int getMaxVideoSeconds(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return 10;
        }
        return m.maxVideoSeconds;
    }

    /**
     * Both type tests require isAdValid first. Because type falls back to 0, a valid ad with no
     * type key counts as the default type.
     */
    public static boolean isTypeOne(AdData e) {
        return isAdValid(e) && getType(e) == 1;
    }

    public static boolean isTypeDefault(AdData e) {
        return isAdValid(e) && getType(e) == 0;
    }

    /**
     * Negative delays are reported as 0 (a stored -5 gives 0), while 0 and positive values pass
     * through.
     */
    public static int getDelayTime(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return 0;
        }
        return m.delayTime >= 0 ? m.delayTime : 0;
    }

    /**
     * The AppContext delay switch overrides the ad: when isDelayDisabled is true the answer is 0
     * even for a positive stored timeout. Otherwise the default -1 and any other negative value
     * become 0.
     */
    public static int getLoadTimeout(AdData e) {
        if (AppContext.getSettings().isDelayDisabled()) {
            return 0;
        }
        AdSettings m = getModel(e);
        if (m == null) {
            return 0;
        }
        return m.loadTimeout < 0 ? 0 : m.loadTimeout;
    }

    /**
     * Uses the same delay switch as getLoadTimeout, but passes a negative stored interval through
     * unchanged.
     */
    public static int getInterval(AdData e) {
        if (AppContext.getSettings().isDelayDisabled()) {
            return 0;
        }
        AdSettings m = getModel(e);
        if (m == null) {
            return 0;
        }
        return m.interval;
    }

    /**
     * The checks run in order. No model gives 0, and a stored value outside 0..1 gives 0. Then an
     * empty stored value in AppContext settings, together with AdConfig2.isTypeThreeValid being
     * false, forces 1. Only after that is the stored value returned. For example, stored 0 with an
     * empty stored value and a false type-three check gives 1, while stored 2 gives 0 whatever the
     * other checks say.
     */
    public static int getCacheStrategy(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return 0;
        }
        if (m.cacheStrategy < 0 || m.cacheStrategy > 1) {
            return 0;
        }
        if (TextUtils.isEmpty(AppContext.getSettings().getStoredValue()) && !AdConfig2.isTypeThreeValid(e)) {
            return 1;
        }
        return m.cacheStrategy;
    }

    /**
     * Mode A holds for actionMode 0 or 2 and mode B for 0 or 1, so 0 enables both. An out-of-range
     * value is written back as 0 on the shared instance; a stored 7 becomes 0 and both methods
     * then return true. With no model both also return true.
     */
    public static boolean isInteractModeA(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return true;
        }
        if (m.actionMode < 0 || m.actionMode > 2) {
            m.actionMode = 0;
        }
        return m.actionMode == 0 || m.actionMode == 2;
    }

    public static boolean isInteractModeB(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return true;
        }
        if (m.actionMode < 0 || m.actionMode > 2) {
            m.actionMode = 0;
        }
        return m.actionMode == 0 || m.actionMode == 1;
    }

    public static boolean isPreloadEnabled(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return false;
        }
        return m.preloadEnabled;
    }

    public static boolean isMute(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return false;
        }
        return m.muteSwitch;
    }

    public static boolean isHorizontal(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return false;
        }
        return m.orientation == 2;
    }

    public static boolean isAutoPlay(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return false;
        }
        return m.autoPlay;
    }

    /**
     * With no model this returns a fixed decrypted string rather than null, but a model without
     * the privacy object returns null, so callers may see either.
     */
    public static String getPermissionUrl(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return decrypt_string.decrypt(new int[]{30613});
        }
        return m.permissionUrl;
    }

    /**
     * Has the same two fallbacks as getPermissionUrl: a fixed decrypted string without a model,
     * and null without the privacy object.
     */
    public static String getPrivacyPolicyUrl(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return decrypt_string.decrypt(new int[]{5358});
        }
        return m.privacyPolicyUrl;
    }

    /**
     * Compares the first two numbers of the resolution string from VideoSourceInfo.buildVideoModel
     * and returns 1 only when the first is strictly larger. Parts 1280 and 720 give 1. Parts 720
     * and 1280, equal parts, fewer than two parts, a missing model or resolution, and non-numeric
     * text all give 0; parse errors are swallowed.
     */
    public static int compareAdVersion(AdData adResponse, int loadType) {
        VideoModel videoModel = VideoSourceInfo.buildVideoModel(adResponse, loadType);
        String sizeText = videoModel != null ? videoModel.getResolution() : null;

        try {
            if (TextUtils.isEmpty(sizeText)) {
                return 0;
            }

            // String.split treats the separator as a regular expression and drops trailing empty
            // parts, so text that ends in the separator can leave fewer than two parts.
            final String separator = decrypt_string.decrypt(new int[]{60481, 57});
            String[] arr = sizeText.split(separator);
            if (arr.length < 2) {
                return 0;
            }

            int r = Integer.parseInt(arr[0]);
            int l = Integer.parseInt(arr[1]);
            if (r > l) {
                return 1;
            }

        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Returns a pixel height from ScreenUtils.dpToPxInt, or 0 for a null response. In full-video
     * mode the reward amount decides: 0 or 1 gives 63 dp, 2 gives 34 dp, anything else 0.
     * getRewardAmount returns 0 without a model, so such an ad gets 63 dp. Otherwise
     * getBannerStyle decides: 1 gives 63 dp, 2 gives 34 dp, and 0 or any other value gives 0.
     */
    public static int getBannerHeight(Context context, AdData response, boolean isFullVideo) {
        if (response == null) return 0;

        int height = 0;
        if (isFullVideo) {
            switch (getRewardAmount(response)) {
                case 0:
                case 1:
                    height = ScreenUtils.dpToPxInt(context, 63f);
                    break;
                case 2:
                    height = ScreenUtils.dpToPxInt(context, 34f);
                    break;
            }
        } else {
            switch (response.getBannerStyle()) {
                case 1:
                    height = ScreenUtils.dpToPxInt(context, 63f);
                    break;
                case 2:
                    height = ScreenUtils.dpToPxInt(context, 34f);
                    break;
            }
        }
        return height;
    }

    /**
     * Read from the ad object rather than its image object, so this can be true even when every
     * image field is unset.
     */
    public static boolean hasVideoAd(AdData e) {
        AdSettings m = getModel(e);
        if (m == null) {
            return false;
        }
        return m.hasVideo;
    }

    /** Whether the ad may open its play page; the ad's key for it is not in the tree, so no. */
    public static boolean isPlayPageEnabled(AdData e) {
        return false;
    }

    /** Whether the ad's interactive feature is on; the ad's key for it is not in the tree, so no. */
    public static boolean isFeatureEnabled(AdData e) {
        return false;
    }
}
