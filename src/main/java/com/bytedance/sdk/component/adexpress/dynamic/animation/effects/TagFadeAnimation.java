/*
 * Stores the settings' tag value on the view under a fixed key, then builds one animator that
 * drives an encoded view property from 0 to 1 over the configured duration.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class TagFadeAnimation extends BaseAnimation {

    public TagFadeAnimation(View view, AnimationModel settings) {
        super(view, settings);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // Set the tag value
        view.setTag(2097610709, Integer.valueOf(settings.getTagValue()));
        
        // ObjectAnimator looks up the named property's setter on the view's class by reflection,
        // so the view must provide one; a duration of 0.5 becomes 500 ms.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(
            view, 
            decrypt_string.decrypt(new int[]{63231, 146, 158, 141, 142, 138, 154, 154, 169, 158, 147, 138, 154}),
            0f, 1f)
            .setDuration((int)(1000.0 * settings.getDuration()));
        
        List<ObjectAnimator> animList = new ArrayList<>();
        animList.add(configureAnimator(fadeAnim));
        return animList;
    }
}
