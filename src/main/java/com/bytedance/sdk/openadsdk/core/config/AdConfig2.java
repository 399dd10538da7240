/*
 * Parses a per-ad configuration from JSON and can write it back in the same layout: a type at the
 * top level, and the remaining fields inside one nested object that also holds a nested template
 * object. The constructor normalises the type so that later code only ever sees 0, 1 or 3. The
 * static accessors take an AdData, reach its AdConfig2 through getConfig, and return a default
 * (false, 0, null or a fixed decrypted string) when the ad or its config is absent, so callers
 * need no null checks. Several predicates build on others: isActive needs isValid and isEnabled,
 * and isDoubleStyle and isTypeThreeValid both require isValid.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.ugeno.template.RequestInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdConfig2 {

    private String url;
    private boolean enabled;
    /**
     * Starts at 0 and stays 0 when the constructor gets null JSON; isValid treats 0 as unusable.
     */
    private int type = 0;
    private int delay;
    private int interval;
    private int style;
    private int kind;
    private String templateId;
    private String templateUrl;
    private int displayMode;

    /**
     * With null JSON every field keeps its default: type 0, enabled false, numbers 0, strings
     * null.
     */
    public AdConfig2(JSONObject json) {
        if (json == null ) {
            return;
        }
        this.type = json.optInt(decrypt_string.decrypt(new int[]{14735, 253, 234, 248, 238, 253, 235, 208, 237, 253, 224, 248, 252, 234, 208, 251, 246, 255, 234}), 0);
        // Values outside 0..3 fall back to 0, so 7 becomes 0 and -1 becomes 0; together with the
        // remap below, type ends up as 0, 1 or 3 only.
        if (this.type < 0 || this.type > 3) {
            this.type = 0;
        }
        // Type 2 is handled as type 3.
        if (this.type == 2) {
            this.type = 3;
        }

        // Every field except type comes from this nested object; if it is missing they all keep
        // their defaults. style, kind and displayMode are read without an explicit default, so a
        // missing key gives 0.
        JSONObject config = json.optJSONObject(decrypt_string.decrypt(new int[]{31919, 203, 198, 221, 202, 204, 219, 240, 195, 206, 193, 203, 198, 193, 200, 240, 223, 206, 200, 202, 240, 198, 193, 201, 192}));
        if (config != null) {
            this.url = config.optString(decrypt_string.decrypt(new int[]{58561, 165, 168, 179, 164, 162, 181, 158, 173, 160, 175, 165, 168, 175, 166, 158, 180, 179, 173}));
            this.delay = config.optInt(decrypt_string.decrypt(new int[]{39937, 101, 104, 114, 113, 109, 96, 120, 94, 101, 116, 115, 96, 117, 104, 110, 111}), 0);
            this.interval = config.optInt(decrypt_string.decrypt(new int[]{63647, 252, 243, 240, 236, 250, 192, 235, 246, 242, 250}), 0);
            this.style = config.optInt(decrypt_string.decrypt(new int[]{46257, 193, 208, 214, 212, 238, 197, 200, 193, 212}));
            this.kind = config.optInt(decrypt_string.decrypt(new int[]{54779, 136, 147, 148, 140, 164, 143, 130, 139, 158}));
            this.enabled = config.optBoolean(decrypt_string.decrypt(new int[]{11923, 250, 224, 204, 255, 242, 253, 247, 250, 253, 244, 204, 228, 250, 231, 251, 204, 224, 252, 230, 253, 247}), false);
            // optString yields an empty string for a missing key, so templateId and templateUrl
            // stay null only when this template object itself is absent.
            JSONObject target = config.optJSONObject(decrypt_string.decrypt(new int[]{56145, 35, 52, 38, 48, 35, 53, 14, 51, 35, 62, 38, 34, 52, 14, 51, 48, 63, 63, 52, 35}));
            if (target != null) {
                this.templateId = target.optString(decrypt_string.decrypt(new int[]{61085, 232, 250, 248, 243, 194, 232, 239, 241}));
                this.templateUrl = target.optString(decrypt_string.decrypt(new int[]{17949, 104, 122, 120, 115, 66, 112, 121, 40}));
            }
            this.displayMode = config.optInt(decrypt_string.decrypt(new int[]{63727, 140, 131, 128, 156, 138, 176, 141, 155, 129, 176, 159, 128, 156, 134, 155, 134, 128, 129}));
        }
    }

    /**
     * Both steps swallow and print their exceptions. A failure inside the second block skips the
     * remaining puts, and the nested object is then never attached to json. The template object is
     * always written, even when both of its fields are null.
     */
    public void toJson(JSONObject json) {
        try {
            json.put(decrypt_string.decrypt(new int[]{45437, 15, 24, 10, 28, 15, 25, 34, 31, 15, 18, 10, 14, 24, 34, 9, 4, 13, 24}), type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject config = new JSONObject();
        try {
            config.put(decrypt_string.decrypt(new int[]{29796, 0, 13, 22, 1, 7, 16, 59, 8, 5, 10, 0, 13, 10, 3, 59, 17, 22, 8}), url);
            config.put(decrypt_string.decrypt(new int[]{15690, 46, 35, 57, 58, 38, 43, 51, 21, 46, 63, 56, 43, 62, 35, 37, 36}), delay);
            config.put(decrypt_string.decrypt(new int[]{33021, 158, 145, 146, 142, 152, 162, 137, 148, 144, 152}), interval);
            config.put(decrypt_string.decrypt(new int[]{61733, 85, 68, 66, 64, 122, 81, 92, 85, 64}), style);
            config.put(decrypt_string.decrypt(new int[]{8750, 93, 70, 65, 89, 113, 90, 87, 94, 75}), kind);
            config.put(decrypt_string.decrypt(new int[]{25456, 19, 28, 31, 3, 21, 47, 18, 4, 30, 47, 0, 31, 3, 25, 4, 25, 31, 30}), displayMode);
            config.put(decrypt_string.decrypt(new int[]{3379, 90, 64, 108, 95, 82, 93, 87, 90, 93, 84, 108, 68, 90, 71, 91, 108, 64, 92, 70, 93, 87}), enabled);

            JSONObject target = new JSONObject();
            target.put(decrypt_string.decrypt(new int[]{64267, 126, 108, 110, 101, 84, 126, 121, 103}), templateId);
            target.put(decrypt_string.decrypt(new int[]{46012, 201, 219, 217, 210, 227, 209, 216, 137}), templateUrl);
            config.put(decrypt_string.decrypt(new int[]{63432, 186, 173, 191, 169, 186, 172, 151, 170, 186, 167, 191, 187, 173, 151, 170, 169, 166, 166, 173, 186}), target);

            json.put(decrypt_string.decrypt(new int[]{17543, 227, 238, 245, 226, 228, 243, 216, 235, 230, 233, 227, 238, 233, 224, 216, 247, 230, 224, 226, 216, 238, 233, 225, 232}), config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a usable config the type must be non-zero (after normalisation, 1 or 3) and url must be
     * non-empty; url is null when the nested object was missing.
     */
    public static boolean isValid(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return false;
        }
        return getType(info) != 0 && !TextUtils.isEmpty(config.url);
    }

    public static boolean isActive(AdData info) {
        return isValid(info) && isEnabled(info);
    }

    /**
     * Unlike isDoubleStyle, this does not call isValid, so it can return true even when url is
     * empty or null.
     */
    public static boolean isSingleStyle(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return false;
        }
        return config.type == 1 && config.style == 1;
    }

    public static boolean isDoubleStyle(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return false;
        }
        if (!isValid(info)) {
            return false;
        }
        return config.type == 1 && config.style == 2;
    }

    /**
     * Reads only kind, with no validity check; a missing key gives kind 0, which is never 3.
     */
    public static boolean isSpecialKind(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return false;
        }
        return config.kind == 3;
    }

    /**
     * With no config this returns a fixed decrypted string; otherwise it returns the stored url
     * unchanged, which may be null.
     */
    public static String getUrl(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{48087});
        }
        return config.url;
    }

    public static boolean isEnabled(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return false;
        }
        return config.enabled;
    }

    public static int getType(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return 0;
        }
        return config.type;
    }

    /**
     * Every static accessor looks up the config through this method, so a null AdData and an
     * AdData without a config are handled the same way.
     */
    private static AdConfig2 getConfig(AdData info) {
        if (info == null) {
            return null;
        }
        return info.getAdConfig2();
    }

    public static int getDelay(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return 0;
        }
        // Negative delays are clamped, so -5 becomes 0 while 1500 stays 1500; getInterval applies
        // the same rule.
        return config.delay >= 0 ? config.delay : 0;
    }

    public static int getInterval(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return 0;
        }
        return config.interval >= 0 ? config.interval : 0;
    }

    /**
     * Because the constructor remaps type 2 to 3, a raw type of 2 also passes here, provided url
     * is non-empty.
     */
    public static boolean isTypeThreeValid(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return false;
        }
        return getType(info) == 3 && isValid(info);
    }

    /**
     * Returns null unless templateId is non-empty. The same templateId is used both as the id and
     * as the key of the request.
     */
    public static RequestInfo getTemplateInfo(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return null;
        }
        if (TextUtils.isEmpty(config.templateId)) {
            return null;
        }
        RequestInfo res = new RequestInfo();
        res.setTemplateId(config.templateId);
        res.setTemplateUrl(config.templateUrl);
        res.setTemplateKey(config.templateId);
        return res;
    }

    public static boolean isDisplayModeOne(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return false;
        }
        return config.displayMode == 1;
    }

    /**
     * displayMode is read as stored, without range checks, so values other than 1 and 2 make both
     * of these predicates false.
     */
    public static boolean isDisplayModeTwo(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return false;
        }
        return config.displayMode == 2;
    }

    public static int getDisplayMode(AdData info) {
        AdConfig2 config = getConfig(info);
        if (config == null) {
            return 0;
        }
        return config.displayMode;
    }

    /** Whether the ad carries a video (its primary video model): written for RewardLoader.showAd. */
    public static boolean hasVideo(AdData info) {
        return VideoSourceInfo.getOrCreatePrimary(info) != null;
    }
}
