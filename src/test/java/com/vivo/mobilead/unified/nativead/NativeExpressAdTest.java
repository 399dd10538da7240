/*
 * Tests the native express format. One test loads through NativeExpressAdWrapper and fails. The
 * other attaches a delivered ad's view, which is shown and then closed by its own control. The
 * listener keeps the view from onAdReady in ready, and the close callback compares against it to
 * confirm the same view is reported.
 */
package com.vivo.mobilead.unified.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.galbetec.plugin.NativeExpressAdWrapper;
import com.vivo.adserver.AdServerStandIn;
import com.vivo.mobilead.TestAds;
import com.vivo.mobilead.TestWait;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.TestDeliver;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {

    private AdServerStandIn server;
    private final List<String> events = new ArrayList<>();
    private VivoNativeExpressView ready;

    private final UnifiedVivoNativeExpressAdListener listener = new UnifiedVivoNativeExpressAdListener() {
        public void onAdReady(VivoNativeExpressView view) { ready = view; events.add("ready"); }
        public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
        public void onAdClick(VivoNativeExpressView view) { events.add("click"); }
        public void onAdShow(VivoNativeExpressView view) { events.add("show"); }
        // Logs true only when the closed view is the same instance that onAdReady passed.
        public void onAdClose(VivoNativeExpressView view) { events.add("close " + (view == ready)); }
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

    @Test
    public void wrapperLoadFailsAsync() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing is delivered, so the load ends in failure 402127 away from the test thread, and
        // the test waits for the first event.
        new NativeExpressAdWrapper(activity, new AdParams.Builder("express-1").build(), listener).loadAd();
        assertTrue(TestWait.until(() -> !events.isEmpty()));
        assertEquals("[failed 402127]", events.toString());
    }

    @Test
    public void expressViewShowsAndClosesItself() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoNativeExpressAdPlugin plugin = new UnifiedVivoNativeExpressAdPlugin(activity, new AdParams.Builder("express-1").build(), listener);
        TestDeliver.deliver(plugin, TestAds.fromServer(server, "express-1", 5));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Attaching the ready view to content leads to show, and the test waits for it rather than
        // idling the looper.
        content.addView(ready);
        assertTrue(TestWait.until(() -> events.contains("show")));
        ViewGroup creative = (ViewGroup) ready.getChildAt(0);
        // The creative is the view's first child, and the test clicks the creative's last child as
        // the close control.
        creative.getChildAt(creative.getChildCount() - 1).performClick();
        assertEquals("[ready, show, close true]", events.toString());
        // After close, the view is expected to have no children and no parent.
        assertEquals(0, ready.getChildCount());
        assertEquals(null, ready.getParent());
    }
}
