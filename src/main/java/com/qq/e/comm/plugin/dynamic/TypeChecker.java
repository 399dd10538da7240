/*
 * Decides whether an ad type passes a gate, and builds a formatted log string from an ad's video,
 * shape and screen orientation. isTypeEnabled returns true only when the device is a tablet, a
 * config switch equals 1, and the type's code is in a configured list. Both the switch and the
 * list are loaded lazily once, with double-checked locking on volatile fields, and reused
 * afterwards.
 */
package com.qq.e.comm.plugin.dynamic;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.ads.comm.plugin.util.DeviceScreenUtil;

import java.util.HashSet;
import java.util.Locale;

public class TypeChecker {
    /**
     * Published only after it is fully built, so other threads never see a partial set; it is
     * never refreshed.
     */
    private static volatile HashSet<Integer> excludedTypes;
    private static volatile Boolean sdkEnabled;
    /**
     * NATIVE_EXPRESS with retry state 4 reports 51 instead of the source's own code.
     */
    private static int getTypeCode(final AdData adData) {
        if (adData.getAdSource() == com.qq.e.comm.plugin.request.AdType.NATIVE_EXPRESS && adData.getRetryState() == 4) {
            return 51;
        }
        return adData.getAdSource().code;
    }

    /**
     * Pairs the isTypeEnabled result with a message. Each flag is 1 or 2, or 0 where the dimension
     * does not apply to the ad type.
     */
    static Pair<Boolean, String> buildLogMessage(final AdData adData, final boolean skipVideo) {
        final boolean landscape = PluginManager.getInstance().getDeviceInfo().isLandscape();
        int videoFlag = 1;
        // When skipVideo is set, the video flag stays 1.
        if (adData.isVideo() && !skipVideo) {
            videoFlag = 2;
        }
        int screenFlag;
        if (landscape) {
            screenFlag = 2;
        } else {
            screenFlag = 1;
        }
        int sizeFlag;
        if (adData.getWidth() > adData.getHeight()) {
            sizeFlag = 2;
        } else {
            sizeFlag = 1;
        }
        final com.qq.e.comm.plugin.request.AdType adSource = adData.getAdSource();
        switch (adSource) {
            case SPLASH: {
                // A splash video returns early with a fixed decrypted string and is not formatted.
                if (videoFlag == 2) {
                    return new Pair<>(isTypeEnabled(adSource), decrypt_string.decrypt(new int[]{13192}));
                }
                screenFlag = 0;
                break;
            }
            case NATIVE_EXPRESS:
            case UNIFIED_BANNER: {
                screenFlag = 0;
                sizeFlag = 0;
                break;
            }
            default:
                break;
        }
        final boolean typeEnabled = isTypeEnabled(adSource);
        // The pattern depends on typeEnabled, and the arguments are videoFlag, sizeFlag,
        // screenFlag and the type code. For example, a non-video NATIVE ad of 300x200 on a
        // portrait device gives 1, 2, 1 and the code.
        return new Pair<>(typeEnabled, String.format(Locale.getDefault(), typeEnabled ? decrypt_string.decrypt(new int[]{
                62087, 182, 162, 227, 162, 227, 162, 227,
                162, 183, 181, 227
        }) : decrypt_string.decrypt(new int[]{
                51265, 100, 37, 100, 37, 100, 37, 100, 113, 115, 37
        }), videoFlag, sizeFlag, screenFlag, getTypeCode(adData)));
    }

    public static boolean isTypeEnabled(final com.qq.e.comm.plugin.request.AdType adType) {
        // On non-tablets the method returns false without reading config.
        if (!DeviceScreenUtil.isTablet()) {
            return false;
        }
        if (TypeChecker.sdkEnabled == null) {
            synchronized (TypeChecker.class) {
                if (TypeChecker.sdkEnabled == null) {
                    // True only when the config value equals 1; the default is 1.
                    TypeChecker.sdkEnabled = ConfigStore.getIntConfig(decrypt_string.decrypt(new int[]{
                            21165, 221, 216, 196, 217
                    }), decrypt_string.decrypt(new int[]{9884, 221, 204, 204}), 1) == 1;
                }
            }
        }
        if (!TypeChecker.sdkEnabled) {
            return false;
        }
        if (TypeChecker.excludedTypes == null) {
            synchronized (TypeChecker.class) {
                if (TypeChecker.excludedTypes == null) {
                    final HashSet<Integer> types = new HashSet<Integer>();
                    // The config string is split on a decrypted separator. Each piece must parse
                    // as an int, or parseInt throws NumberFormatException before the set is
                    // assigned.
                    final String[] split = PluginManager.getInstance().getSdkConfig().getStringOr(decrypt_string.decrypt(new int[]{
                            4114, 98, 103, 123, 102, 115, 102
                    }), decrypt_string.decrypt(new int[]{
                            55664, 67, 92, 69, 92, 72, 92, 73
                    })).split(decrypt_string.decrypt(new int[]{30219, 39}));
                    for (int length = split.length, i = 0; i < length; ++i) {
                        types.add(Integer.parseInt(split[i]));
                    }
                    TypeChecker.excludedTypes = types;
                }
            }
        }
        return TypeChecker.excludedTypes.contains(adType.code);
    }
}
