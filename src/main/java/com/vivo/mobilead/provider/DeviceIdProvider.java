package com.vivo.mobilead.provider;

import android.content.Context;

/**
 * Reads the phone maker's device ids through ProviderHelper's content URIs: the device-wide id 0
 * is the oaid, the per-app id 1 (under the caller's package name) the vaid, and the device-wide id
 * 3 the id service's state. Each value is null when the provider has none or fails.
 */
public class DeviceIdProvider {

    public static String getOaid(Context context) {
        return new ProviderHelper(context).queryValue(0, null);
    }

    public static String getVaid(Context context) {
        return new ProviderHelper(context).queryValue(1, context.getPackageName());
    }

    public static String getIdState(Context context) {
        return new ProviderHelper(context).queryValue(3, null);
    }
}
