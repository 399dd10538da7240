package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class v extends com.vivo.ad.l.a implements S9View {

    private String encodedA = decrypt_string.decrypt(new int[]{5566, 140});
    private String encodedB = decrypt_string.decrypt(new int[]{1716, 128});
    private String encodedC = decrypt_string.decrypt(new int[]{18855, 146});

    public v(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The record is built only when j is set, so NativeManager is not queried for clicks
        // nobody receives.
        if (j != null) {
            com.vivo.mobilead.model.a clickInfo = new com.vivo.mobilead.model.a();
            try {
                // Any Throwable is swallowed, and j still gets the default record created above.
                clickInfo = com.vivo.mobilead.model.a.a(h, i, f, g, true, ((com.vivo.mobilead.model.b.c) null).b).c(-1.0).a(-1.0).e(NativeManager.a().handlerJump(v)).b(NativeManager.a().getArea(v));
            } catch (Throwable ignore) {}
            j.a(v, clickInfo);
        }
    }
}
