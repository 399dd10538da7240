package com.qq.e.comm.plugin.domain;

/**
 * The prober's mode-4 strategy over the configured host list; like {@link HostChecker} its check
 * runs hidden, so nothing is probed here.
 */
public class HostProbeManager {
    private static final HostProbeManager INSTANCE = new HostProbeManager();

    public static HostProbeManager getInstance() {
        return INSTANCE;
    }

    public void requestHostCheck(java.util.List<String> hosts, boolean enforce) {
    }
}
