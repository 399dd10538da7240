package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class d extends com.vivo.ad.l.n implements S8View{

    private String a_5 = decrypt_string.decrypt(new int[]{34156, 93});
    private String c_3 = decrypt_string.decrypt(new int[]{47911, 20});
    private String e = decrypt_string.decrypt(new int[]{35958, 67});

    public d(Context context, int type) {
        super(context, type);
    }

	@Override
	public void onClick(View arg0) {
		// Starting from an empty instance means the listener still gets a non-null clickInfo if
		// the chained build throws, because the exception is swallowed.
		com.vivo.mobilead.model.a clickInfo = new com.vivo.mobilead.model.a();
        try {
            clickInfo = com.vivo.mobilead.model.a.a(i, j, g, h,  false, ((com.vivo.mobilead.model.b.c)null).b)
                    .e(NativeManager.a().handlerJump(arg0))
                    .b(NativeManager.a().getArea(arg0));
        } catch (Exception ignored) {
        }
        // With no listener set, the click is dropped.
        if(k != null)
		{
			k.a( arg0,clickInfo );
		}
	}
}
