package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.client.impl.DelegatingSdk;
import com.vivo.unionsdk.client.impl.OfflineSdk;
import com.vivo.unionsdk.lifecycle.ActivityLifecycleManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The built-in client policy: the client that carries out the calls works through the union
 * client app when it is installed (DelegatingSdk), else on its own (OfflineSdk, web pages); the
 * front client gets the activities seen before it loaded.
 */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createDegradeClient(Context context) {
        ContextHolder.set(context);
        if (ClientManager.getInstance().isConnected()) {
            return new DelegatingSdk();
        }
        return new OfflineSdk();
    }

    @Override
    public ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activityInfos, int appType) {
        ContextHolder.set(context);
        ActivityLifecycleManager.getInstance().start(context, activityInfos);
        return createDegradeClient(context);
    }
}
