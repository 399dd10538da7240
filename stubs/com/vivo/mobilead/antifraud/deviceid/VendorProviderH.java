// Stand-in for one phone maker's id reader of the anti-fraud SDK (see MakerIdReader).
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

final class VendorProviderH extends MakerIdReader {

    VendorProviderH(Context context) {
        super(context);
    }
}
