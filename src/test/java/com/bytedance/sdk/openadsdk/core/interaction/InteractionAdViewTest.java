package com.bytedance.sdk.openadsdk.core.interaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.interaction.action.BaseAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A click on the interaction ad view runs the ad's click chain (deep link, render task,
 * collector, action); the ad's action tells its click listener, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionAdViewTest {
    @Test
    public void clickReachesTheAdsAction() {
        Application app = RuntimeEnvironment.getApplication();
        TTAdSdk.init(app);
        InteractionAdView adView = new InteractionAdView(app, new AdData(), "feed", 1);
        final List<Integer> clicks = new ArrayList<>();
        adView.getComponent(BaseAction.class).setClickListener(new BaseAction.ClickListener() {
            @Override
            public void onClick(View view, int action) {
                clicks.add(action);
            }
        });
        adView.bindClickHandler(new View(app), new EventExtras());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.size());
    }
}
