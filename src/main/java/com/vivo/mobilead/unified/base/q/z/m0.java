package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class m0 extends com.vivo.ad.view.ClickableAdImageView implements S7View{
    private String a_5 = decrypt_string.decrypt(new int[]{46034, 227});
    private String d = decrypt_string.decrypt(new int[]{16564, 128});
    private String e = decrypt_string.decrypt(new int[]{26214, 83});

    public m0(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // This is built before the listener is checked, so it is computed even when no listener is set, and the listener
        // receives the click when present.
        com.vivo.mobilead.model.AdClickInfo clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, ((com.vivo.mobilead.model.click.ClickSource) null).value).withView(v);
        if (listener != null){
            listener.onClick( v,clickInfo );
        }
    }
}
