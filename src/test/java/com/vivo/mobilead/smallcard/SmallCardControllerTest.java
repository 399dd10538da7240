/*
 * Loads small card ads through SmallCardController and SmallCardAd, with a listener and a load
 * callback that both append event names to one list. The first test resets the helper singleton by
 * reflection, checks that a load before init gives no event, then inits and expects only "failed".
 * The second test passes a parsed ad of type 5 straight to onMaterialSuccess and expects the card
 * to render.
 */
package com.vivo.mobilead.smallcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.ad.model.AdConfig;
import com.vivo.adserver.AdServerStandIn;
import com.vivo.mobilead.TestAds;
import com.vivo.mobilead.TestWait;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.small.VivoNativeSmallCardListener;
import com.vivo.mobilead.unified.base.AdParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallCardControllerTest {

    private AdServerStandIn server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final VivoNativeSmallCardListener listener = new VivoNativeSmallCardListener() {
        public void onAdReady() { events.add("ready"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
    };

    private final SmallCardLoadCallback callback = new SmallCardLoadCallback() {
        public void onLoadSuccess(SmallCardLayout cardView, AdConfig config) { events.add("loaded"); }
        public void onLoadFailed() { events.add("failed"); }
    };

    @Before
    public void setUp() throws Exception {
        server = AdServerStandIn.start();
        // setup() takes the activity through its lifecycle to the resumed state before cards are
        // built on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadRefusesUntilInitThenFailsAtTheUnsignedRequest() throws Exception {
        // A fresh helper: the SDK is not initialized.
        Field instance = VivoAdHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A static field is set with a null target, so this clears the singleton and the next
        // VivoAdHelper.from() starts uninitialised.
        instance.set(null, null);
        new SmallCardController(activity, new AdParams.Builder("card-1").build(), listener, callback).loadAd();
        // A false result over the full 500 ms means neither the listener nor the callback fired
        // while the SDK was uninitialised.
        assertFalse(TestWait.until(() -> !events.isEmpty(), 500));

        TestAds.initSdk();
        new SmallCardController(activity, new AdParams.Builder("card-1").build(), listener, callback).loadAd();
        // The request's signature needs a hidden charset name, so it is cancelled before it is sent.
        assertTrue(TestWait.until(() -> !events.isEmpty()));
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void materialReadyRendersTheCard() throws Exception {
        TestAds.initSdk();
        SmallCardAd ad = new SmallCardAd(activity, new AdParams.Builder("card-1").build(), listener, callback);
        // The parsed ad goes straight to onMaterialSuccess, so the request that fails in the other
        // test is never made.
        ad.onMaterialSuccess(TestAds.fromServer(server, "card-1", 5).get(0));
        assertTrue(TestWait.until(() -> events.contains("loaded")));
        assertTrue(events.contains("ready"));
    }
}
