// Stand-in for one phone maker's id reader of the anti-fraud SDK (see MakerIdReader).
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

final class VendorProviderC extends MakerIdReader {

    VendorProviderC(Context context) {
        super(context);
    }
}
