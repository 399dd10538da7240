package com.qq.e.comm.plugin.util.probe;

import android.content.Context;

/**
 * The state of the position probes the ad request carries (negative: none). No probe runs in
 * this build (what a probe checks is not in the tree), so starting them, probing or reporting does nothing and the live, cached and probed states are none; a
 * state handed in through the request's extra params is its number.
 */
public class ProbeManager {
    private static final ProbeManager INSTANCE = new ProbeManager();

    public static ProbeManager getInstance() {
        return INSTANCE;
    }

    public void startProbes() {
    }

    public int probeClass(String name) {
        return -1;
    }

    public void reportState(int state) {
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
