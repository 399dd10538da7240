/*
 * Tests the interstitial format. One test calls InterstitialAdWrapper with nothing loaded. The
 * other shows a delivered picture ad in a dialog and closes it. The ad listener and the
 * MediaListener write to the same events list, so each test checks how the two callback streams
 * interleave.
 */
package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.galbetec.plugin.InterstitialAdWrapper;
import com.vivo.adserver.AdServerStandIn;
import com.vivo.mobilead.TestAds;
import com.vivo.mobilead.TestWait;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.TestDeliver;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    private AdServerStandIn server;
    private final List<String> events = new ArrayList<>();

    private final UnifiedVivoInterstitialAdListener listener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            events.add("failed " + error.getCode());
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

    /**
     * Video callbacks share events with the ad listener, so a video error lands in order among the
     * ad callbacks.
     */
    private final MediaListener media = new MediaListener() {
        public void onVideoStart() { events.add("videoStart"); }
        public void onVideoPause() { events.add("videoPause"); }
        public void onVideoPlay() { events.add("videoPlay"); }
        public void onVideoError(VivoAdError error) { events.add("videoError " + error.getCode()); }
        public void onVideoCompletion() { events.add("videoCompletion"); }
        public void onVideoCached() { events.add("videoCached"); }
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
    public void showBeforeLoadFailsAndVideoLoadFailsThroughTheWrapper() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdWrapper wrapper = new InterstitialAdWrapper(activity, new AdParams.Builder("inter-1").build(), listener);
        wrapper.setMediaListener(media);
        // showAd is called before loadVideoAd, and the expected order puts the show failure 402128
        // ahead of the load failure 402127. The test waits until both are recorded.
        wrapper.showAd();
        wrapper.loadVideoAd();
        assertTrue(TestWait.until(() -> events.size() == 2));
        assertEquals("[failed 402128, failed 402127]", events.toString());
    }

    @Test
    public void pictureAdShowsFullScreenAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoInterstitialAdPlugin plugin = new UnifiedVivoInterstitialAdPlugin(activity, new AdParams.Builder("inter-1").build(), listener);
        plugin.setMediaListener(media);
        // The ad built from the server is handed over as a successful request would do it, and the
        // main looper runs before showVideoAd.
        TestDeliver.deliver(plugin, TestAds.fromServer(server, "inter-1", 3));
        // Calling showVideoAd on a picture ad still opens a dialog. The MediaListener is expected
        // to report video error 402131 before show.
        plugin.showVideoAd(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idling lets posted work, show included, run before the close control is clicked.
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup root = (android.view.ViewGroup) dialog.findViewById(android.R.id.content);
        android.view.ViewGroup frame = (android.view.ViewGroup) root.getChildAt(0);
        // The test treats the last child of the dialog's frame as the close control. Clicking it
        // must report close and dismiss the dialog.
        frame.getChildAt(frame.getChildCount() - 1).performClick();
        assertEquals("[ready, videoError 402131, show, close]", events.toString());
        assertTrue(!dialog.isShowing());
    }
}
