/*
 * A clickable ad image for S8View with two constructors, one taking an int type and one taking an
 * outerRadii array, both passed to ClickableAdImageView. Each constructor assigns the three
 * strings only after super returns. Clicks become an AdClickInfo with touch coordinates plus
 * NativeManager's jump and area, sent to the inherited listener.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class i extends com.vivo.ad.view.ClickableAdImageView implements S8View{
    private String a_5;
    private String c_3;
    private String e;

    public i(Context context, int type) {
        super(context, type);
        a_5 = decrypt_string.decrypt(new int[]{64602, 107});
        c_3 = decrypt_string.decrypt(new int[]{31754, 57});
        e = decrypt_string.decrypt(new int[]{43694, 155});
    }

	@Override
	public void onClick(View v) {
        // The empty default keeps the listener's callback argument non-null when the detailed build throws an
        // exception.
        com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
        try {
            clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, ((com.vivo.mobilead.model.click.ClickSource) null).value)
                    .setJump(NativeManager.a().handlerJump(v))
                    .setArea(NativeManager.a().getArea(v));
        } catch (Exception ignored) {}
        if (listener != null)
		{
			listener.onClick( v,clickInfo );
		}
	}

    /**
     * Sets the same three fields as the int-type constructor, but from different decrypt
     * arguments, after the rounded-corner superclass setup.
     */
    public i(Context context, float[] outerRadii) {
        super(context, outerRadii);
        a_5 = decrypt_string.decrypt(new int[]{33953, 144});
        c_3 = decrypt_string.decrypt(new int[]{1441, 146});
        e = decrypt_string.decrypt(new int[]{46316, 217});
    }
	
}
