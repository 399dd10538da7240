package com.bytedance.sdk.openadsdk.core.ugeno.component.f;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.common.decrypt_string;

public class SkipTextWidget extends TextWidget {

    public SkipTextWidget(Context context) {
        super(context);
    }

    @Override
    public void render() {
        super.render();
        // This runs after the base setup. When text is null or empty, contentView shows a fixed default
        // text instead.
        if (TextUtils.isEmpty(text)) {
            contentView.setText(decrypt_string.decrypt(new int[]{54086, 89781, 89217}));
        }
    }
}
