/*
 * An S7View clickable image constructed with an int type; each click turns the inherited down and
 * up coordinates and the view into an AdClickInfo that goes to the listener if set.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class l0 extends com.vivo.ad.view.ClickableAdImageView implements S7View{
    private String a_5 = decrypt_string.decrypt(new int[]{50250, 123});
    private String d = decrypt_string.decrypt(new int[]{44059, 47});
    private String e = decrypt_string.decrypt(new int[]{34365, 8});

    public l0(Context context, int type) {
        super(context, type);
    }

	@Override
	public void onClick(View v) {
		// create gets false as its fifth argument, and withView attaches the view rather than
		// NativeManager's jump and area.
		com.vivo.mobilead.model.AdClickInfo clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, ((com.vivo.mobilead.model.click.ClickSource) null).value).withView(v);
        if (listener != null){
			listener.onClick( v,clickInfo );
		}
	}
}
