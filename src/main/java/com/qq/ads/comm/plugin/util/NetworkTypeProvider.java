package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.core.PluginManager;

/**
 * The mobile-network facts of the request body: the operator is the device info's; the radio
 * type (which of NetworkUtil's readings it is, the tree does not say), signal level and the two
 * SIM slots' info: none.
 */
public class NetworkTypeProvider {
    public static String getOperator() {
        return PluginManager.getInstance().getDeviceInfo().getOperator();
    }

    public static String getNetworkType() {
        return null;
    }

    public static int getNetworkLevel() {
        return 0;
    }

    public static String getFirstSlotInfo() {
        return null;
    }

    public static String getSecondSlotInfo() {
        return null;
    }
}
