/*
 * Tests that ReportingLoadManager sits between the media and a Kuaishou KsLoadManager. A feed load
 * reaches the inner loader with a different listener, and callbacks on that listener reach the
 * media's listener in the order they are made. The load is also reported to a local ad server
 * started by AdServerStandIn, which the test polls until the report appears.
 */
package com.ae.ads.kuaishou.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.kwad.sdk.api.KsExitInstallListener;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.adserver.AdServerStandIn;
import com.vivo.mobilead.TestWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportingLoadManagerTest {

    /** A Kuaishou loader that keeps the listeners it was given. */
    private static class Loader implements KsLoadManager {
        /**
         * Holds the listener from the latest load call, of whatever ad type; the test casts it
         * back to the type it loaded.
         */
        Object last;

        /**
         * Fixed token answers that the test never checks.
         */
        public String getBidRequestToken(KsScene scene) { return "t1"; }
        public String getBidRequestTokenV2(KsScene scene) { return "t2"; }
        public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) { last = listener; }
        public void loadDrawAd(KsScene scene, DrawAdListener listener) { last = listener; }
        public void loadFeedAd(KsScene scene, FeedAdListener listener) { last = listener; }
        public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) { last = listener; }
        public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) { last = listener; }
        public void loadNativeAd(KsScene scene, NativeAdListener listener) { last = listener; }
        public void loadNativeAd(String adJson, NativeAdListener listener) { last = listener; }
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) { last = listener; }
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) { last = listener; }
        public boolean showInstallDialog(Activity activity, KsExitInstallListener listener) { return true; }
    }

    @Test
    public void feedLoadIsReportedAndWrappedAndTheResultReachesTheMedia() throws Exception {
        AdServerStandIn server = AdServerStandIn.start();
        Loader loader = new Loader();
        final List<String> events = new ArrayList<>();
        KsLoadManager.FeedAdListener media = new KsLoadManager.FeedAdListener() {
            public void onError(int code, String msg) { events.add("error " + code); }
            public void onFeedAdLoad(List<KsFeedAd> ads) { events.add("loaded " + ads.size()); }
        };
        // The scene id 7 is what the report check below looks for, quoted as "7".
        new ReportingLoadManager(loader).loadFeedAd(new KsScene(7L), media);
        // A different object means the manager passed its own listener to the loader.
        assertNotSame(media, loader.last);
        ((KsLoadManager.FeedAdListener) loader.last).onFeedAdLoad(Collections.<KsFeedAd>emptyList());
        ((KsLoadManager.FeedAdListener) loader.last).onError(40003, "no ad");
        // Both callbacks reached the media in call order, and an empty ad list gives "loaded 0".
        assertEquals("[loaded 0, error 40003]", events.toString());
        try {
            // Reports arrive asynchronously, so TestWait.until polls for one that names
            // ksAdRequest and the quoted scene id; finally stops the server even if the wait
            // fails.
            assertTrue(TestWait.until(() -> server.reports().stream().anyMatch(r -> r.contains("ksAdRequest") && r.contains("\"7\""))));
        } finally {
            server.stop();
        }
    }
}
