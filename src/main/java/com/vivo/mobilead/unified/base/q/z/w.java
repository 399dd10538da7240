/*
 * Ad view built on com.vivo.mobilead.unified.base.q.a. When field u is set, a click calls a(w),
 * builds a click record from the inherited fields i, j, g and h_2, and passes it to u.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class w extends com.vivo.mobilead.unified.base.q.a implements S9View {

    private String encodedA = decrypt_string.decrypt(new int[]{29575, 181});
    private String encodedB = decrypt_string.decrypt(new int[]{45373, 9});
    private String encodedC = decrypt_string.decrypt(new int[]{48995, 86});

    public w(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // When u is null nothing runs, including the call to a(w).
        if (u != null) {
            a(w);
            com.vivo.mobilead.model.a clickInfo = new com.vivo.mobilead.model.a();
            try {
                // If this chain throws, the Throwable is swallowed and u receives the default
                // record from the line above.
                clickInfo = com.vivo.mobilead.model.a.a(i, j, g, h_2, true, ((com.vivo.mobilead.model.b.c) null).b).c(-1.0).a(-1.0).e(NativeManager.a().handlerJump(v)).b(NativeManager.a().getArea(v));
            } catch (Throwable ignore) {}
            u.a(v, clickInfo);
        }
    }
}
