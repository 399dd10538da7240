package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;

/**
 * BaseAdView subtype tagged with the S1View interface. All behaviour comes from the parent, and
 * the single constructor only forwards the context.
 */
public class u extends com.vivo.mobilead.table.BaseAdView implements S1View {

    private String encodedA = decrypt_string.decrypt(new int[]{55505, 224});
    private String encodedB = decrypt_string.decrypt(new int[]{49640, 218});
    private String encodedC = decrypt_string.decrypt(new int[]{37844, 224});

    public u(Context context) {
        super(context);
    }
}
