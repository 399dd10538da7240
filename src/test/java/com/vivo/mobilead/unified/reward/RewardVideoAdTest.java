/*
 * Tests the reward video format with a picture creative. One test loads through
 * RewardVideoAdWrapper and fails. The other two show a delivered ad in a dialog. The reward must
 * come only after the picture has stayed on screen long enough, and not at all when the dialog is
 * closed early. Main-looper time is advanced in steps to pin down when the reward arrives.
 */
package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galbetec.plugin.RewardVideoAdWrapper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

    private AdServerStandIn server;
    private final List<String> events = new ArrayList<>();

    private final UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {
        public void onAdReady() { events.add("ready"); }
        public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
        public void onAdClick() { events.add("click"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClose() { events.add("close"); }
        public void onRewardVerify() { events.add("reward"); }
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
    public void wrapperLoadFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(activity, new AdParams.Builder("reward-1").build(), listener);
        wrapper.loadAd();
        assertTrue(TestWait.until(() -> !events.isEmpty()));
        assertEquals("[failed 402127]", events.toString());
        // After a failed load, the wrapper reports a price of -1001.
        assertEquals(-1001, wrapper.getPrice());
    }

    @Test
    public void rewardComesOnlyAfterThePictureStayedItsDuration() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoRewardVideoAdPlugin plugin = new UnifiedVivoRewardVideoAdPlugin(activity, new AdParams.Builder("reward-1").build(), listener);
        // deliver hands over the server-built ad and runs the looper, so ready is recorded before
        // showAd.
        TestDeliver.deliver(plugin, TestAds.fromServer(server, "reward-1", 9));
        plugin.showAd(activity);
        // Two seconds in, show has fired but no reward has come yet.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("[ready, show]", events.toString());
        // Four more seconds, six in all, and the reward has fired. The dialog is still showing, so
        // the reward does not close it.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("[ready, show, reward]", events.toString());
        // With a delivered ad, the plugin reports a price of 100, compared with -1001 after a
        // failed load.
        assertEquals(100, plugin.getPrice());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closingEarlyGivesNoReward() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoRewardVideoAdPlugin plugin = new UnifiedVivoRewardVideoAdPlugin(activity, new AdParams.Builder("reward-1").build(), listener);
        TestDeliver.deliver(plugin, TestAds.fromServer(server, "reward-1", 9));
        plugin.showAd(activity);
        // Close is clicked one second in, well before the point at which the other test sees its
        // reward.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.view.ViewGroup root = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        android.view.ViewGroup frame = (android.view.ViewGroup) root.getChildAt(0);
        // As in the interstitial test, the last child of the dialog's frame is clicked as the
        // close control.
        frame.getChildAt(frame.getChildCount() - 1).performClick();
        // Ten more seconds, past the six at which the other test gets its reward, still add no
        // reward after close.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("[ready, show, close]", events.toString());
    }
}
