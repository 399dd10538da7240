/*
 * Turns each broadcast into one listener call: available if the active network is connected,
 * otherwise unavailable, including when the lookup fails.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for connectivity changes; tells the listener whether a network is connected now.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Set once at construction; onReceive calls it without a null check, so it must not be null.
     */
    private final NetworkListener listener;

    NetworkChangeReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = null;
        // A Throwable from the lookup is swallowed and leaves info null, so the broadcast reads as
        // unavailable.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable ignored) {
        }
        if (info != null && info.isConnected()) {
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkUnavailable();
        }
    }

    interface NetworkListener {
        void onNetworkAvailable();

        void onNetworkUnavailable();
    }
}
