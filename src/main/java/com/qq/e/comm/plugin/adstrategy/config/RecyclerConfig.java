package com.qq.e.comm.plugin.adstrategy.config;

/**
 * The switch for recycling list containers in ad templates. Its setting key is not in this build,
 * so the switch stays off.
 */
public class RecyclerConfig {
    public static boolean isEnabled() {
        return false;
    }
}
