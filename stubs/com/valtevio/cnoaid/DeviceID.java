// Stand-in for the CN OAID library (phone makers' OAID services). The OAID comes from the maker's
// id service, which this host has not: like the library on such a device, getOAID reports an error
// to the getter.
package com.valtevio.cnoaid;

import android.content.Context;
import android.os.Build;

public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        if (getter == null) {
            return;
        }
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID service on " + Build.MANUFACTURER + " " + Build.MODEL));
    }
}
