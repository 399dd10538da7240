/*
 * Image ad view that turns a click into a click record and hands it to the listener inherited from
 * ClickableAdImageView. The constructor passes an id straight through to the parent constructor.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class q extends com.vivo.ad.view.ClickableAdImageView implements S1View {

    private String encodedA = decrypt_string.decrypt(new int[]{16754, 67});
    private String encodedB = decrypt_string.decrypt(new int[]{34368, 114});
    private String encodedC = decrypt_string.decrypt(new int[]{17889, 213});

    public q(Context context, int id) {
        super(context, id);
    }

    @Override
    public void onClick(View v) {
        com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
        // The down and up coordinates are fields held by the parent class. The fifth argument is
        // false here, where the S2View and S9View image views pass true.
        try {
            // Throwable is caught, so even Errors from the chain are swallowed, and the listener then
            // receives the default record created above.
            clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, ((com.vivo.mobilead.model.click.ClickSource) null).value).setJump(NativeManager.a().handlerJump(v)).setArea(NativeManager.a().getArea(v));
        } catch (Throwable ignore) {}
        // While no listener is set, the click is dropped after the record is built.
        if (listener != null) {
            listener.onClick(v, clickInfo);
        }
    }
}
