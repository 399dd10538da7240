package com.vivo.mobilead.unified.base.iconview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdIconViewTest {

    @Test
    public void aClickReachesTheListenerAsAnAutomaticClickAndNoAdHidesTheLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdIconView view = new AdIconView(activity);
        final List<AdClickInfo> clicks = new ArrayList<>();
        view.setDownloadListener(new AdEventListener() {
            @Override
            public void onClick(View v, AdClickInfo clickInfo) {
                clicks.add(clickInfo);
            }
        });
        view.performClick();
        assertEquals(1, clicks.size());
        assertTrue(clicks.get(0).autoClick);
        assertEquals(1, clicks.get(0).clickSource);

        // On a vivo phone, so that the label is hidden for the missing ad, not for the maker.
        ShadowBuild.setManufacturer("vivo");
        view.bindAd(null, activity);
        ViewGroup label = (ViewGroup) view.getChildAt(1);
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(View.GONE, label.getChildAt(0).getVisibility());
    }
}
