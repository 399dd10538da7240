/*
 * Checks that RippleAnimator, given a node set with a "ripple" child and a "shine" child, drives
 * the frame layout's ripple and shine factors to 1. Each child node has delay 100, padding 0 and
 * radius 1. After the animations start, the main looper is advanced by 500 ms so they can finish.
 */
package com.bytedance.adsdk.ugeno.widget.frame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.adsdk.ugeno.model.NodeData;
import com.bytedance.adsdk.ugeno.model.RippleAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UGFrameLayoutTest {

    /**
     * Builds one animation node whose type is the name of the animated property, with an empty
     * label.
     */
    private static NodeData.NodeAttr grow(String property) {
        NodeData.NodeAttr child = new NodeData.NodeAttr();
        child.setType(property);
        child.setLabel("");
        child.setDelay(100);
        child.setPadding(0f);
        child.setRadius(1f);
        return child;
    }

    @Test
    public void templateAnimationsSetTheRippleAndShineFactors() {
        UGFrameLayout view = new UGFrameLayout(RuntimeEnvironment.getApplication());
        NodeData set = new NodeData();
        set.setChildren(Arrays.asList(grow("ripple"), grow("shine")));

        new RippleAnimator(view, set).startAnimations();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1f, view.getRipple(), 0f);
        assertEquals(1f, view.getShine(), 0f);
    }
}
