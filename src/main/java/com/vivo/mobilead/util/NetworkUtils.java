/*
 * Sorts the active connection into the TYPE_ constants and passes connectivity broadcasts on to
 * the registered callbacks. All callbacks share one receiver. It is created at a registration when
 * none exists and the SDK context is known, and only release unregisters it. The callback list and
 * receiver fields are static state, and they change under the class lock.
 */
package com.vivo.mobilead.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network type lookups and change callbacks. Types: 0 none, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 5G,
 * 6 other mobile or unknown. The connectivity receiver is registered with the first callback and
 * dropped by release.
 */
public class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_5G = 5;
    public static final int TYPE_OTHER = 6;

    public interface NetworkCallback {
        void onChanged(Context context, Intent intent, int networkType);
    }

    /**
     * Copy-on-write, so the receiver can iterate the list while other threads register or
     * unregister without a ConcurrentModificationException.
     */
    private static final List<NetworkCallback> CALLBACKS = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver receiver;
    /**
     * Kept so that release unregisters from the same context the receiver was registered on.
     */
    private static Context receiverContext;

    public static int getNetworkType(Context context) {
        if (context == null) {
            return TYPE_NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is not connected counts as none.
            if (info == null || !info.isConnected()) {
                return TYPE_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }
            // Other transports, such as Ethernet or Bluetooth, are reported as other.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return TYPE_OTHER;
            }
            // Mobile subtypes are grouped by generation: HSPA+ gives 3, LTE gives 4, NR gives 5,
            // and any unlisted subtype gives 6.
            switch (info.getSubtype()) {
                case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
                case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
                case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
                    return TYPE_2G;
                case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
                    return TYPE_3G;
                case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                    return TYPE_4G;
                case android.telephony.TelephonyManager.NETWORK_TYPE_NR:
                    return TYPE_5G;
                default:
                    return TYPE_OTHER;
            }
        } catch (Exception e) {
            // Any failure, such as a missing network-state permission, reads as no network.
            return TYPE_NONE;
        }
    }

    public static boolean isNetworkUnavailable(Context context) {
        return getNetworkType(context) == TYPE_NONE;
    }

    public static synchronized void registerCallback(NetworkCallback callback) {
        // Registering the same callback twice is ignored, so it is never notified twice for one
        // broadcast.
        if (callback == null || CALLBACKS.contains(callback)) {
            return;
        }
        CALLBACKS.add(callback);
        Context context = com.vivo.mobilead.manager.VivoAdHelper.from().getContext();
        // While the SDK context is still null, the callback is kept but no receiver is created; a
        // later registration creates it.
        if (receiver == null && context != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // The type is read once per broadcast and given to every callback.
                    int type = getNetworkType(ctx);
                    for (NetworkCallback cb : CALLBACKS) {
                        cb.onChanged(ctx, intent, type);
                    }
                }
            };
            receiverContext = context;
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregisterCallback(NetworkCallback callback) {
        // Removing the last callback leaves the receiver registered; it notifies nobody until
        // release.
        CALLBACKS.remove(callback);
    }

    /** Drops every callback and the connectivity receiver. */
    public static synchronized void release() {
        CALLBACKS.clear();
        if (receiver != null && receiverContext != null) {
            try {
                // Unregistering a receiver the system no longer holds throws
                // IllegalArgumentException. That is ignored, so the fields are still reset.
                receiverContext.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
        receiver = null;
        receiverContext = null;
    }
}
