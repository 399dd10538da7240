/*
 * An S3View clickable image whose click handler packs the touch coordinates and the view into an
 * AdClickInfo and forwards it to the inherited listener.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class f0 extends com.vivo.ad.view.ClickableAdImageView implements S3View{
    private String c_3 = decrypt_string.decrypt(new int[]{40275, 96});
    private String d = decrypt_string.decrypt(new int[]{35605, 33});
    private String e = decrypt_string.decrypt(new int[]{60791, 66});

	public f0(Context context) {
		super(context);

	}

	@Override
	public void onClick(View v) {
		// The record is built before the null check, so it is created even when no listener is
		// set.
		com.vivo.mobilead.model.AdClickInfo clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, ((com.vivo.mobilead.model.click.ClickSource) null).value).withView(v);

        if (listener != null){
			listener.onClick( v,clickInfo );
		}
	}
}
