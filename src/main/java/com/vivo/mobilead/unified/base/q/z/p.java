package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class p extends com.vivo.ad.view.ClickableAdImageView implements S1View {

    private String encodedA = decrypt_string.decrypt(new int[]{65403, 74});
    private String encodedB = decrypt_string.decrypt(new int[]{51527, 117});
    private String encodedC = decrypt_string.decrypt(new int[]{58223, 91});

    public p(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // There is no try block here, so if building the record throws, the exception leaves
        // onClick and the listener is never called.
        com.vivo.mobilead.model.AdClickInfo clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, ((com.vivo.mobilead.model.click.ClickSource) null).value).withView(v);
        if (listener != null) {
            listener.onClick(v, clickInfo);
        }
    }
}
