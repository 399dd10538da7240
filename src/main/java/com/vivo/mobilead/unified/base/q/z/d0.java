/*
 * An S6View image that, on click, builds an AdClickInfo from the recorded down and up touch
 * coordinates and the clicked view and passes it to the inherited listener.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S6View;

public class d0 extends com.vivo.ad.view.ClickableAdImageView implements S6View{
    private String a_5 = decrypt_string.decrypt(new int[]{18300, 77});
    private String d = decrypt_string.decrypt(new int[]{27995, 111});
    private String e = decrypt_string.decrypt(new int[]{39762, 103});


    public d0(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The record is only built when a listener exists, with no try around it, and create gets
        // true as its fifth argument.
        if (listener != null) {
            com.vivo.mobilead.model.AdClickInfo clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, true, ((com.vivo.mobilead.model.click.ClickSource) null).value)
                    .withView(v);
            listener.onClick(v,clickInfo);
        }
    }
}
