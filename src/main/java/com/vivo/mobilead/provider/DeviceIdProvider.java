package com.vivo.mobilead.provider;

import android.content.Context;

/**
 * Reads the phone maker's device ids through ProviderHelper's content URIs, numbered as the id
 * client app.ids.support.IdentifierSupport numbers them: the device-wide id 0 is the oaid, the
 * per-app ids 1 and 2 (under a package name) the aaid and the vaid; the device-wide id 3 is taken as the id
 * service's state. Each value is null when the provider has none or fails.
 */
public class DeviceIdProvider {

    public static String getOaid(Context context) {
        return new ProviderHelper(context).queryValue(0, null);
    }

    public static String getVaid(Context context) {
        return new ProviderHelper(context).queryValue(2, context.getPackageName());
    }

    public static String getAaid(Context context, String packageName) {
        return new ProviderHelper(context).queryValue(1, packageName);
    }

    public static String getIdState(Context context) {
        return new ProviderHelper(context).queryValue(3, null);
    }
}
