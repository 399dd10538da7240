package com.vivo.unionsdk;

import com.vivo.sdkplugin.message.MessageCache;

/**
 * Frees what the SDK holds for a package's client session.
 */
public class ClientHelper {

    private static final ClientHelper instance = new ClientHelper();

    public static ClientHelper getInstance() {
        return instance;
    }

    /**
     * Drops the package's cached login message.
     */
    public void release(String packageName) {
        MessageCache.getInstance().unregister(packageName, 0);
    }
}
