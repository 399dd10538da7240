// Stand-in for one phone maker's id reader of the anti-fraud SDK (see MakerIdReader).
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

final class VendorProviderF extends MakerIdReader {

    VendorProviderF(Context context) {
        super(context);
    }
}
