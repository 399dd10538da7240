package com.bytedance.sdk.component.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds a service for a probe (written for the refresh probes in core.mk.refresh): connect binds
 * the service the intent names and says whether the platform accepted the binding; the listener
 * hears when the service is connected; disconnect unbinds. Without an intent nothing is bound.
 */
public class ServiceConnector {
    /** Told when the bound service is connected. */
    public interface Listener {
        void onConnected();
    }

    private final Context context;
    private final int type;
    private final Intent intent;
    private volatile Listener listener;
    private volatile boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Listener l = listener;
            if (l != null) {
                l.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /** type is the probe's kind (the callers use 1). */
    public ServiceConnector(Context context, int type, Intent intent) {
        this.context = context;
        this.type = type;
        this.intent = intent;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean connect() {
        if (context == null || intent == null) {
            return false;
        }
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            bound = false;
        }
        return bound;
    }

    public void disconnect() {
        if (!bound) {
            return;
        }
        bound = false;
        try {
            context.unbindService(connection);
        } catch (Throwable ignore) {
            // already unbound
        }
    }
}
