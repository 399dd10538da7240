package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class k0 extends com.vivo.ad.l.l implements S7View{
    private String d = decrypt_string.decrypt(new int[]{29151, 235});
    private String e = decrypt_string.decrypt(new int[]{62781, 8});
    private String a_5 = decrypt_string.decrypt(new int[]{56974, 191});

	public k0(Context context) {
		super(context);

	}

	@Override
	public void onClick(View v) {

		// This is built before the listener check, so it is computed even when no listener exists
		// and is then discarded.
		com.vivo.mobilead.model.a clickInfo = com.vivo.mobilead.model.a.a(i_3, j_3, g, h_2, false, ((com.vivo.mobilead.model.b.c)null).b)
                .a(v);
        if(k != null){
			k.a(v,clickInfo);
		}
	}
}
