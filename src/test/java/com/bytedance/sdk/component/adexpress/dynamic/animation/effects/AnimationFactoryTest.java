/*
 * Checks that a template's animation list is parsed into AnimationModel items, and that
 * AnimationFactory turns a scale model into a ScaleAnimation with two configured object animators.
 * It also checks that ExpandAnimation's second animator sets the view height.
 * DynamicTemplateModel.fromJson parses the template, the view is nested in two frame layouts
 * before an animation is made for it, and the test reads each animator's duration, delay, repeat
 * settings and interpolator.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicTemplateModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Keys and names are hidden strings, so the template carries the stand-in's tokens. */
@RunWith(RobolectricTestRunner.class)
public class AnimationFactoryTest {
    /**
     * Keys and values of the template JSON: TYPE through DIRECTION are used as keys, while SCALE,
     * EASE_IN_OUT, EASE_IN and ALTERNATE are used as values.
     */
    private static final String ANIMATIONS = "s4418d6a8c7ff8835";
    private static final String TYPE = "s92e1573570a24493";
    private static final String DURATION = "s523e03bcda938cb5";
    private static final String SCALE_X = "sd6b4f1bcacc8f339";
    private static final String SCALE_Y = "seaf717aca101efd6";
    private static final String TIMING = "s16918e05064eecfa";
    private static final String DELAY = "s128afe3995b4a593";
    private static final String COUNT = "s3dcedc01a1d0de0d";
    private static final String DIRECTION = "s2378dc35eb6bd2e7";
    private static final String SCALE = "sa461da3a2a2ddf21";
    private static final String EASE_IN_OUT = "sd3390c85c9c168b2";
    private static final String EASE_IN = "sf0e9fd9952c254df";
    private static final String ALTERNATE = "se9e09627a77e0343";

    /**
     * Builds one scale entry: duration 0.5 and delay 0.25 (read as seconds, per the asserts
     * below), x scale 1.2, y scale 0.8, count 3 and the alternating direction; only the timing
     * varies.
     */
    private static JSONObject scale(String timing) throws Exception {
        return new JSONObject().put(TYPE, SCALE).put(DURATION, 0.5).put(SCALE_X, 1.2).put(SCALE_Y, 0.8)
                .put(TIMING, timing).put(DELAY, 0.25).put(COUNT, 3).put(DIRECTION, ALTERNATE);
    }

    @Test
    public void templateAnimationBecomesConfiguredAnimators() throws Exception {
        JSONObject template = new JSONObject().put(ANIMATIONS,
                new JSONArray().put(scale(EASE_IN_OUT)).put(scale(EASE_IN)));
        List<AnimationModel> items = DynamicTemplateModel.fromJson(template).getItems();
        // Two entries in the array give two items, in the same order.
        assertEquals(2, items.size());

        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        root.addView(frame);
        frame.addView(view);

        BaseAnimation animation = AnimationFactory.getInstance().createAnimation(view, items.get(0));
        assertTrue(animation instanceof ScaleAnimation);
        // Two animators result; the first is read as the x scale animator.
        assertEquals(2, animation.animators.size());
        ObjectAnimator scaleX = animation.animators.get(0);
        // Worked values: 0.5 s gives 500 ms, 0.25 s gives 250 ms, and count 3 gives repeat count 2
        // (the first run plus two repeats); the alternating direction gives REVERSE.
        assertEquals(500, scaleX.getDuration());
        assertEquals(250, scaleX.getStartDelay());
        assertEquals(2, scaleX.getRepeatCount());
        assertEquals(ValueAnimator.REVERSE, scaleX.getRepeatMode());
        assertTrue(scaleX.getInterpolator() instanceof AccelerateDecelerateInterpolator);
        assertTrue(animation.animators.get(1).getInterpolator() instanceof AccelerateDecelerateInterpolator);

        // The timing name picks the interpolator, whatever the direction is.
        BaseAnimation easeIn = AnimationFactory.getInstance().createAnimation(view, items.get(1));
        // Same model except for the timing: ease-in gives an AccelerateInterpolator.
        assertTrue(easeIn.animators.get(0).getInterpolator() instanceof AccelerateInterpolator);
    }

    @Test
    public void expandDrivesTheViewHeight() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        // The layout height is 80, the end value the expand animator grows toward.
        root.addView(view, new FrameLayout.LayoutParams(100, 80));
        AnimationModel settings = new AnimationModel();
        // Duration 1; this model sets nothing else.
        settings.setDuration(1);

        // The second animator grows the height from 0 to the layout height.
        new ExpandAnimation(view, settings).animators.get(1).setCurrentPlayTime(0);
        // At play time 0 the animator sets the start value, so the height reads 0.
        assertEquals(0, view.getLayoutParams().height);
    }
}
