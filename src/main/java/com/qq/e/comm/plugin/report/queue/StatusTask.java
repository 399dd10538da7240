/*
 * Uploads queued reports only on a fast connection. With no connection it logs and stops.
 * Otherwise it logs the network type name and calls ReportQueue.uploadAll when that type is WIFI
 * or FAST_MOBILE. Any other type leaves the queue as it is.
 */
package com.qq.e.comm.plugin.report.queue;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.device.NetworkType;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.NetworkUtil;

final class StatusTask
        implements Runnable
{
    public void run() {
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.logMessage(ReportQueue.getTag(), decrypt_string.decrypt(new int[]{51621, 81987, 105076, 88168, 82544, 79529, 109637, 112372, 112505}));
            return;
        }
        NetworkType localNetworkType = PluginManager.getInstance().getStore().getNetworkType();
        Logger.logFormatted(ReportQueue.getTag(), decrypt_string.decrypt(new int[]{50509, 85163, 104092, 87168, 85656, 80449, 113180, 113553, 101239, 119, 109, 104, 62}), new Object[] { localNetworkType.getName() });
        if ((localNetworkType == NetworkType.WIFI) || (localNetworkType == NetworkType.FAST_MOBILE))
            ReportQueue.uploadAll();
    }
}
