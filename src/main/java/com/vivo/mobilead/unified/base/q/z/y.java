package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S2View;

/**
 * BaseAdView subtype tagged with the S2View interface. It adds no methods and only passes the
 * context to the parent constructor.
 */
public class y extends com.vivo.mobilead.table.BaseAdView implements S2View {

    private String encodedA = decrypt_string.decrypt(new int[]{39237, 116});
    private String encodedB = decrypt_string.decrypt(new int[]{32029, 41});
    private String encodedC = decrypt_string.decrypt(new int[]{52456, 221});

    public y(Context context) {
        super(context);
    }
}
