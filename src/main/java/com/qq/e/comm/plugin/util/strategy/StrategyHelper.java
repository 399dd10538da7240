package com.qq.e.comm.plugin.util.strategy;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.request.AdType;

/**
 * Shared rules of the video preload strategies: setting keys per ad type, the strategy's report
 * query, and how an ad's pre-request score is read (0 = stream through the proxy only, a fraction =
 * download that share, 1 or more = download the whole file).
 */
public class StrategyHelper {
    private static final double EPSILON = 1e-6;

    /** A setting of the strategy, 0 when it is not set. */
    public static int getIntSetting(String key) {
        return PluginManager.getInstance().getHelper().getInt(key, 0);
    }

    /** The setting name for one ad type: the type's name before the key. */
    public static String buildKey(AdData adData, String suffix) {
        AdType type = adData == null ? null : adData.getAdSource();
        return type == null ? suffix : type.getTypeName() + "_" + suffix;
    }

    /** The name strategies and their caches are known under. */
    public static String getTypeName(String name) {
        return "strategy_" + name;
    }

    /** The strategy's state for the report, with the ad type it ran for. */
    public static String buildQuery(String status, AdType type) {
        return type == null ? status : status + "&type=" + type.getTypeName();
    }

    /**
     * Whether the ad's placement may still run its strategy. The setting of a frequency limit is
     * named nowhere in the tree, so there is no limit.
     */
    public static boolean checkFrequency(AdData adData) {
        return true;
    }

    public static boolean isZero(double score) {
        return Math.abs(score) < EPSILON;
    }

    public static boolean isFraction(double score) {
        return score > EPSILON && score < 1.0d - EPSILON;
    }

    /** The number of parts to fetch: the score's share of the ad's level, at least one. */
    public static int capByCount(double score, int level) {
        return Math.max(1, (int) Math.ceil(score * level));
    }

    /** Play mode 4 and 5 stream through the local proxy. */
    public static boolean isTypeFourOrFive(AdData item) {
        return item.getPlayMode() == 4 || item.getPlayMode() == 5;
    }

    /** Play mode 6 shows the image only. */
    public static boolean isTypeSix(AdData item) {
        return item.getPlayMode() == 6;
    }
}
