package com.bytedance.sdk.component.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Written from its callers (RewardLoader's network receiver; the video controller's is the same
 * listener under the name onChanged): passes the system's network-change broadcasts on to the
 * registered listeners, with whether the device is connected and its network type
 * (NetworkUtils.getNetworkType, 0: none). One receiver is registered with the first listener's
 * context and kept.
 */
public class RingerModeMonitor {
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver receiver;

    public interface Listener {
        void onReceive(Context context, Intent intent, boolean connected, int networkType);
    }

    public static synchronized void register(Listener listener, Context context) {
        if (listener == null || context == null) {
            return;
        }
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    boolean connected = NetworkUtils.isConnected(c);
                    int type = NetworkUtils.getNetworkType(c);
                    for (Listener l : LISTENERS) {
                        l.onReceive(c, intent, connected, type);
                    }
                }
            };
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unregister(Listener listener) {
        LISTENERS.remove(listener);
    }
}
