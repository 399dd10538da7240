/*
 * Reads an optional nested block from an ad's JSON into flat fields, and toJson can write that
 * block back. When the JSON or the nested block is missing, enabled stays false and every field
 * keeps its Java default. The static getters find the config through AdData.getExtraConfig. When
 * the AdData or its config is null they return 0, false or a fixed string, so callers need no null
 * checks of their own.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 额外广告配置
 */
public class ExtraAdConfig {
    private boolean enabled; // 是否启用
    private int timeout;
    private String label;
    private int count;
    private int limit;
    private String name;
    private String code;
    private String url;
    private String icon;
    private int level;
    private int priority;
    private int version;
    private int weight;

    /**
     * A null JSON returns at once, which leaves enabled false so toJson writes nothing.
     */
    public ExtraAdConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject config = json.optJSONObject(decrypt_string.decrypt(new int[]{22065,  93,  88,  71,  84,  110,  80,  85}));
        if (config != null) {
            // The nested object being present is enough to set enabled, even if it holds none of
            // the keys.
            this.enabled = true;
            // The parsed value goes through setTimeout, so the same range check applies to it.
            setTimeout(config.optInt(decrypt_string.decrypt(new int[]{28613,  169,  172,  179,  160,  154,  182,  173,  170,  178,  154,  177,  172,  168,  160}), 60));
            // optString yields an empty string, not null, for a missing key, and so do the other
            // string fields below.
            this.label = config.optString(decrypt_string.decrypt(new int[]{58218,  6,  3,  28,  15,  53,  11,  31,  30,  2,  5,  24,  53,  4,  3,  9,  1,  4,  11,  7,  15}));
            // -1 marks a missing count or limit, which keeps it apart from an explicit 0.
            this.count = config.optInt(decrypt_string.decrypt(new int[]{51736,  116,  113,  110,  125,  71,  121,  109,  108,  112,  119,  106,  71,  126,  119,  116,  116,  119,  111,  125,  106,  71,  123,  119,  109,  118,  108}), -1);
            this.limit = config.optInt(decrypt_string.decrypt(new int[]{14695,  11,  14,  17,  2,  56,  16,  6,  19,  4,  15,  56,  4,  8,  18,  9,  19}), -1);
            this.name = config.optString(decrypt_string.decrypt(new int[]{10120,  228,  225,  254,  237,  215,  236,  237,  251,  235,  250,  225,  248,  252,  225,  231,  230}));
            this.code = config.optString(decrypt_string.decrypt(new int[]{60090,  214,  211,  204,  223,  229,  220,  223,  223,  222,  229,  207,  200,  214}));
            this.url = config.optString(decrypt_string.decrypt(new int[]{22398,  18,  23,  8,  27,  33,  29,  17,  8,  27,  12,  33,  23,  19,  31,  25,  27,  33,  11,  12,  18}));
            this.icon = config.optString(decrypt_string.decrypt(new int[]{20986,  150,  147,  140,  159,  165,  155,  140,  155,  142,  155,  136,  165,  143,  136,  150}));
            // Priority, weight, level and version read 0 when their keys are absent.
            this.priority = config.optInt(decrypt_string.decrypt(new int[]{35691,  7,  2,  29,  14,  52,  10,  29,  10,  31,  10,  25,  52,  28,  2,  15,  31,  3}));
            this.weight = config.optInt(decrypt_string.decrypt(new int[]{907,  231,  226,  253,  238,  212,  234,  253,  234,  255,  234,  249,  212,  227,  238,  226,  236,  227,  255}));
            this.level = config.optInt(decrypt_string.decrypt(new int[]{22723,  175,  170,  181,  166,  156,  160,  172,  181,  166,  177,  156,  180,  170,  167,  183,  171}));
            this.version = config.optInt(decrypt_string.decrypt(new int[]{43578,  86,  83,  76,  95,  101,  89,  85,  76,  95,  72,  101,  82,  95,  83,  93,  82,  78}));
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The interaction type the config gives (a number as text), or null: the constructor reads no
     * key for it (its key is not in the tree).
     */
    public String getInteractionType() {
        return null;
    }

    /**
     * Changes the caller's JSON instead of returning a new object. The nested object is attached
     * only by the last put, so an exception while filling it leaves the caller's JSON untouched. A
     * null argument throws at that last put, and the catch swallows it.
     */
    public void toJson(JSONObject json) {
        if (!enabled) {
            return;
        }
        try {
            JSONObject config = new JSONObject();
            config.put(decrypt_string.decrypt(new int[]{17007,  3,  6,  25,  10,  48,  28,  7,  0,  24,  48,  27,  6,  2,  10}), timeout);
            config.put(decrypt_string.decrypt(new int[]{18897,  189,  184,  167,  180,  142,  176,  164,  165,  185,  190,  163,  142,  191,  184,  178,  186,  191,  176,  188,  180}), label);
            config.put(decrypt_string.decrypt(new int[]{18247,  43,  46,  49,  34,  24,  38,  50,  51,  47,  40,  53,  24,  33,  40,  43,  43,  40,  48,  34,  53,  24,  36,  40,  50,  41,  51}), count);
            config.put(decrypt_string.decrypt(new int[]{11410,  254,  251,  228,  247,  205,  229,  243,  230,  241,  250,  205,  241,  253,  231,  252,  230}), limit);
            config.put(decrypt_string.decrypt(new int[]{16960,  44,  41,  54,  37,  31,  36,  37,  51,  35,  50,  41,  48,  52,  41,  47,  46}), name);
            config.put(decrypt_string.decrypt(new int[]{49182,  114,  119,  104,  123,  65,  120,  123,  123,  122,  65,  107,  108,  114}), code);
            config.put(decrypt_string.decrypt(new int[]{53839,  35,  38,  57,  42,  16,  44,  32,  57,  42,  61,  16,  38,  34,  46,  40,  42,  16,  58,  61,  35}), url);
            config.put(decrypt_string.decrypt(new int[]{3467,  231,  226,  253,  238,  212,  234,  253,  234,  255,  234,  249,  212,  254,  249,  231}), icon);
            config.put(decrypt_string.decrypt(new int[]{23682,  238,  235,  244,  231,  221,  225,  237,  244,  231,  240,  221,  245,  235,  230,  246,  234}), level);
            config.put(decrypt_string.decrypt(new int[]{27270,  234,  239,  240,  227,  217,  229,  233,  240,  227,  244,  217,  238,  227,  239,  225,  238,  242}), version);
            config.put(decrypt_string.decrypt(new int[]{60624,  188,  185,  166,  181,  143,  177,  166,  177,  164,  177,  162,  143,  167,  185,  180,  164,  184}), priority);
            config.put(decrypt_string.decrypt(new int[]{17456,  92,  89,  70,  85,  111,  81,  70,  81,  68,  81,  66,  111,  88,  85,  89,  87,  88,  68}), weight);
            json.put(decrypt_string.decrypt(new int[]{19163,  183,  178,  173,  190,  132,  186,  191}), config);
        } catch (Exception e) {
        }
    }

    /**
     * The one null guard shared by the static getters. Its result can itself be null when AdData
     * holds no config, and each caller also treats that as absent.
     */
    private static ExtraAdConfig extractConfig(AdData adData) {
        if (adData == null) {
            return null;
        } else {
            return adData.getExtraConfig();
        }
    }

    public static boolean isEnabled(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            return false;
        }
        // A config object whose JSON had no nested block reports false here.
        return config.enabled;
    }

    public static int getTimeout(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            // With no config this returns 0, not the 60 that setTimeout substitutes.
            return 0;
        }
        return config.timeout;
    }

    public void setTimeout(int timeout) {
        // Values outside 1 to 300 become 60. For example, 0 and 301 give 60, while 300 is kept.
        this.timeout = (timeout < 1 || timeout > 300) ? 60 : timeout;
    }

    public static String getLabel(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            // A config without the key returns the empty string from optString here, not this
            // fallback.
            return decrypt_string.decrypt(new int[]{64885});
        }
        return config.label;
    }

    public static int getCount(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            return 0;
        }
        // Returns -1 when the key was missing and 0 when there is no config at all.
        return config.count;
    }

    public static int getLimit(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            return 0;
        }
        // The same split applies: -1 for a missing key, 0 when there is no config.
        return config.limit;
    }

    public static String getName(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{4900});
        }
        return config.name;
    }

    public static String getCode(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{9689});
        }
        return config.code;
    }

    public static String getUrl(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{23475});
        }
        return config.url;
    }

    public static String getIcon(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{61883});
        }
        return config.icon;
    }

    public static int getPriority(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            return 0;
        }
        return config.priority;
    }

    public static int getWeight(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            return 0;
        }
        return config.weight;
    }

    public static int getLevel(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            return 0;
        }
        return config.level;
    }

    public static int getVersion(AdData adData) {
        ExtraAdConfig config = extractConfig(adData);
        if (config == null) {
            return 0;
        }
        return config.version;
    }

}
