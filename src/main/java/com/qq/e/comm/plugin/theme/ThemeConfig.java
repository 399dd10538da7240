package com.qq.e.comm.plugin.theme;

import com.qq.e.comm.plugin.request.AdType;

/**
 * The colour theme of the ad views per ad type. The theme's keys are not in this build, so no
 * colour is set (null: the button keeps its fallback colour).
 */
public class ThemeConfig {
    public static String getButtonColor(AdType adType) {
        return null;
    }
}
