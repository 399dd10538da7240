/*
 * Adds a SmallCardLayout under a parent that is GONE and counts calls to its exposure listener as
 * the parent's visibility changes. The main looper is idled between steps so that posted work
 * runs.
 */
package com.vivo.mobilead.smallcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallCardLayoutTest {

    @Test
    public void cardAttachedUnderAHiddenParentIsExposedOnceItIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        parent.setVisibility(View.GONE);
        activity.setContentView(parent);
        final int[] exposures = {0};
        SmallCardLayout card = new SmallCardLayout(activity);
        card.setExposureListener(() -> exposures[0]++);
        parent.addView(card);
        shadowOf(Looper.getMainLooper()).idle();
        // While attached but hidden, the card must not count an exposure.
        assertEquals(0, exposures[0]);

        parent.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        parent.setVisibility(View.GONE);
        parent.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding and showing the parent again after the first exposure must not add a second one,
        // so the count stays at 1.
        assertEquals(1, exposures[0]);
    }
}
