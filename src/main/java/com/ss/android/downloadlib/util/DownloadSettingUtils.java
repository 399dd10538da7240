/*
 * Reads download and ad options from three sources: the shared JSON config held by
 * DownloadConfigHolder, settings JSON carried by a model or ad, and DownloadSettings looked up by
 * an integer id. Ad settings reads go through getAdDownloaderSettings, which picks one
 * DownloadSettings source, and each typed getter then reads a single key with its own fallback
 * default. Most flags count as on only when the stored number equals 1, and some ad flags can also
 * be switched on by the same key in the shared config. Every method is static and the class keeps
 * no state of its own.
 */
package com.ss.android.downloadlib.util;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

public class DownloadSettingUtils {
    /**
     * optJSONObject gives null when the key is absent or is not an object, and
     * getAdDownloaderSettings hands that null straight to DownloadSettings.fromJson.
     */
    public static JSONObject getGlobalSettings() {
        return DownloadConfigHolder.getJsonConfig()
                .optJSONObject(decrypt_string.decrypt(new int[]{29596, 253, 248}));
    }

    public static JSONObject getModelSettings(DownloadModel downloadModel) {
        // A null model yields null rather than an empty object, so getModelDownloaderSettings
        // passes null on to DownloadSettings.fromJson.
        if (downloadModel == null) {
            return null;
        }
        if (downloadModel.isAd()) {
            // Ad models combine the shared config with their own settings through
            // ToolUtils.mergeJsonArray, passing the config first and the model's settings second.
            return ToolUtils.mergeJsonArray(new JSONObject[]{DownloadConfigHolder.getJsonConfig(), downloadModel.getDownloadSettings()});
        }
        // Non-ad models use only their own settings, without the shared config.
        return downloadModel.getDownloadSettings();
    }

    public static DownloadSettings getModelDownloaderSettings(DownloadModel downloadModel) {
        return DownloadSettings.fromJson(getModelSettings(downloadModel));
    }

    // Prefers the settings of the download id, then the global settings, then the ad's own settings.
    public static DownloadSettings getAdDownloaderSettings(AdInfo adInfo) {
        // A null ad falls back to the default settings instead of failing here.
        if (adInfo == null) {
            return DownloadSettings.getDefault();
        }
        // A nonzero source id wins even when useGlobalSettings is set or the ad carries its own
        // JSON; for example, source id 7 with useGlobalSettings true still returns the settings
        // for id 7, and 0 means no id.
        if (adInfo.getSourceId() != 0) {
            return DownloadSettings.getSettings(adInfo.getSourceId());
        }
        if (adInfo.useGlobalSettings()) {
            return DownloadSettings.fromJson(getGlobalSettings());
        }
        // The ad's own JSON is used only when it is not null; otherwise the default settings
        // apply.
        if (adInfo.getDownloadSettings() != null) {
            return DownloadSettings.fromJson(adInfo.getDownloadSettings());
        }
        return DownloadSettings.getDefault();
    }

    public static int getIntOption(DownloadSettings downloadSettings) {
        // A missing key reads as 0; getModelIntOption reaches this method through the model's
        // settings, which for ad models include the shared config.
        return downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{22829, 72, 85, 89, 72, 95, 67, 76, 65, 114, 94, 89, 66, 95, 76, 74, 72, 114, 93, 72, 95, 64, 68, 94, 94, 68, 66, 67, 114, 93, 76, 89, 69, 114, 89, 84, 93, 72}), 0);
    }

    public static int getModelIntOption(DownloadModel downloadModel) {
        return getIntOption(getModelDownloaderSettings(downloadModel));
    }

    public static boolean isAdOptionEnabled(AdInfo adInfo) {
        // A flag is on only when the value is exactly 1. If the flag is not 1, the && stops early
        // and adInfo.isAd() is never called.
        return getAdDownloaderSettings(adInfo).getIntWithDefault(decrypt_string.decrypt(new int[]{4006, 214, 199, 211, 213, 195, 249, 212, 195, 213, 195, 212, 208, 195, 249, 201, 200, 249, 209, 207, 192, 207}), 0) == 1 && adInfo.isAd();
    }

    public static boolean isAdSecondaryOptionEnabled(AdInfo adInfo) {
        // Same rule as isAdOptionEnabled, with a second key: the value must be exactly 1 and the
        // ad must report isAd().
        return getAdDownloaderSettings(adInfo).getIntWithDefault(decrypt_string.decrypt(new int[]{13384, 43, 41, 38, 43, 45, 36, 23, 56, 41, 61, 59, 45, 23, 39, 56, 60, 33, 37, 33, 59, 45, 23, 63, 33, 46, 33, 23, 58, 45, 60, 41, 33, 38, 23, 59, 63, 33, 60, 43, 32}), 0) == 1 && adInfo.isAd();
    }

    // These three switches of an ad download (the reminder check, its delay and its queue) are
    // named by hidden settings keys; the tree cannot tell which of the flags above each is, so
    // they stay unset (off) and the install reminder stops there.

    public static boolean isEnabled(AdDownloadInfo adDownloadInfo) {
        return false;
    }

    public static boolean isDelayCheckEnabled(AdDownloadInfo adDownloadInfo) {
        return false;
    }

    public static boolean isQueueEnabled(AdDownloadInfo adDownloadInfo) {
        return false;
    }

    public static double getDoubleOption(int i) {
        // Reads the settings for the given id; a missing key gives 0.0.
        return DownloadSettings.getSettings(i).getDoubleWithDefault(decrypt_string.decrypt(new int[]{51164, 191, 176, 185, 189, 178, 131, 177, 181, 178, 131, 181, 178, 175, 168, 189, 176, 176, 131, 175, 181, 166, 185}), 0.0d);
    }

    public static long getLongOption(int i) {
        return DownloadSettings.getSettings(i).getLongWithDefault(decrypt_string.decrypt(new int[]{34083, 80, 87, 76, 81, 66, 68, 70, 124, 78, 74, 77, 124, 80, 74, 89, 70}), 0L);
    }

    public static long getLongOptionWithDefault(int i) {
        // A missing key gives 800 here, unlike the 0 that getLongOption falls back to.
        return DownloadSettings.getSettings(i).getLongWithDefault(decrypt_string.decrypt(new int[]{11327, 92, 83, 90, 94, 81, 96, 89, 90, 75, 92, 87, 96, 94, 79, 84, 96, 87, 90, 94, 91, 96, 75, 86, 82, 90, 96, 80, 74, 75}), 800L);
    }

    public static boolean isOptionOneLong(int i) {
        // Each id-based flag below is on only for the exact value 1, so a missing key (read as 0)
        // or any other value, such as 2, leaves it off.
        return DownloadSettings.getSettings(i).getLongWithDefault(decrypt_string.decrypt(new int[]{7764, 55, 56, 49, 53, 58, 11, 50, 49, 32, 55, 60, 11, 53, 36, 63, 11, 39, 35, 61, 32, 55, 60}), 0L) == 1;
    }

    public static boolean isOptionEnabledLong(int i) {
        return DownloadSettings.getSettings(i).getLongWithDefault(decrypt_string.decrypt(new int[]{9214, 157, 146, 155, 159, 144, 161, 141, 142, 159, 157, 155, 161, 156, 155, 152, 145, 140, 155, 161, 154, 145, 137, 144, 146, 145, 159, 154, 161, 141, 137, 151, 138, 157, 150}), 0L) == 1;
    }

    public static boolean isOptionOneInt(int i) {
        // Reads the key as an int rather than a long, with the same rule that only 1 counts as on.
        return DownloadSettings.getSettings(i).getIntWithDefault(decrypt_string.decrypt(new int[]{923, 248, 247, 254, 250, 245, 196, 232, 235, 250, 248, 254, 196, 232, 236, 242, 239, 248, 243}), 0) == 1;
    }

    public static boolean isOptionOneInt2(int i) {
        return DownloadSettings.getSettings(i).getIntWithDefault(decrypt_string.decrypt(new int[]{53520, 115, 124, 117, 113, 126, 79, 113, 96, 96, 79, 115, 113, 115, 120, 117, 79, 116, 121, 98}), 0) == 1;
    }

    public static boolean isDownloadOptionEnabled(DownloadSettings downloadSettings) {
        // Null settings give false before any read, so the key lookup never runs on a null object.
        return downloadSettings != null && downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{61535, 52, 51, 51, 52, 0, 49, 58, 58, 59, 0, 45, 58, 49, 62, 50, 58, 0, 62, 47, 52}), 0) == 1;
    }

    public static boolean hasDownloaderOption() {
        // Unlike the other flags here, this reads a boolean from the default settings, not a
        // number equal to 1.
        if (DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{38113, 135, 136, 153, 190, 143, 142, 149, 136, 135, 136, 130, 128, 149, 136, 142, 143, 190, 128, 143, 147}))) {
            return true;
        }
        return false;
    }

    public static boolean isGlobalOptionEnabled() {
        // optInt gives 0 for a missing or non-numeric key, so the flag stays off unless the shared
        // config stores 1.
        return DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{19450, 147, 137, 165, 159, 148, 155, 152, 150, 159, 165, 137, 142, 155, 136, 142, 165, 147, 148, 137, 142, 155, 150, 150, 165, 155, 157, 155, 147, 148})) == 1;
    }

    public static long getTimeoutMillis() {
        long optLong = DownloadConfigHolder.getJsonConfig().optLong(decrypt_string.decrypt(new int[]{62538, 57, 62, 43, 56, 62, 21, 35, 36, 57, 62, 43, 38, 38, 21, 35, 36, 62, 47, 56, 60, 43, 38}));
        // Zero, which is also what optLong returns for a missing key, becomes 300000; a stored
        // 120000 is returned as is, and negative values pass through unchanged.
        return optLong == 0 ? 300000L : optLong;
    }

    public static long getIntervalMillis() {
        long optLong = DownloadConfigHolder.getJsonConfig().optLong(decrypt_string.decrypt(new int[]{15458, 12, 7, 26, 22, 61, 11, 12, 17, 22, 3, 14, 14, 61, 15, 11, 12, 61, 11, 12, 22, 7, 16, 20, 3, 14}));
        // The same zero fallback, with 10000 as the replacement.
        return optLong == 0 ? 10000 : optLong;
    }

    public static int getAdRetryCount(AdDownloadInfo adDownloadInfo) {
        // A missing key gives 15.
        return getAdDownloaderSettings(adDownloadInfo).getIntWithDefault(decrypt_string.decrypt(new int[]{45193, 253, 253, 237, 230, 254, 231, 229, 230, 232, 237, 236, 251, 214, 232, 249, 249, 214, 224, 231, 250, 253, 232, 229, 229, 214, 237, 236, 253, 236, 234, 253, 214, 234, 230, 252, 231, 253}), 15);
    }

    public static int getAdTimeoutOption(AdDownloadInfo adDownloadInfo) {
        // A missing key gives 20000.
        return getAdDownloaderSettings(adDownloadInfo).getIntWithDefault(decrypt_string.decrypt(new int[]{57129, 93, 93, 77, 70, 94, 71, 69, 70, 72, 77, 76, 91, 118, 72, 89, 89, 118, 64, 71, 90, 93, 72, 69, 69, 118, 77, 76, 93, 76, 74, 93, 118, 64, 71, 93, 76, 91, 95, 72, 69, 118, 68, 90}), 20000);
    }

    // Enabled when either the global config or the ad's settings set the flag.
    public static boolean isAdExtraOptionEnabled(AdDownloadInfo adDownloadInfo) {
        JSONObject jsonConfig = DownloadConfigHolder.getJsonConfig();
        // The same key is read from both sources, so the shared config can switch it on for every
        // ad while a single ad's settings can also switch it on alone; when the config already
        // gives 1, the || skips the ad lookup.
        String decrypt = decrypt_string.decrypt(new int[]{8360, 197, 201, 218, 195, 205, 220, 247, 193, 198, 219, 220, 201, 196, 196, 247, 206, 193, 198, 193, 219, 192, 247, 199, 216, 220, 247, 219, 223, 193, 220, 203, 192});
        return jsonConfig.optInt(decrypt, 0) == 1 || getAdDownloaderSettings(adDownloadInfo).getIntWithDefault(decrypt, 0) == 1;
    }

    public static boolean isAdFlagEnabled(AdDownloadInfo adDownloadInfo) {
        JSONObject jsonConfig = DownloadConfigHolder.getJsonConfig();
        // Same two-source rule as isAdExtraOptionEnabled, with a different key.
        String decrypt = decrypt_string.decrypt(new int[]{3427, 14, 2, 17, 8, 6, 23, 60, 10, 13, 16, 23, 2, 15, 15, 60, 5, 10, 13, 10, 16, 11, 60, 12, 19, 23, 60, 1, 17, 12, 2, 7, 0, 2, 16, 23});
        return jsonConfig.optInt(decrypt, 0) == 1 || getAdDownloaderSettings(adDownloadInfo).getIntWithDefault(decrypt, 0) == 1;
    }

    public static boolean isAdFlagEnabledAlt(AdDownloadInfo adDownloadInfo) {
        JSONObject jsonConfig = DownloadConfigHolder.getJsonConfig();
        // Same two-source rule again, with a third key.
        String decrypt = decrypt_string.decrypt(new int[]{28187, 118, 122, 105, 112, 126, 111, 68, 114, 117, 104, 111, 122, 119, 119, 68, 125, 114, 117, 114, 104, 115, 68, 116, 107, 111, 68, 107, 116, 119, 119, 114, 117, 124, 68, 111, 115, 105, 126, 122, 127});
        return jsonConfig.optInt(decrypt, 0) == 1 || getAdDownloaderSettings(adDownloadInfo).getIntWithDefault(decrypt, 0) == 1;
    }

    public static int getAdDurationOption(AdDownloadInfo adDownloadInfo) {
        // A missing key gives 60.
        return getAdDownloaderSettings(adDownloadInfo).getIntWithDefault(decrypt_string.decrypt(new int[]{5875, 146, 131, 131, 172, 154, 157, 128, 135, 146, 159, 159, 172, 152, 150, 150, 131, 172, 129, 150, 144, 150, 154, 133, 150, 129, 172, 135, 154, 158, 150, 172, 128}), 60);
    }

    public static long getAdLongOption(AdDownloadInfo adDownloadInfo) {
        // Read as a long; a missing key gives 600000.
        return getAdDownloaderSettings(adDownloadInfo).getLongWithDefault(decrypt_string.decrypt(new int[]{29075, 231, 231, 247, 252, 228, 253, 255, 252, 242, 247, 246, 225, 204, 242, 227, 227, 204, 250, 253, 224, 231, 242, 255, 255, 204, 247, 246, 231, 246, 240, 231, 204, 224, 230, 254, 204, 231, 250, 254, 246, 224, 231, 242, 254, 227}), 600000L);
    }
}
