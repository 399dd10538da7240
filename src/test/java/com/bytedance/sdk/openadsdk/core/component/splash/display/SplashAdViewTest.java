/*
 * Drives SplashAdView through a full load and show in Robolectric. The helper builds an Activity,
 * initialises the SDK and wraps one empty AdData in a SplashResult and a SplashAdResult. It then
 * loads them and attaches the view's tsView to the Activity's content, and idles the main looper
 * so the show is reported. One Events object is both the interaction listener and the load
 * callback, so show, click, close and render events land in one ordered list while a load failure
 * is kept apart. The tests then advance the clock, click the skip view twice, or load with nothing
 * at all.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.display;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.bridge.api.ad.BaseSplashAd;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashCacheInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashResult;
import com.bytedance.sdk.openadsdk.core.component.splash.load.callback.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdError;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashLoadParams;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdResponse;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.open.api.splash.listener.SplashInteractionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Splash show: a loaded splash (the load controller's SplashResult and the media
 * loaders' SplashAdResult) is shown in its view; once on screen the app hears the show, and when
 * the countdown (3 s where the ad sets none) ends, the close with type 2.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdViewTest {

    /**
     * Records interaction events as strings in arrival order, so a test can compare the whole
     * sequence with one assertEquals. A load failure is kept apart in failure because it carries a
     * SplashCacheInfo rather than a string.
     */
    static class Events implements SplashInteractionListener, SplashLoadCallback<SplashAdError, SplashCacheInfo> {
        final List<String> seen = new ArrayList<>();
        SplashCacheInfo failure;

        @Override public void onSplashShow(BaseSplashAd ad) { seen.add("show"); }
        @Override public void onSplashClick(BaseSplashAd ad) { seen.add("click"); }
        @Override public void onSplashClose(BaseSplashAd ad, int type) { seen.add("close " + type); }
        @Override public void onResult(SplashCacheInfo info) { failure = info; }
        /**
         * Render success is recorded too, so the exact-list assertions below also check that no
         * render-success event was reported for these loads.
         */
        @Override public void onRenderSuccess() { seen.add("rendered"); }
    }

    private static SplashAdView shown(Events events) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TTAdSdk.init(activity);
        AdData ad = new AdData();
        // The same AdData instance goes into both the SplashResult and the SplashAdResult, so the
        // view shows exactly the ad the load reported.
        SplashResult loaded = new SplashResult(new AdResponse(Collections.singletonList(ad)), false);
        SplashAdView view = new SplashAdView();
        // The listener is set before loadSplash and before the view is attached, so the show
        // raised once the view is on screen reaches Events.
        view.setSplashCallback(events);

        view.loadSplash(new SplashLoadParams(activity, "887001", new AdCacheEntry(), loaded,
                new SplashAdResult(ad, 1), false, null), events);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Attaching tsView full-size to the Activity's content is what puts the splash on screen;
        // the show is expected only after this and the looper idle.
        root.addView(view.tsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Runs posted main-thread work without moving the clock, so the show is delivered but the
        // countdown has not yet run out.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void shownSplashClosesWhenItsCountdownEnds() {
        Events events = new Events();
        shown(events);
        assertEquals(Collections.singletonList("show"), events.seen);

        // Four seconds passes the 3 s default countdown (this AdData sets none), so the close
        // arrives with type 2, the countdown-end type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("show", "close 2"), events.seen);
    }

    @Test
    public void skipClosesWithType1AndOnlyOnce() {
        Events events = new Events();
        SplashAdView view = shown(events);
        // Clicking the countdown view is the skip; the second click checks that a close cannot be
        // reported twice.
        view.tsView.getCountDownView().getView().performClick();
        view.tsView.getCountDownView().getView().performClick();
        // the first close drops the app's callback: the second skip tells it nothing
        assertEquals(Arrays.asList("show", "close 1"), events.seen);
    }

    @Test
    public void loadWithoutAnAdFailsWithType3() {
        Events events = new Events();
        // Activity, slot entry, result and ad result are all null, so with no ad to show
        // loadSplash reports a failure of type 3 to the load callback and no interaction event.
        new SplashAdView().loadSplash(new SplashLoadParams(null, "887001", null, null,
                null, false, null), events);
        assertEquals(3, events.failure.getType());
    }
}
