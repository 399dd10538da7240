package com.bytedance.sdk.openadsdk.core.ugeno.component.f;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.widget.text.f;
import com.common.decrypt_string;

public class u extends f {

    public u(Context context) {
        super(context);
    }

    @Override
    public void it() {
        super.it();
        // This runs after the base setup. When u_5 is null or empty, ci_3 shows a fixed default
        // text instead.
        if (TextUtils.isEmpty(u_5)) {
            ((TextView) ci_3).setText(decrypt_string.decrypt(new int[]{54086, 89781, 89217}));
        }
    }
}
