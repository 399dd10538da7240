/*
 * Keeps a shared-preferences entry in step with a remote integer setting. When the setting is
 * positive, the current cellular type string from NetworkUtil is stored; otherwise the entry is
 * removed. Callers get the lazily created singleton and call updateNetworkState. Each private
 * helper opens its preferences on the application context with mode 0 and writes through apply().
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;

import com.common.decrypt_string;

public class NetStateStore
{
    private static volatile NetStateStore sInstance;

    private NetStateStore() {
    }

    private void removeStoredNetType() {
        final SharedPreferences.Editor edit = com.qq.e.comm.plugin.core.PluginManager.getInstance().getAppContext().getApplicationContext()
                .getSharedPreferences(decrypt_string.decrypt(new int[] { 1122, 32, 23, 5, 14, 27, 49, 6, 9, 43, 12, 4, 13, 17 }), 0).edit();
        edit.remove(decrypt_string.decrypt(new int[] { 62161, 227, 178, 226, 232, 179, 230, 230, 231, 233, 232 }));
        edit.apply();
    }

    public static NetStateStore getInstance() {
        // Double-checked locking. The volatile field makes a published instance visible to other
        // threads, and the second check inside the lock stops two threads that both passed the
        // first check from each creating an instance.
        if (NetStateStore.sInstance == null) {
            synchronized (NetStateStore.class) {
                if (NetStateStore.sInstance == null) {
                    NetStateStore.sInstance = new NetStateStore();
                }
            }
        }
        return NetStateStore.sInstance;
    }

    private void saveNetworkType() {
        final SharedPreferences.Editor edit = com.qq.e.comm.plugin.core.PluginManager.getInstance().getAppContext().getApplicationContext()
                .getSharedPreferences(decrypt_string.decrypt(new int[] { 1600, 2, 53, 39, 44, 57, 19, 36, 43, 9, 46, 38, 47, 51 }), 0).edit();
        // getNetworkTypeString returns null when there is no active network, the network is not
        // mobile, or the lookup fails, so null can be passed to putString here.
        final String networkTypeString = NetworkUtil.getNetworkTypeString();
        edit.putString(decrypt_string.decrypt(new int[] { 1786, 200, 153, 201, 195, 152, 205, 205, 204, 194, 195 }), networkTypeString);
        edit.apply();
    }

    public void updateNetworkState() {
        try {
            // With a default of 0, a missing setting takes the remove path. Any exception from the
            // plugin manager or the preference calls lands in the catch below.
            if (com.qq.e.comm.plugin.core.PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[] { 7540, 22, 1, 19, 24, 13, 38, 21, 0, 17 }), 0) > 0) {
                this.saveNetworkType();
            }
            else {
                this.removeStoredNetType();
            }
        }
        catch (Exception ex) {
            // A failure is only logged with the exception message. Since apply() is the last call
            // in each helper, no edit is committed in that case.
            Logger.logArgs(decrypt_string.decrypt(new int[] { 61579, 201, 254, 236, 231, 242, 171, 194, 229, 226, 255, 171, 238, 229, 232, 228, 254, 229, 255, 238, 249, 171, 238, 243, 232, 238, 251, 255, 226, 228, 229, 177, 171 }) + ex.getMessage(), new Object[0]);
        }
    }
}
