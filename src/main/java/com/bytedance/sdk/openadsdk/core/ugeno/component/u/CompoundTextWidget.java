/*
 * Shows one line made of a prefix taken from one attribute, a middle part and a suffix taken from
 * another attribute. setAttribute stores the two attribute values in dz and hp. render() and
 * setText() both replace an empty piece, or a piece equal to a fixed marker, with a fixed
 * fallback, then join the pieces and write them to contentView. render() puts a fixed separator in
 * the middle and centers the text. setText() puts the caller's text in the middle.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.u;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.common.decrypt_string;

public class CompoundTextWidget extends TextWidget {

    private String dz;
    private String hp;

    public CompoundTextWidget(Context context) {
        super(context);
    }


    @Override
    public void render() {
        super.render();
        String emptyValue = decrypt_string.decrypt(new int[]{12012, 130, 153, 128, 128});
        String fallback = decrypt_string.decrypt(new int[]{51436});

        // hp and dz are overwritten in place, so the fallback stays for later render() or
        // setText() calls, and only setAttribute can bring back a real value.
        if (TextUtils.isEmpty(hp) || TextUtils.equals(hp, emptyValue)) {
            hp = fallback;
        }

        if (TextUtils.isEmpty(dz) || TextUtils.equals(dz, emptyValue)) {
            dz = fallback;
        }

        String symbol = decrypt_string.decrypt(new int[]{1614, 79438, 79438});
        // This overwrites text with dz, a fixed separator, then hp.
        text = dz + symbol + hp;
        contentView.setText(text);
        contentView.setGravity(Gravity.CENTER);
        contentView.requestLayout();
    }

    /**
     * 设置修改连接的文字
     *
     * @param joinedText
     */
    @Override
    public void setText(String joinedText) {
        String emptyValue = decrypt_string.decrypt(new int[]{10876, 18, 9, 16, 16});
        String fallback = decrypt_string.decrypt(new int[]{59796});

        // An empty, null or marker-equal middle text is replaced in the same way as the two outer
        // pieces.
        if (TextUtils.isEmpty(joinedText) || TextUtils.equals(joinedText, emptyValue)) {
            joinedText = fallback;
        }
        if (TextUtils.isEmpty(hp) || TextUtils.equals(hp, emptyValue)) {
            hp = fallback;
        }
        if (TextUtils.isEmpty(dz) || TextUtils.equals(dz, emptyValue)) {
            dz = fallback;
        }

        // Any text set earlier is replaced. For example, prefix "A", middle "-" and suffix "B"
        // give "A-B".
        text = dz + joinedText + hp;
        contentView.setText(text);
        contentView.requestLayout();
    }


    @Override
    public void setAttribute(String key, String value) {
        // The base class handles every key first, and the two matched keys are then also saved
        // here for the joining step.
        super.setAttribute(key, value);
        if (key.equals(decrypt_string.decrypt(new int[]{59748, 6, 1, 2, 11, 22, 1}))) {
            this.dz = value;
        } else if (key.equals(decrypt_string.decrypt(new int[]{42597, 4, 3, 17, 0, 23}))) {
            this.hp = value;
        }
    }

}
