/*
 * Extends the package's base class a as an S4View. On click, and only when u is non-null, it calls
 * a(w), then builds a model.a record from i, j, g and h_2 through a chain of calls that adds
 * NativeManager's area and jump for the view, and passes it with the view to u.a.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;

public class e0 extends com.vivo.mobilead.unified.base.q.a implements S4View{
    private String a_5 = decrypt_string.decrypt(new int[]{59190, 7});
    private String b_3 = decrypt_string.decrypt(new int[]{8870, 148});
    private String c_3 = decrypt_string.decrypt(new int[]{10743, 196});


    public e0(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if(u != null) {
            a(w);
            com.vivo.mobilead.model.a clickInfo = new com.vivo.mobilead.model.a();
            // Any Throwable in the chain, including one from NativeManager, leaves the empty
            // model.a created above as the value handed to u.a.
            try {
                clickInfo = com.vivo.mobilead.model.a.a(i, j, g, h_2, true, ((com.vivo.mobilead.model.b.c) null).b)
                               .a(-1.0)
                               .c(-1.0)
                               .c(1)
                               .b(NativeManager.a().getArea(v))
                               .e(NativeManager.a().handlerJump(v));
            } catch (Throwable e) {
            }
            u.a(v,clickInfo);
        }
    }
}
