/*
 * A frame-layout container widget that passes every attribute to the container's own handling, and
 * also sends five particular keys to parseDataEntry. Rendering adds nothing beyond what the
 * superclass does.
 */
package com.bytedance.adsdk.ugeno.widget.baseframe;

import android.content.Context;

import com.bytedance.adsdk.ugeno.widget.ContainerWidget;
import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.common.decrypt_string;

public abstract class BaseFrameWidget extends ContainerWidget<UGFrameLayout> {

    public BaseFrameWidget(Context context) {
        super(context);
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        // The key is compared exactly against five decoded constants. A matching key has already
        // been handled by super.setAttribute, so both the general handler and parseDataEntry see
        // it, in that order.
        if (key.equals(decrypt_string.decrypt(new int[]{51533, 34, 35, 27, 36, 41, 40, 34, 29, 63, 34, 42, 63, 40, 62, 62}))
                || key.equals(decrypt_string.decrypt(new int[]{1064, 71, 70, 126, 65, 76, 77, 71, 120, 73, 93, 91, 77}))
                || key.equals(decrypt_string.decrypt(new int[]{41002, 69, 68, 124, 67, 78, 79, 69, 122, 70, 75, 83}))
                || key.equals(decrypt_string.decrypt(new int[]{52567, 56, 57, 1, 62, 51, 50, 56, 17, 62, 57, 62, 36, 63}))
                || key.equals(decrypt_string.decrypt(new int[]{59481, 54, 55, 15, 48, 61, 60, 54, 11, 60, 42, 44, 52, 60}))) {
            parseDataEntry(key, value);
        }
    }
}
