/*
 * Picks a per-network integer from ExpireChecker for the given network type, returning 3 when none
 * is configured and recording that fallback in status.
 */
package com.qq.e.comm.plugin.apkmanager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.device.NetworkType;
import com.qq.ads.comm.plugin.util.Logger;

/**
 * 边缘状态判断
 */
class EdgeStatusResolver {
    private NetworkType type;
    /**
     * Starts at 1 and becomes -1 once resolveStatus finds no value; later calls never reset it.
     */
    int status = 1;

    EdgeStatusResolver(NetworkType type) {
        this.type = type;
    }

    public int resolveStatus() {
        int edgeStatus = com.qq.e.comm.plugin.edgeanalytics.ExpireChecker.getIntByNetwork(type, -1);
        // -1 is the missing-value sentinel; for example, a missing entry makes the method return 3
        // and sets status to -1.
        if(edgeStatus==-1){//未取到时使用默认值
            status = -1;
            edgeStatus = 3;
        }
        Logger.logArgs(decrypt_string.decrypt(new int[]{65117, 28, 45, 54, 125, 57, 50, 42, 51, 49, 50, 60, 57, 125, 41, 53, 47, 56, 60, 57, 30, 50, 40, 51, 41, 96}) + edgeStatus, new Object[0]);
        return edgeStatus;
    }
}
