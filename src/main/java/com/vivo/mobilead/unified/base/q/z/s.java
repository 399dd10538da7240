/*
 * BaseAdView subtype tagged with the S1View interface. It adds no methods of its own and only
 * forwards the context to the parent constructor.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class s extends com.vivo.mobilead.table.BaseAdView implements S1View {

    private String encodedA = decrypt_string.decrypt(new int[]{39465, 24});
    private String encodedB = decrypt_string.decrypt(new int[]{45584, 34});
    private String encodedC = decrypt_string.decrypt(new int[]{11914, 190});

    public s(Context context) {
        super(context);
    }
}
