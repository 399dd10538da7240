package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class v extends com.vivo.ad.view.ClickableAdImageView implements S9View {

    private String encodedA = decrypt_string.decrypt(new int[]{5566, 140});
    private String encodedB = decrypt_string.decrypt(new int[]{1716, 128});
    private String encodedC = decrypt_string.decrypt(new int[]{18855, 146});

    public v(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The record is built only when a listener is set, so NativeManager is not queried for clicks
        // nobody receives.
        if (listener != null) {
            com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
            try {
                // Any Throwable is swallowed, and the listener still gets the default record created above.
                clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, true, ((com.vivo.mobilead.model.click.ClickSource) null).value).setSlideDistance(-1.0).setSlideAngle(-1.0).setJump(NativeManager.a().handlerJump(v)).setArea(NativeManager.a().getArea(v));
            } catch (Throwable ignore) {}
            listener.onClick(v, clickInfo);
        }
    }
}
