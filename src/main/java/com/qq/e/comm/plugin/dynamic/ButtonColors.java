/*
 * Chooses a button color string for an ad. getButtonColor returns a fixed fallback when the ad is
 * null or a per-placement switch read from ConfigManager is not 1. Otherwise it takes
 * ThemeConfig's color for the ad's source and passes it to sanitizeColor. sanitizeColor maps one
 * special value to a fixed string and replaces anything Color.parseColor rejects with a default.
 */
package com.qq.e.comm.plugin.dynamic;

import android.graphics.Color;
import android.text.TextUtils;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.constants.ConfigDefaults;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.theme.ThemeConfig;

public class ButtonColors {


    private static boolean isColorEnabled(AdData ad) {
        ConfigManager configManager = PluginManager.getInstance().getHelper();
        String placementId = ad.getPosId();
        int defaultValue = ConfigDefaults.DEFAULT_SWITCH;
        int enabled =
                configManager.getInt(decrypt_string.decrypt(new int[]{47995, 26, 31, 22, 8}), placementId,
                defaultValue);
        // Only the exact value 1 enables; the fallback default is ConfigDefaults.DEFAULT_SWITCH.
        return enabled == 1;
    }

    public static String getButtonColor(AdData ad) {
        if (ad == null || !isColorEnabled(ad)) {
            return decrypt_string.decrypt(new int[]{30210});
        }
        AdType adSource = ad.getAdSource();
        String color = ThemeConfig.getButtonColor(adSource);
        return sanitizeColor(color);
    }

    private static String sanitizeColor(String color) {
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{25744, 246, 241, 252, 227, 245}), color)) {
            return decrypt_string.decrypt(new int[]{30374});
        }
        try {
            // The parsed int is discarded. Parsing only decides whether the input string is
            // returned unchanged.
            Color.parseColor(color);
        } catch (Exception e) {
            return decrypt_string.decrypt(new int[]{15404, 15, 26, 26, 29, 30, 29, 30, 29, 30});
        }
        return color;
    }

}
