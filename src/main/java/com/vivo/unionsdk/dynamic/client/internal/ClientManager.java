package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.Helpers;

/**
 * The union client app (the phone maker's game service app) as the SDK sees it: whether it is
 * there to talk to, its package and version.
 */
public class ClientManager {

    /** The union client app's package, as AuthVerifier names the plugin app it connects to. */
    static final String CLIENT_PACKAGE = decrypt_string.decrypt(new int[]{27654, 101, 105, 107, 40, 112, 111, 112, 105, 40, 117, 98, 109, 118, 106, 115, 97, 111, 104});
    private static final ClientManager instance = new ClientManager();

    public static ClientManager getInstance() {
        return instance;
    }

    public String getPackageName() {
        return CLIENT_PACKAGE;
    }

    /**
     * The client app's version code, -1 if it is not installed (or the SDK is not started).
     */
    public int getVersion() {
        Context context = ContextHolder.getContext();
        return context == null ? -1 : Helpers.getAppVersionCode(context, CLIENT_PACKAGE);
    }

    /**
     * Whether the client app is installed, so the SDK can work through it.
     */
    public boolean isConnected() {
        return getVersion() > 0;
    }
}
