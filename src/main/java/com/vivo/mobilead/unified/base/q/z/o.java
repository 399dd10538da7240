package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

public class o extends com.vivo.ad.view.ClickableAdImageView implements S2View {

    private String encodedA = decrypt_string.decrypt(new int[]{8676, 213});
    private String encodedB = decrypt_string.decrypt(new int[]{44270, 218});
    private String encodedC = decrypt_string.decrypt(new int[]{4892, 41});

    public o(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
        try {
            // If this chain throws, the exception is swallowed and the listener still receives the default
            // record created just above.
            clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, true, ((com.vivo.mobilead.model.click.ClickSource) null).value).setJump(NativeManager.a().handlerJump(v)).setArea(NativeManager.a().getArea(v));
        } catch (Exception ignore) {}
        // Without a listener set, the click record is built but reported nowhere.
        if (listener != null) {
            listener.onClick(v, clickInfo);
        }
    }
}
