/*
 * Animates one float property, named by a decrypted string, from 0 to 1 over the model's duration.
 * When the given view is an ImageView inside a DynamicImageView, the wrapper becomes the target
 * instead, and both the wrapper and its parent keep child clipping on.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ImageFadeAnimation extends BaseAnimation {

    public ImageFadeAnimation(View view, AnimationModel settings) {
        super(view, settings);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // animate the wrapping image widget instead of the inner image
        if (view instanceof ImageView && view.getParent() instanceof DynamicImageView) {
            // This reassigns the shared view field, so the reveal listener and any later use of
            // view act on the wrapper. In that case the reveal's parent check tests the wrapper's
            // parent.
            view = (View) (view.getParent());
            ((ViewGroup) view).setClipChildren(true);
            ((ViewGroup) view.getParent()).setClipChildren(true);
        }

        ObjectAnimator fade = ObjectAnimator.ofFloat(view,
                decrypt_string.decrypt(new int[]{34406, 21, 18, 20, 3, 18, 5, 14, 48, 7, 10, 19, 3}),
                new float[]{0, 1}).setDuration((int) (settings.getDuration() * 1000));

        List<ObjectAnimator> list = new ArrayList<>();
        list.add(configureAnimator(fade));
        return list;
    }
}
