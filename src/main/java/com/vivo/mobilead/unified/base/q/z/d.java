/*
 * Turns taps on a clickable ad image into an AdClickInfo carrying the touch coordinates inherited
 * from ClickableAdImageView, plus jump and area values that NativeManager derives from the clicked
 * view, and hands it to the inherited listener.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class d extends com.vivo.ad.view.ClickableAdImageView implements S8View{

    private String a_5 = decrypt_string.decrypt(new int[]{34156, 93});
    private String c_3 = decrypt_string.decrypt(new int[]{47911, 20});
    private String e = decrypt_string.decrypt(new int[]{35958, 67});

    public d(Context context, int type) {
        super(context, type);
    }

	@Override
	public void onClick(View v) {
		com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
        // If building the detailed record throws any Exception, the empty AdClickInfo made above
        // is sent instead, so the listener still hears the click.
        try {
            clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY,  false, ((com.vivo.mobilead.model.click.ClickSource) null).value)
                    .setJump(NativeManager.a().handlerJump(v))
                    .setArea(NativeManager.a().getArea(v));
        } catch (Exception ignored) {
        }
        if (listener != null)
		{
			listener.onClick( v,clickInfo );
		}
	}
}
