/*
 * Tests the splash ad format under Robolectric. Two tests load through the wrapper classes against
 * a server that is started before each test and stopped after it. The other two hand ads straight
 * to UnifiedVivoSplashAdPlugin through TestDeliver. One listener appends a token for each callback
 * and keeps the last ready view and the last error in fields, so each test checks the whole
 * callback order as one string. Main-looper time is advanced by hand, so countdowns and timeouts
 * fire inside the test.
 */
package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.galbetec.plugin.SplashAdWrapper;
import com.galbetec.plugin.UnifiedSplashAdWrapper;
import com.vivo.adserver.AdServerStandIn;
import com.vivo.mobilead.TestAds;
import com.vivo.mobilead.TestWait;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private AdServerStandIn server;
    /**
     * Callbacks append here in the order they arrive, and the tests compare its toString, so an
     * extra or repeated callback changes the expected string.
     */
    private final List<String> events = new ArrayList<>();
    private View splashView;
    private VivoAdError error;

    private final ProVivoSplashAdListener listener = new ProVivoSplashAdListener() {
        @Override
        public void onAdReady(View adView) {
            splashView = adView;
            events.add("ready");
        }

        @Override
        public void onAdFailed(VivoAdError e) {
            error = e;
            events.add("failed");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdSkip() {
            events.add("skip");
        }

        @Override
        public void onAdTimeOver() {
            events.add("timeover");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AdServerStandIn.start();
        // The server is started before the SDK is initialised, and tearDown stops it after every
        // test.
        TestAds.initSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wrapperLoadFailsOnceWhenTheRequestFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnifiedSplashAdWrapper(activity, listener, new AdParams.Builder("splash-1").setFetchTimeout(5000).build()).loadAd();
        // The request fails away from the test thread, so the test first needs TestWait to see
        // error set before it advances the looper.
        assertTrue(TestWait.until(() -> error != null));
        // Six seconds is past the 5000 ms fetch timeout set above, so if a timeout also reported
        // failure, a second failed entry would be in events by now.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void proWrapperLoadFailsOnceWhenTheRequestFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdWrapper wrapper = new SplashAdWrapper();
        // This wrapper gets its activity, listener and params from initPlugin, not from its
        // constructor, and initPlugin is called before loadAd.
        wrapper.initPlugin(activity, listener, new AdParams.Builder("splash-1").setFetchTimeout(5000).build());
        wrapper.loadAd();
        assertTrue(TestWait.until(() -> error != null));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void splashCountsDownToTimeOverAfterShow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoSplashAdPlugin plugin = new UnifiedVivoSplashAdPlugin(activity, listener, new AdParams.Builder("splash-1").build());
        TestDeliver.deliver(plugin, TestAds.fromServer(server, "splash-1", 2));
        // deliver runs the main looper, so onAdReady has already stored the view by the time
        // deliver returns.
        assertNotNull(splashView);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(splashView);
        // Attaching the view leads to show, and six seconds of looper time carry the countdown to
        // timeover. After that the view is expected to have left its parent.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("[ready, show, timeover]", events.toString());
        assertEquals(null, splashView.getParent());
    }

    @Test
    public void skipEndsTheSplash() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoSplashAdPlugin plugin = new UnifiedVivoSplashAdPlugin(activity, listener, new AdParams.Builder("splash-1").build());
        TestDeliver.deliver(plugin, TestAds.fromServer(server, "splash-1", 2));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(splashView);
        // One idle pass lets show fire before the click, which keeps the expected order ready,
        // show, skip. The test then clicks the splash view's second child as its skip control.
        ShadowLooper.idleMainLooper();
        ((ViewGroup) splashView).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Six seconds of idling after the skip add no timeover, so a skip ends the countdown.
        assertEquals("[ready, show, skip]", events.toString());
    }
}
