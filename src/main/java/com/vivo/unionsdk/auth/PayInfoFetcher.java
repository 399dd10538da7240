package com.vivo.unionsdk.auth;

import com.vivo.sdkplugin.command.PendingPayStore;
import com.vivo.sdkplugin.request.PayInfoRequest;

/**
 * Asks the client app for an order's pay info; the answer comes to the store.
 */
public class PayInfoFetcher {

    private static final PayInfoFetcher instance = new PayInfoFetcher();

    public static PayInfoFetcher getInstance() {
        return instance;
    }

    public void fetchPayInfo(PayInfoRequest request, PendingPayStore store, String packageName) {
        SdkManager.getInstance().sendPayPluginCommand(request, store, packageName);
    }
}
