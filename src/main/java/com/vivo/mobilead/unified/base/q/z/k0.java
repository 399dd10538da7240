/*
 * An S7View clickable image whose click handler wraps the touch coordinates and the clicked view
 * into an AdClickInfo and forwards it to the inherited listener when one is set.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class k0 extends com.vivo.ad.view.ClickableAdImageView implements S7View{
    private String d = decrypt_string.decrypt(new int[]{29151, 235});
    private String e = decrypt_string.decrypt(new int[]{62781, 8});
    private String a_5 = decrypt_string.decrypt(new int[]{56974, 191});

	public k0(Context context) {
		super(context);

	}

	@Override
	public void onClick(View v) {

		// The record is made even when no listener is present, with false as the fifth argument of
		// create.
		com.vivo.mobilead.model.AdClickInfo clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, ((com.vivo.mobilead.model.click.ClickSource) null).value)
                .withView(v);
        if (listener != null){
			listener.onClick(v,clickInfo);
		}
	}
}
