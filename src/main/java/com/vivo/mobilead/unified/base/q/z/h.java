package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class h extends com.vivo.mobilead.unified.interstitial.n.a implements View.OnClickListener,S8View{
    private String a_5 = decrypt_string.decrypt(new int[]{45113, 8});
    private String c_3 = decrypt_string.decrypt(new int[]{64317, 14});
    private String e = decrypt_string.decrypt(new int[]{9689, 236});

    private com.vivo.mobilead.unified.base.m.l p;

	public h(Context context) {
		super(context);
		// The view registers itself as its own click listener, so taps on it go to onClick below.
		setOnClickListener(this);
	}
	
	@Override
	public void setOnADWidgetClickListener(com.vivo.mobilead.unified.base.m.l listener) {
		// This replaces any earlier listener, and passing null stops clicks from being reported.
		p = listener;
	}

	@Override
	public void onClick(View arg0) {
        // The empty default survives a failed build, so p always receives a non-null clickInfo.
        com.vivo.mobilead.model.a clickInfo = new com.vivo.mobilead.model.a();
        try {
            clickInfo = com.vivo.mobilead.model.a.a(i_3, j_3, g_3, h_2,  false, ((com.vivo.mobilead.model.b.c)null).b)
                    .b(NativeManager.a().getArea(arg0))
                    .e(NativeManager.a().handlerJump(arg0));
        } catch (Exception ignored) {}
        if(p != null){
			p.a( arg0,clickInfo );
		}
	}
}
