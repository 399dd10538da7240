/*
 * An S7View clickable image, made from a Context and an int type, that packs the touch coordinates
 * and the view into an AdClickInfo on each click and passes it to the listener when set.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class n0 extends com.vivo.ad.view.ClickableAdImageView implements S7View{
    private String a_5 = decrypt_string.decrypt(new int[]{61528, 105});
    private String d = decrypt_string.decrypt(new int[]{48565, 129});
    private String e = decrypt_string.decrypt(new int[]{42184, 253});



    public n0(Context context, int type) {
        super(context, type);
    }

	@Override
	public void onClick(View v) {
        // The record is built before the listener check, so a click with no listener still
        // computes it.
        com.vivo.mobilead.model.AdClickInfo clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, ((com.vivo.mobilead.model.click.ClickSource) null).value).withView(v);
        if (listener != null)
		{
			listener.onClick( v,clickInfo );
		}
	}

}
