/*
 * Builds JSON bodies that describe the client, its ad flags and the ad types it supports. Each
 * body is serialized, passed through CipherUtil.decryptString, logged in both forms, and the
 * result is returned. buildSignedReport and buildSignedRequest share buildAdTypeSupport. The
 * request variant also adds device details, gated by a config switch, and probe values read from
 * the caller's map. Both methods catch any exception, log its message and return a fixed fallback
 * string instead of throwing.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.resourcecache.CacheHelper;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.identity.provider.AppIdProvider;
import com.qq.e.comm.plugin.deviceid.DeviceIdProvider;
import com.qq.e.comm.plugin.playback.PlaybackMonitor;
import com.qq.e.comm.plugin.prefs.FeatureFlags;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.splash.SplashConfig;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.util.probe.ProbeManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {
    private static final String TAG = "s";

    /**
     * posId is forwarded to buildAdTypeSupport, so position-specific checks decide which optional
     * ad types appear in the report.
     */
    public static String buildSignedReport(String posId) {
        try {
            JSONObject body = new JSONObject();
            body.put(decrypt_string.decrypt(new int[]{60388, 147, 156, 187, 141, 138, 151, 144, 133, 136, 136, 129, 128}), CacheHelper.checkFlag(true));
            body.put(decrypt_string.decrypt(new int[]{29404, 179, 172, 185, 178, 175, 184, 183, 131, 170, 185, 174}), CacheHelper.getToken());
            body.put(decrypt_string.decrypt(new int[]{54547, 96, 102, 99, 99, 124, 97, 103, 76, 117, 118, 114, 103, 102, 97, 118, 96}), AdFlagResolver.getAdFlags());
            body.put(decrypt_string.decrypt(new int[]{63966, 175, 175, 129, 168, 187, 172}), VersionUtil.getVersion());
            body.put(decrypt_string.decrypt(new int[]{64786, 102, 98, 126, 32, 77, 123, 124, 116, 125}), buildAdTypeSupport(posId));
            String raw = body.toString();
            // The whole serialized body, not individual fields, goes through CipherUtil; the log
            // call below records both the raw and processed strings.
            String signed = CipherUtil.decryptString(raw);
            Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{32188, 219, 217, 200, 239, 248, 247, 245, 210, 218, 211, 144, 156, 207, 216, 215, 227, 213, 210, 218, 211, 134, 156, 211, 206, 213, 219, 213, 210, 239, 200, 206, 213, 210, 219, 134, 156, 153, 207, 144, 156, 206, 200, 222, 248, 221, 200, 221, 134, 156, 153, 207}), raw, signed);
            return signed;
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
            // Any failure, including a JSONException from put, ends here with a fixed short
            // fallback string, so callers never see an exception.
            return decrypt_string.decrypt(new int[]{47848});
        }
    }

    public static String buildSignedRequest(Map<String, Object> appendInfo) {
        // Event 1408000 is reported on every call before any input is read, so builds that later
        // fail are still counted.
        StatReporter.report(1408000, null);
        // -1 marks an absent value. The matching fields are added only for values above zero, so a
        // probe result or state of 0 or below is left out of the body.
        int probeResult = -1;
        int probeState = -1;
        try {
            if (appendInfo != null) {
                // Values of the wrong type are ignored: only a String is probed and only an
                // Integer is taken as state; a null map skips both.
                Object countObj = appendInfo.get(decrypt_string.decrypt(new int[]{16958, 77, 74, 95, 119, 80}));
                if (countObj instanceof String) {
                    probeResult = ProbeManager.getInstance().probeClass((String) countObj);
                }
                Object stateObj = appendInfo.get(decrypt_string.decrypt(new int[]{58326, 187, 179, 133, 164, 181}));
                if (stateObj instanceof Integer) {
                    probeState = (Integer) stateObj;
                    ProbeManager.getInstance().reportState(probeState);
                }
            }
            JSONObject body = new JSONObject();
            ConfigManager cm = PluginManager.getInstance().getHelper();

            String switchKey = decrypt_string.decrypt(new int[]{31609, 10, 30, 27, 26, 16, 29, 10});
            // The switch defaults to 1, so details are included unless the config holds a
            // different value for the key.
            boolean detailsEnabled = cm.getInt(switchKey, 1) == 1;

            Pair<?, ?> infoPair = PluginUtil.getDeviceInfoPair();
            // When the pair exists, its first value is always added, but its second value is added
            // only when details are enabled; a null pair adds neither.
            if (infoPair != null) {
                body.put(decrypt_string.decrypt(new int[]{5438, 74, 95, 87, 90}), infoPair.first);
                if (detailsEnabled) {
                    body.put(decrypt_string.decrypt(new int[]{6262, 25, 23, 31, 18}), infoPair.second);
                }
            }

            if (detailsEnabled) {
                // The hashed device id and app id are included only under the same switch that
                // controls the pair's second value.
                body.put(decrypt_string.decrypt(new int[]{30629, 196, 203, 204, 193}), DeviceIdProvider.getInstance().getHashedId(PluginManager.getInstance().getAppContext()));
                body.put(decrypt_string.decrypt(new int[]{31999, 150, 146, 154, 150}), AppIdProvider.get(PluginManager.getInstance().getAppContext()));
            }

            body.put(decrypt_string.decrypt(new int[]{30043, 40, 63, 48, 45, 62, 41}), DeviceUtil.getDeviceInfo());
            if (probeState > 0) {
                body.put(decrypt_string.decrypt(new int[]{57890, 79, 65, 125, 68}), probeState);
            }

            if (probeResult > 0) {
                body.put(decrypt_string.decrypt(new int[]{60108, 161, 175, 147, 191}), probeResult);
            }
            body.put(decrypt_string.decrypt(new int[]{64025, 122, 70, 118, 107, 112}), ClientInfo.getCode());
            body.put(decrypt_string.decrypt(new int[]{30185, 154, 156, 153, 153, 134, 155, 157, 182, 143, 140, 136, 157, 156, 155, 140, 154}), AdFlagResolver.getAdFlags());
            // A null posId makes the position-specific checks in buildAdTypeSupport run without a
            // position.
            body.put(decrypt_string.decrypt(new int[]{51506, 70, 66, 94, 0, 109, 91, 92, 84, 93}), buildAdTypeSupport(null));
            body.put(decrypt_string.decrypt(new int[]{1876, 39, 33, 36, 36, 59, 38, 32, 11, 60, 102, 98, 97}), PlaybackMonitor.getInstance().getInfo(PluginManager.getInstance()));
            String raw = body.toString();
            String signed = CipherUtil.decryptString(raw);
            Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{6865, 182, 180, 165, 147, 164, 168, 180, 163, 152, 181, 253, 241, 190, 163, 184, 182, 184, 191, 130, 165, 163, 184, 191, 182, 235, 241, 244, 162, 253, 241, 179, 164, 168, 180, 163, 152, 181, 235, 241, 244, 162}), raw, signed);
            return signed;
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
            return decrypt_string.decrypt(new int[]{33248});
        }
    }

    /**
     * Maps each ad type's numeric value, written as a string key, to 2. BASIC,
     * UNIFIED_INTERSTITIAL_FULLSCREEN and REWARDVIDEOAD are always present. SPLASH needs
     * full-screen mode, while NATIVE, UNIFIED_BANNER and CONFIGURABLE depend on posId checks. For
     * example, with no full-screen mode and all three checks false, the map has exactly three
     * entries.
     */
    private static JSONObject buildAdTypeSupport(String posId) throws JSONException {
        JSONObject supportMap = new JSONObject();
        if (SplashConfig.isFullScreen()) {
            supportMap.put(String.valueOf(AdType.SPLASH.value), 2);
        }
        supportMap.put(String.valueOf(AdType.BASIC.value), 2);
        if (FeatureFlags.isFeatureOne(posId)) {
            supportMap.put(String.valueOf(AdType.NATIVE.value), 2);
        }
        if (FeatureFlags.isFeatureTwo(posId)) {
            supportMap.put(String.valueOf(AdType.UNIFIED_BANNER.value), 2);
        }
        if (ConfigUtil.isConfigEnabled(posId)) {
            supportMap.put(String.valueOf(AdType.CONFIGURABLE.value), 2);
        }
        supportMap.put(String.valueOf(AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.value), 2);
        supportMap.put(String.valueOf(AdType.REWARDVIDEOAD.value), 2);
        return supportMap;
    }
}
