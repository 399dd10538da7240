/*
 * An S2View on the package base class a with the usual one-, two- and three-argument constructor
 * chain. On click, only when u is non-null, it calls a(w), builds a model.a record from i, j, g
 * and h_2 plus NativeManager's area and jump for the view, and passes it to u.a.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

public class n extends com.vivo.mobilead.unified.base.q.a implements S2View{
    private String a_5 = decrypt_string.decrypt(new int[]{53602, 83});
    private String d = decrypt_string.decrypt(new int[]{55793, 197});
    private String e = decrypt_string.decrypt(new int[]{33994, 255});

    public n(Context context) {
        this(context, null);
    }

    public n(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public n(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if(u != null) {
            a(w);
            com.vivo.mobilead.model.a clickInfo = new com.vivo.mobilead.model.a();
            try {
                // The c(1) call and the two c(-1.0) calls run in this order before b and e; any
                // Throwable along the chain leaves the empty record from above for u.a.
                clickInfo = com.vivo.mobilead.model.a.a(i, j, g, h_2, true, ((com.vivo.mobilead.model.b.c) null).b)
                               .c(1)
                               .c(-1.0)
                               .c(-1.0)
                               .b(NativeManager.a().getArea(v))
                               .e(NativeManager.a().handlerJump(v));
            } catch (Throwable e) {
            }
            u.a(v,clickInfo);
        }
    }
}
