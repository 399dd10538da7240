/*
 * A clickable ad image that registers itself as its own click listener and reports clicks to the
 * AdEventListener stored in p rather than to the inherited listener. The record carries touch
 * coordinates and NativeManager's area and jump for the view.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class h extends com.vivo.ad.view.ClickableAdImageView implements View.OnClickListener,S8View{
    private String a_5 = decrypt_string.decrypt(new int[]{45113, 8});
    private String c_3 = decrypt_string.decrypt(new int[]{64317, 14});
    private String e = decrypt_string.decrypt(new int[]{9689, 236});

    private com.vivo.mobilead.unified.base.bridge.AdEventListener p;

	public h(Context context) {
		super(context);
		// Without this registration onClick would not run on taps, since nothing else in this
		// class attaches it.
		setOnClickListener(this);
	}
	
	@Override
	public void setOnADWidgetClickListener(com.vivo.mobilead.unified.base.bridge.AdEventListener listener) {
		// Replaces any earlier listener; passing null silences click reports.
		p = listener;
	}

	@Override
	public void onClick(View v) {
        com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
        // On any Exception the empty record above is still delivered to p.
        try {
            clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY,  false, ((com.vivo.mobilead.model.click.ClickSource) null).value)
                    .setArea(NativeManager.a().getArea(v))
                    .setJump(NativeManager.a().handlerJump(v));
        } catch (Exception ignored) {}
        if(p != null){
			p.onClick( v,clickInfo );
		}
	}
}
