/*
 * Checks the click path of a feed video ad. After SDK init, a NativeVideoAdController is built for
 * a bare AdData and its views are bound. A real click is then performed on the bound view, and the
 * main looper is drained so the host listener's onAdClicked can be counted.
 */
package com.bytedance.sdk.openadsdk.core.component.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.api.model.view.AdViewInfo;
import com.bytedance.sdk.openadsdk.bridge.ad.feed.listener.NativeInteractionListener;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host binds a feed video ad's views; a click on a bound view runs the ad's click chain
 * and reaches the host's listener with the native ad the feed ad wraps.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoAdControllerTest {
    @Test
    public void clickOnBoundViewReachesHostListener() {
        Application app = RuntimeEnvironment.getApplication();
        TTAdSdk.init(app);
        AdData ad = new AdData();
        // Gives the ad an empty JSON object as its style key.
        ad.setStyleKey("{}");
        NativeVideoAdController feedAd = new NativeVideoAdController(app, ad, 5, new AdCacheEntry());
        FrameLayout container = new FrameLayout(app);
        View button = new View(app);
        // The button sits inside the container passed to bindAllViews, so the click comes from a
        // view in the bound hierarchy.
        container.addView(button);
        final List<AdViewInfo> clicked = new ArrayList<>();
        // The button is the only view in the click list, and every other view argument is null.
        // Only onAdClicked records anything, so creative clicks and impressions do not affect the
        // count.
        feedAd.bindAllViews(container, null, Collections.singletonList(button), null, null, null,
                new NativeInteractionListener(null) {
                    @Override
                    public void onAdClicked(View view, AdViewInfo ad) {
                        clicked.add(ad);
                    }

                    @Override
                    public void onAdCreativeClick(View view, AdViewInfo ad) {
                    }

                    @Override
                    public void onAdShow(AdViewInfo ad) {
                    }
                });
        button.performClick();
        // Runs work the click posted to the main looper, so the listener is checked only after it
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicked.size());
        // The listener receives the same instance that getAdRenderer returns.
        assertSame(feedAd.getAdRenderer(), clicked.get(0));
    }
}
