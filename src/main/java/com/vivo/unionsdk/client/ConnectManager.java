package com.vivo.unionsdk.client;

import android.content.Context;

import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * Keeps the SDK's connection (the worker) to the union client app. State: -1 not started, 2
 * connecting (SdkManager's environment check lets it pass, as it does 0), 0 connected, another
 * value the failure code (PluginConnection reports 3). Each result starts SdkManager's session
 * with it: a 0 sends the launch, reconnect and saved-login commands and replays the parked request.
 */
public class ConnectManager implements AbstractConnection.ConnectionCallback {

    private final Context context;
    private final String appKey;
    private final int appType;
    private AbstractConnection worker;
    private volatile int state = -1;

    public ConnectManager(Context context, String appKey, int appType) {
        this.context = context;
        this.appKey = appKey;
        this.appType = appType;
    }

    /**
     * Connects (again) to the client app.
     */
    public void start() {
        state = 2;
        int versionCode = Helpers.getAppVersionCode(context, ClientManager.getInstance().getPackageName());
        worker = new PluginConnection(context, appKey, appType, versionCode, this);
        worker.connect();
    }

    public int getState() {
        return state;
    }

    public AbstractConnection getWorker() {
        return worker;
    }

    @Override
    public void onConnectResult(int result) {
        LOG.i("ConnectManager", "connect result " + result);
        state = result;
        SdkManager.getInstance().startSdkSession(result);
    }
}
