/*
 * Builds a new full-width Button on each call: 48dp tall, a solid GradientDrawable background in a
 * parsed color, text looked up by resource name through ResourceUtils, a parsed text color and
 * 16sp text.
 */
package com.bytedance.sdk.openadsdk.res.layout.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.res.layout.ViewFactory;
import com.common.decrypt_string;

/**
 * 纯色背景按钮
 */
public class RoundButtonLayout implements ViewFactory {

    @Override
    public View createView(Context context) {
        Button button = new Button(context);
        button.setId(2114387734);
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 48.0f)));
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // color value makes createView fail instead of falling back to a default background.
        drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{35332, 39, 54, 69, 61, 52, 64, 51})));
        button.setBackground(drawable);
        button.setText(ResourceUtils.getString(context, decrypt_string.decrypt(new int[]{63870, 10, 10, 33, 26, 17, 9, 16, 18, 17, 31, 26})));
        button.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{43717, 230, 163, 163, 163, 163, 163, 163})));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }
}
