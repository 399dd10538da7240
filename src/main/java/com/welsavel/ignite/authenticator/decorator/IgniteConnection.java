/*
 * Holds the binding to the Ignite service in a given package. The system's connect and disconnect
 * calls set or clear the API proxy, and isConnected reports whether a proxy is held.
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welsavel.ignite.authenticator.entities.ParseResult;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/** The connection to the Ignite service in a host package: its API and what its version said. */
public class IgniteConnection implements ServiceConnection {
    /**
     * Subclasses synchronize on lock when they tear the binding down.
     */
    public final Object lock = new Object();
    public Context context;
    public final String packageName;
    public IIgniteServiceAPI versionService;
    public ParseResult result;

    public IgniteConnection(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public boolean isConnected() {
        return versionService != null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        versionService = IIgniteServiceAPI.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After a disconnect, isConnected stays false until the system reconnects and
        // onServiceConnected runs again.
        versionService = null;
    }
}
