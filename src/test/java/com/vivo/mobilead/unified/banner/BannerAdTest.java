/*
 * Tests banner ads with one listener that records ready, show, click and close in order and keeps
 * the ready view and the last error in fields. One test loads through BannerAdWrapper and waits
 * for onAdFailed. Another hands a parsed ad to UnifiedVivoBannerAdPlugin through TestDeliver and
 * drives show, click and close on the views. The last loads with an empty position id.
 */
package com.vivo.mobilead.unified.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galbetec.plugin.BannerAdWrapper;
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
public class BannerAdTest {

    private AdServerStandIn server;
    private final List<String> events = new ArrayList<>();
    private View readyView;
    /**
     * Set only by onAdFailed; tests poll it for non-null, so null means no failure has arrived
     * yet.
     */
    private VivoAdError error;

    private final UnifiedVivoBannerAdListener listener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdReady(View adView) {
            readyView = adView;
            events.add("ready");
        }

        @Override
        public void onAdFailed(VivoAdError e) {
            error = e;
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }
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
    public void wrapperLoadEndsInOnAdFailedBecauseTheRequestCannotBeSigned() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BannerAdWrapper(activity, new AdParams.Builder("banner-1").build(), listener).loadAd();
        assertTrue(TestWait.until(() -> error != null));
        // The signing needs the decoded charset name of its hidden string, so the request is
        // cancelled (402127) before it is sent.
        assertEquals(402127, error.getCode());
        // onAdReady never ran, so no view was delivered.
        assertNull(readyView);
    }

    @Test
    public void loadedBannerIsShownClickedAndClosed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoBannerAdPlugin plugin = new UnifiedVivoBannerAdPlugin(activity, new AdParams.Builder("banner-1").build(), listener);
        // TestDeliver hands the parsed ads to the plugin without a request. readyView is checked
        // with no wait, so onAdReady must run inside deliver.
        TestDeliver.deliver(plugin, TestAds.fromServer(server, "banner-1", 1));
        assertNotNull(readyView);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The view is attached at a fixed 600 by 100 inside the activity's content, and then the
        // show event is awaited.
        container.addView(readyView, new FrameLayout.LayoutParams(600, 100));
        assertTrue(TestWait.until(() -> events.contains("show")));
        readyView.performClick();
        ((ViewGroup) readyView).getChildAt(((ViewGroup) readyView).getChildCount() - 1).performClick();
        // The order is checked as well: show after ready, then the click, then the close.
        assertEquals("[ready, show, click, close]", events.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void loadWithoutPositionIdFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The position id is empty, and the failure must carry the plugin's ERROR_NO_POSITION
        // code.
        UnifiedVivoBannerAdPlugin plugin = new UnifiedVivoBannerAdPlugin(activity, new AdParams.Builder("").build(), listener);
        plugin.loadAd();
        assertTrue(TestWait.until(() -> error != null));
        assertEquals(UnifiedVivoBannerAdPlugin.ERROR_NO_POSITION, error.getCode());
    }
}
