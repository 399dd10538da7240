package com.qq.e.comm.plugin.splash;

/**
 * The splash delay limit (in the config's units of 100 ms): an exposure whose setting names an ad
 * config entry stores that entry's value here, and a max-delay setting out of range falls back to
 * it. It starts at the settings' own default, 5.
 */
class SplashLimiter {
    private static volatile int limit = 5;

    static int getDefaultLimit() {
        return limit;
    }

    static void setLimit(int value) {
        limit = value;
    }
}
