/*
 * Keeps the SDK's process-wide options in static fields that all callers share through static
 * getters, so every reader sees one value per process.
 */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide settings the host app gives the SDK: privacy consent, channel, personalization,
 * extra user data, preload adapters and free-form settings. Consent stands as given (true)
 * unless changed.
 */
public class GlobalSetting {
    /**
     * Volatile, so a value written on one thread is visible to readers on other threads.
     */
    private static volatile boolean agreePrivacyStrategy = true;
    private static volatile boolean agreeReadAndroidId = true;
    private static volatile boolean agreeReadDeviceId = true;
    private static volatile boolean enableMediationTool;
    private static volatile boolean enableVideoDownloadingCache = true;
    /**
     * Boxed so that null can mean no channel was given, which is the starting state; callers must
     * check for null before unboxing.
     */
    private static volatile Integer channel;
    private static volatile int personalizedState;
    /**
     * The getters hand out these same instances, not copies, so an edit made through a getter
     * changes the setting for every reader.
     */
    private static final Map<String, String> extraUserData = new HashMap<>();
    private static final Map<String, String> preloadAdapterMaps = new HashMap<>();
    private static final JSONObject settings = new JSONObject();

    public static boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }

    /**
     * Reading the Android id needs the general consent as well.
     */
    public static boolean isAgreeReadAndroidId() {
        return agreePrivacyStrategy && agreeReadAndroidId;
    }

    public static boolean isAgreeReadDeviceId() {
        return agreePrivacyStrategy && agreeReadDeviceId;
    }

    public static boolean isEnableMediationTool() {
        return enableMediationTool;
    }

    public static boolean isEnableVideoDownloadingCache() {
        return enableVideoDownloadingCache;
    }

    public static Integer getChannel() {
        return channel;
    }

    public static int getPersonalizedState() {
        return personalizedState;
    }

    public static Map<String, String> getExtraUserData() {
        return extraUserData;
    }

    public static Map<String, String> getPreloadAdapterMaps() {
        return preloadAdapterMaps;
    }

    public static JSONObject getSettings() {
        return settings;
    }
}
