/*
 * An S3View clickable image, built with a Context and an int type passed to ClickableAdImageView,
 * that on click gathers touch coordinates plus NativeManager's jump and area for the view into an
 * AdClickInfo for the listener.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class g0 extends com.vivo.ad.view.ClickableAdImageView implements S3View{
    private String c_3 = decrypt_string.decrypt(new int[]{22015, 204});
    private String d = decrypt_string.decrypt(new int[]{55793, 197});
    private String e = decrypt_string.decrypt(new int[]{36610, 55});

	public g0(Context context, int type) {
		super(context, type);
	}

	@Override
	public void onClick(View v) {
        com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
        // Catching Throwable, not only Exception, means even errors in the detailed build fall
        // back to the empty AdClickInfo above.
        try {
            clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY,  false, ((com.vivo.mobilead.model.click.ClickSource) null).value)
                    .setJump(NativeManager.a().handlerJump(v))
                    .setArea(NativeManager.a().getArea(v));
        } catch (Throwable e) {}
        if (listener != null)
		{
			listener.onClick( v,clickInfo );
		}
	}
}
