// Stand-in for one of the anti-fraud id readers that ask a phone maker's own id service (an
// outside system service, picked by manufacturer in DeviceIdManager). This host has no such
// service, so the read fails and IdReader keeps its fallback value.
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

final class VendorProviderF extends IdReader {
    private final Context context;

    VendorProviderF(Context context) {
        this.context = context;
    }

    @Override
    String loadId() {
        throw new IllegalStateException("no maker id service for " + context.getPackageName());
    }
}
