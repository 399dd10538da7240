/*
 * Ad view on com.vivo.ad.l.h that fills a click record through chained setters on each click. It
 * copies two values computed from the view into four fields of that record and passes it to k when
 * k is set.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class x extends com.vivo.ad.l.h implements S9View {

    private String encodedA = decrypt_string.decrypt(new int[]{41414, 244});
    private String encodedB = decrypt_string.decrypt(new int[]{62063, 91});
    private String encodedC = decrypt_string.decrypt(new int[]{37030, 147});

    public x(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // No try block surrounds this chain, so an exception here leaves onClick before k is
        // reached.
        com.vivo.mobilead.model.a clickInfo = new com.vivo.mobilead.model.a().o(i).p(j).t(g).u(h_2).c(true).a(((com.vivo.mobilead.model.b.c) null).b).a(v);
        clickInfo.H = com.vivo.mobilead.util.v1.a.d(v);
        clickInfo.K = com.vivo.mobilead.util.v1.a.i(v);
        clickInfo.F = String.valueOf(clickInfo.H);
        clickInfo.J = clickInfo.K;
        if (k != null) {
            k.a(v, clickInfo);
        }
    }
}
