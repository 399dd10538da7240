/*
 * Reacts to network-change broadcasts by reading the current network type and, the first time that
 * type is non-zero, calling refresh and then retry on ParamReplacer. A handled flag on this
 * receiver instance makes all later broadcasts log and return.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.ParamReplacer;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.VADLog;

/**
 * 监听网络状态变化的广播接收者
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private boolean handled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String tag = decrypt_string.decrypt(new int[]{46040, 138, 189, 168, 183, 170, 172, 189, 170, 150, 189, 172, 155, 176, 185, 182, 191, 189, 170, 138, 189, 187, 189, 177, 174, 189, 170});
        VADLog.i(tag, decrypt_string.decrypt(new int[]{8834, 237, 236, 208, 231, 225, 231, 235, 244, 231, 162, 236, 231, 246, 162, 225, 234, 227, 236, 229, 231}));
        // After one connection has been handled, later broadcasts only log a warning and return.
        if (handled) {
            VADLog.w(tag, decrypt_string.decrypt(new int[]{48428, 68, 77, 95, 12, 72, 73, 77, 64, 0, 12, 94, 73, 88, 89, 94, 66}));
            return;
        }
        int netType = NetworkUtils.getNetworkType(VivoAdHelper.from().getContext());
        // A type of 0 leaves the flag unset, so the next broadcast is checked again.
        if (netType != 0) {
            VADLog.i(tag, decrypt_string.decrypt(new int[]{6953, 71, 76, 93, 94, 70, 91, 66, 9, 74, 70, 71, 71, 76, 74, 93, 76, 77}));
            handled = true;
            //网络可用后只处理一次
            ParamReplacer.getInstance().refresh();
            ParamReplacer.getInstance().retry();
        }
    }
}
