/*
 * Tests the float icon ad format. One test calls show without a load through FloatIconAdWrapper.
 * The other shows a delivered ad at a given position in the activity's content, then drags and
 * taps it. The listener appends a token for each callback. The event helper stamps touches with
 * the current uptime, so each one reads as part of a live gesture.
 */
package com.vivo.mobilead.unified.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galbetec.plugin.FloatIconAdWrapper;
import com.vivo.adserver.AdServerStandIn;
import com.vivo.mobilead.TestAds;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.TestDeliver;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatIconAdTest {

    private AdServerStandIn server;
    private final List<String> events = new ArrayList<>();

    private final UnifiedVivoFloatIconAdListener listener = new UnifiedVivoFloatIconAdListener() {
        public void onAdReady() { events.add("ready"); }
        public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
        public void onAdClick() { events.add("click"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClose() { events.add("close"); }
    };

    @Before
    public void setUp() throws Exception {
        server = AdServerStandIn.start();
        TestAds.initSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Down time and event time are both now, and meta state is 0. The coordinates are relative to
     * the view that receives the event.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void showBeforeLoadFailsThroughTheWrapper() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Showing at 10, 20 with nothing loaded is expected to report failure code 402128 once the
        // main looper runs.
        new FloatIconAdWrapper(activity, new AdParams.Builder("icon-1").build(), listener).showAdAt(activity, 10, 20);
        ShadowLooper.idleMainLooper();
        assertEquals("[failed 402128]", events.toString());
    }

    @Test
    public void iconShowsWhereAskedAndIsDragged() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoFloatIconAdPlugin plugin = new UnifiedVivoFloatIconAdPlugin(activity, new AdParams.Builder("icon-1").build(), listener);
        // deliver runs the main looper, so ready is already in events when showAd is called.
        TestDeliver.deliver(plugin, TestAds.fromServer(server, "icon-1", 5));
        plugin.showAd(activity, 10, 20);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The icon is taken to be the last child added to content.
        FrameLayout icon = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        View image = icon.getChildAt(0);
        // A drag from 0,0 to 100,50 moves the icon by the same offset, so the margins go from
        // 10,20 to 110,70. The final list shows that this drag reports no click.
        image.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        image.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 50));
        image.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 50));
        lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(110, lp.leftMargin);
        assertEquals(70, lp.topMargin);
        // A down and an up at the same point with no move counts as a tap and gives the only
        // click.
        image.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 50));
        image.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 50));
        assertEquals("[ready, show, click]", events.toString());
    }
}
