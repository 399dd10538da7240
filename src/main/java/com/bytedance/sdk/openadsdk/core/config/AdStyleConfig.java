/*
 * Parses a nested JSON ad-style description into an optional RenderConfig, an optional ConfigPair
 * of two ConfigItems and an integer type. Static helpers expose these from an AdData by reading
 * its getHelperInfo() result. Each helper returns false, 0 or null when the AdData or its helper
 * info is null, so callers need no null checks of their own. isRenderable combines both
 * sub-configs: a non-empty render icon is enough, and otherwise a URL in the pair decides.
 * RenderConfig.isSizeAllowed converts pixel sizes to dp before checking them against the parsed
 * minimums.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdStyleConfig {


    /**
     * These stay null when their JSON section is absent, and the static getters pass that null
     * straight through.
     */
    private RenderConfig renderConfig;
    private ConfigPair pairConfig;
    private int type;

    /**
     * A null argument leaves every field at its default: both sub-configs null and type 0.
     */
    public AdStyleConfig(JSONObject data) {
        if (data == null) {
            return;
        }

        JSONObject renderData = data.optJSONObject(decrypt_string.decrypt(new int[]{40333, 232, 236, 254, 244, 210, 253, 225, 236, 244, 236, 239, 225, 232, 210, 238, 225, 228, 232, 227, 249}));
        // The same key selects the inner object in both the render section and the pair section.
        String configKey = decrypt_string.decrypt(new int[]{60083, 208, 220, 222, 195, 220, 221, 214, 221, 199, 192});
        if (renderData != null) {
            // optJSONObject may return null here; RenderConfig then keeps its defaults, so
            // renderConfig is non-null but hasIcon is false.
            renderConfig = new RenderConfig(renderData.optJSONObject(configKey));
        }

        JSONObject pairData = data.optJSONObject(decrypt_string.decrypt(new int[]{30708, 145, 149, 135, 141, 171, 132, 152, 149, 141, 149, 150, 152, 145}));
        if (pairData != null) {
            pairConfig = new ConfigPair(pairData.optJSONObject(configKey));
        }

        // optInt yields 0 for a missing or non-numeric value, the same 0 that getType reports when
        // there is no config.
        type = data.optInt(decrypt_string.decrypt(new int[]{13245, 206, 201, 196, 209, 216, 226, 222, 220, 201, 216, 218, 210, 207, 196}));
    }


    /**
     * Returns true when the render config has a non-empty icon. Otherwise the pair config's hasUrl
     * decides, and the result is false when neither config exists.
     */
    public static boolean isRenderable(AdData data) {
        if (data == null) {
            return false;
        }
        AdStyleConfig config = data.getHelperInfo();
        if (config == null) {
            return false;
        }
        if (config.renderConfig != null) {
            if (config.renderConfig.hasIcon()) {
                return true;
            }
        }
        if (config.pairConfig != null) {
            return config.pairConfig.hasUrl();
        }
        return false;
    }

    public static int getType(AdData data) {
        if (data == null) {
            return 0;
        }
        AdStyleConfig config = data.getHelperInfo();
        if (config == null) {
            return 0;
        }
        return config.type;
    }

    /**
     * Accepts versionCode 6322 through 6399 and 6406 upward. For example, 6350 and 6406 pass,
     * while 6321 and 6400 through 6405 fail.
     */
    public static boolean isSupportedVersion() {
        if ((SdkConfig.versionCode >= 6322 && SdkConfig.versionCode < 6400) || SdkConfig.versionCode >= 6406) {
            return true;
        }
        return false;
    }

    public static ConfigPair getPairConfig(AdData data) {
        if (data == null) {
            return null;
        }
        AdStyleConfig config = data.getHelperInfo();
        if (config == null) {
            return null;
        }
        return config.pairConfig;
    }

    public static RenderConfig getRenderConfig(AdData data) {
        if (data == null) {
            return null;
        }
        AdStyleConfig config = data.getHelperInfo();
        if (config == null) {
            return null;
        }
        return config.renderConfig;
    }

    /**
     * Holds two ConfigItems read from two keys of one JSON object. With non-null data both items
     * are always created, even for a missing key, so neither field is null afterwards; a missing
     * item simply has a null url.
     */
    public static class ConfigPair {
        public ConfigPair(JSONObject data) {
            if (data == null) {
                return;
            }
            primary = new ConfigItem(data.optJSONObject(decrypt_string.decrypt(new int[]{7440, 102, 117, 98, 100, 121, 115, 113, 124})));
            fallback = new ConfigItem(data.optJSONObject(decrypt_string.decrypt(new int[]{36038, 174, 169, 180, 175, 188, 169, 168, 178, 167, 170})));
        }

        ConfigItem primary;
        ConfigItem fallback;

        /**
         * Checks fallback before primary, and a non-empty url in either one is enough.
         */
        public boolean hasUrl() {
            if (fallback != null) {
                if (fallback.hasUrl()) {
                    return true;
                }
            }
            if (primary != null) {
                return primary.hasUrl();
            }
            return false;
        }

        /**
         * With inHorizon true, primary.url is returned whenever primary exists, even if that url
         * is null or empty. With false, or with no primary, fallback.url is used. The constant
         * string is returned only when both items are null.
         */
        public String pickUrl(boolean inHorizon) {
            if (inHorizon) {
                if (primary != null) {
                    return primary.url;
                }
            }
            if (fallback != null) {
                return fallback.url;
            }
            return decrypt_string.decrypt(new int[]{46379});
        }

        /**
         * Unlike pickUrl, primary wins whenever it exists; the result is 0 only when both items
         * are null.
         */
        public int getWeight() {
            if (primary != null) {
                return primary.weight;
            }
            if (fallback != null) {
                return fallback.weight;
            }
            return 0;
        }

        public static class ConfigItem {
            String url;
            int weight;

            /**
             * With null data, url stays null and weight stays 0. optString gives an empty string
             * for a missing key, and hasUrl treats that as absent too.
             */
            public ConfigItem(JSONObject data) {
                if (data == null) {
                    return;
                }
                url = data.optString(decrypt_string.decrypt(new int[]{38403, 102, 109, 119, 113, 122}));
                weight = data.optInt(decrypt_string.decrypt(new int[]{16283, 255, 242, 232, 235, 247, 250, 226, 218, 233, 254, 250, 218, 245, 255, 233, 244, 242, 255}));
            }

            public boolean hasUrl() {
                return !TextUtils.isEmpty(url);
            }
        }
    }


    public static class RenderConfig {
        public RenderConfig(JSONObject data) {
            if (data == null) {
                return;
            }
            kind = data.optInt(decrypt_string.decrypt(new int[]{5648, 116, 121, 99, 96, 124, 113, 105, 81, 98, 117, 113, 81, 126, 116, 98, 127, 121, 116}));
            text = data.optString(decrypt_string.decrypt(new int[]{24081, 100, 118, 116, 127, 78, 124, 117, 36}));
            icon = data.optString(decrypt_string.decrypt(new int[]{45007, 186, 168, 170, 161, 144, 186, 189, 163}));
            // Stored as an int with a default of 0; isEnabled treats only the value 1 as enabled.
            enabled = data.optInt(decrypt_string.decrypt(new int[]{56842, 100, 111, 111, 110, 85, 104, 107, 105, 97, 127, 122, 85, 105, 101, 100, 124, 111, 120, 126, 85, 107, 120, 111, 107}), 0);

            // A minimum of 0 turns off the matching check in isSizeAllowed.
            minWidth = data.optInt(decrypt_string.decrypt(new int[]{9672, 165, 161, 166, 151, 160, 173, 161, 175, 160, 188}), 0);
            minHeight = data.optInt(decrypt_string.decrypt(new int[]{64843, 38, 34, 37, 20, 60, 34, 47, 63, 35}), 0);
            minRatio = data.optInt(decrypt_string.decrypt(new int[]{34230, 219, 223, 216, 233, 196, 215, 194, 223, 217}), 0);
        }

        private int kind;
        private String text;
        private String icon;
        private int enabled;
        private int minWidth;
        private int minHeight;
        private int minRatio;

        public int getKind() {
            return kind;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        public boolean isEnabled() {
            return enabled == 1;
        }

        public boolean hasIcon() {
            return !TextUtils.isEmpty(icon);
        }

        /**
         * The inputs are pixels and are converted to dp with the app context first. The height
         * floor and the width floor are checked before the ratio, so an undersized view fails
         * without the ratio being computed.
         */
        public boolean isSizeAllowed(int width, int height) {
            int degWidth = ScreenUtils.pxToDp(AppContext.getContext(), width);
            int degHeight = ScreenUtils.pxToDp(AppContext.getContext(), height);
            if (minHeight != 0 && degHeight < minHeight) {
                return false;
            }
            if (minWidth != 0 && degWidth < minWidth) {
                return false;
            }
            // Requiring both values to be non-zero avoids dividing by a zero width; otherwise the
            // method returns true. Example: 300 by 450 dp gives ratio 1.5, which passes a minRatio
            // of 1 but fails a minRatio of 2.
            if (degWidth != 0 && degHeight != 0) {
                float ratio = (float) degHeight / (float) degWidth;
                return ratio >= minRatio;
            }

            return true;
        }
    }
}
