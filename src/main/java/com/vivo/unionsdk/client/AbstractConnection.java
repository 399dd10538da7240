package com.vivo.unionsdk.client;

import android.content.Context;

/**
 * A connection of the SDK to the union client app: who the SDK is (app key, client version) and
 * whom to tell how connecting went.
 */
public abstract class AbstractConnection {

    /** Told the connection's outcome: 0 connected, another code failed. */
    public interface ConnectionCallback {
        void onConnectResult(int result);
    }

    protected Context context;
    protected String appKey;
    protected int clientVersion;
    protected ConnectionCallback callback;

    protected AbstractConnection(Context context, String appKey, int clientVersion, ConnectionCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        this.clientVersion = clientVersion;
        this.callback = callback;
    }

    public abstract void connect();
}
