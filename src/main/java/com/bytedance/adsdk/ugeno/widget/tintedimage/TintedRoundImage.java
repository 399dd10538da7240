/*
 * An image widget that replaces its source name through a fixed table before the superclass
 * renders it. It then tints the image with a colour attribute and fits it centred in the view.
 */
package com.bytedance.adsdk.ugeno.widget.tintedimage;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.utils.GradientParser;
import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.adsdk.ugeno.widget.image.RoundImageView;
import com.common.decrypt_string;

public class TintedRoundImage extends ImageWidget {
    private int tintColor;

    public TintedRoundImage(Context context) {
        super(context);
    }

    @Override
    public void render() {
        // The mapping runs before super.render so the superclass loads the mapped value. It is
        // written back into imageSource, and imageSource has to be non-null because resolveSource
        // calls equals on it.
        imageSource = resolveSource(imageSource);
        super.render();
        // tintColor stays 0 when the tint attribute was never set.
        contentView.setColorFilter(tintColor);
        // The scale type is set after super.render, so it replaces whatever scale type the
        // superclass set.
        contentView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    // Replaces a known source name with its mapped value; any other name maps to a fixed fallback.
    private String resolveSource(String src) {
        // Each name is matched exactly and case-sensitively, and the five names are tried in
        // order.
        if (src.equals(decrypt_string.decrypt(new int[]{42610, 7, 28, 31, 7, 6, 23, 22}))) {
            return decrypt_string.decrypt(new int[]{58335, 179, 176, 188, 190, 179, 229, 240, 240, 171, 171, 128, 170, 184, 186, 177, 128, 170, 177, 178, 170, 171, 186, 187});
        } else if (src.equals(decrypt_string.decrypt(new int[]{24592, 114, 113, 115, 123}))) {
            return decrypt_string.decrypt(new int[]{38652, 144, 147, 159, 157, 144, 198, 211, 211, 136, 136, 163, 137, 155, 153, 146, 163, 158, 157, 159, 151});
        } else if (src.equals(decrypt_string.decrypt(new int[]{20970, 134, 133, 141, 133}))) {
            return decrypt_string.decrypt(new int[]{7532, 0, 3, 15, 13, 0, 86, 67, 67, 24, 24, 51, 25, 11, 9, 2, 51, 0, 3, 11, 3});
        } else if (src.equals(decrypt_string.decrypt(new int[]{51679, 188, 179, 176, 172, 186}))) {
            return decrypt_string.decrypt(new int[]{61717, 121, 122, 118, 116, 121, 47, 58, 58, 97, 97, 74, 96, 114, 112, 123, 74, 118, 121, 122, 102, 112});
        } else if (src.equals(decrypt_string.decrypt(new int[]{58386, 127, 103, 102, 119, 118}))) {
            return decrypt_string.decrypt(new int[]{1992, 164, 167, 171, 169, 164, 242, 231, 231, 188, 188, 151, 189, 175, 173, 166, 151, 165, 189, 188, 173, 172});
        } else {
            // Any source that matches none of the five names, including a value that is already
            // mapped, gets this same fallback.
            return decrypt_string.decrypt(new int[]{7896});
        }
    }

    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        if (key.equals(decrypt_string.decrypt(new int[]{7071, 235, 250, 231, 235, 220, 240, 243, 240, 237}))) {
            // The colour is only used in render, so it has to be set before render to tint the
            // image.
            tintColor = GradientParser.parseColor(value);
        }
    }
}
