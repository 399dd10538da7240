package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class g0 extends com.vivo.ad.l.n implements S3View{
    private String c_3 = decrypt_string.decrypt(new int[]{22015, 204});
    private String d = decrypt_string.decrypt(new int[]{55793, 197});
    private String e = decrypt_string.decrypt(new int[]{36610, 55});

	public g0(Context context, int type) {
		super(context, type);
	}

	@Override
	public void onClick(View arg0) {
        // Starting empty means the listener still receives a non-null object when the build fails.
        com.vivo.mobilead.model.a clickInfo = new com.vivo.mobilead.model.a();
        try {
            clickInfo = com.vivo.mobilead.model.a.a(i, j, g, h,  false, ((com.vivo.mobilead.model.b.c)null).b)
                    .e(NativeManager.a().handlerJump(arg0))
                    .b(NativeManager.a().getArea(arg0));
        } catch (Throwable e) {}
        if(k != null)
		{
			k.a( arg0,clickInfo );
		}
	}
}
