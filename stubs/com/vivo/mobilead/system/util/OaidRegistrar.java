// Stand-in for the SDK's OAID registrar, which binds to the phone maker's OAID service (an outside
// system service) and hands the id to the callback. This host has no such service, so register
// answers onFailure at once, as on a phone without it.
package com.vivo.mobilead.system.util;

import android.content.Context;

public class OaidRegistrar {

    public static void register(Context context, IdCallback callback) {
        callback.onFailure(new IllegalStateException("no OAID service for " + context.getPackageName()));
    }
}
