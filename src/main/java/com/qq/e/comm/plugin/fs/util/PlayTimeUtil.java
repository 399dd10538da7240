package com.qq.e.comm.plugin.fs.util;

/**
 * Play-time rules of the full-screen pages.
 */
public class PlayTimeUtil {
    /**
     * The time (ms) a page is played for its reward: the ad's level time, capped by the
     * position's reward setting (in seconds) when that is positive. For example, 15000 ms with a
     * setting of 10 gives 10000 ms; with a setting of 0 it stays 15000 ms.
     */
    public static long getEffectiveTime(long levelMs, int rewardSeconds) {
        return rewardSeconds > 0 ? Math.min(levelMs, rewardSeconds * 1000L) : levelMs;
    }
}
