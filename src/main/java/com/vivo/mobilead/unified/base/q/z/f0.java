package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class f0 extends com.vivo.ad.l.i implements S3View{
    private String c_3 = decrypt_string.decrypt(new int[]{40275, 96});
    private String d = decrypt_string.decrypt(new int[]{35605, 33});
    private String e = decrypt_string.decrypt(new int[]{60791, 66});

	public f0(Context context) {
		super(context);

	}

	@Override
	public void onClick(View arg0) {
		// This is built before the listener check and outside any try, so it is computed even with
		// no listener and a failure propagates.
		com.vivo.mobilead.model.a clickInfo = com.vivo.mobilead.model.a.a(i_3, j_3, g_3, h_2, false, ((com.vivo.mobilead.model.b.c)null).b).a(arg0);

        if(k != null){
			k.a( arg0,clickInfo );
		}
	}
}
