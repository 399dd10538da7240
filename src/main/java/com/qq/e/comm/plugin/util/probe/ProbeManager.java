package com.qq.e.comm.plugin.util.probe;

import android.content.Context;

/**
 * The state of the position probes the ad request carries (negative: none). No probe runs in
 * this build (what a probe checks is not in the tree), so the live and cached states are none; a
 * state handed in through the request's extra params is its number.
 */
public class ProbeManager {
    private static final ProbeManager INSTANCE = new ProbeManager();

    public static ProbeManager getInstance() {
        return INSTANCE;
    }

    public int getState(String posId, Context context) {
        return -1;
    }

    public int getCachedState(String posId) {
        return -1;
    }

    public int parseState(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
