// Stand-in for the anti-fraud id readers that ask a phone maker's own id service (outside system
// services, picked by manufacturer in DeviceIdManager: VendorProviderA..H). This host has no such
// service, so the read fails and IdReader keeps its fallback value.
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

abstract class MakerIdReader extends IdReader {
    private final Context context;

    MakerIdReader(Context context) {
        this.context = context;
    }

    @Override
    String loadId() {
        throw new IllegalStateException("no maker id service for " + context.getPackageName());
    }
}
