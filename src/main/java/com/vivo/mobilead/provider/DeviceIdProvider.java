package com.vivo.mobilead.provider;

import android.content.Context;

/**
 * Reads the phone maker's device ids through ProviderHelper's content URIs, numbered as the id
 * client app.ids.support.IdentifierSupport numbers them: the device-wide id 0 is the oaid, the
 * per-app id 2 (under the caller's package name) the vaid; the device-wide id 3 is taken as the id
 * service's state. Each value is null when the provider has none or fails.
 */
public class DeviceIdProvider {

    public static String getOaid(Context context) {
        return new ProviderHelper(context).queryValue(0, null);
    }

    public static String getVaid(Context context) {
        return new ProviderHelper(context).queryValue(2, context.getPackageName());
    }

    public static String getIdState(Context context) {
        return new ProviderHelper(context).queryValue(3, null);
    }
}
