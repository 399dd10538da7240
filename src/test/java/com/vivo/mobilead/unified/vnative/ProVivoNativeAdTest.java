/*
 * Covers three paths of the native ad flow: a wrapper load that fails with code 402127, a plugin
 * fed server-built ads that exposes title, image URL and price, and a win notice that fails with
 * 402136 once the ad's flow type is 2. One listener serves all tests and records every callback
 * into the shared events list in call order. It also keeps the last delivered list in responses.
 * setUp starts the ad server and initialises the SDK before each test, and tearDown stops the
 * server.
 */
package com.vivo.mobilead.unified.vnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbetec.plugin.NativeAdWrapper;
import com.vivo.ad.nativead.NativeResponse;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProVivoNativeAdTest {

    private AdServerStandIn server;
    /**
     * Assertions compare events.toString() against literals such as "[ready, failed 402136]", so
     * both the order of callbacks and the exact "failed <code>" format matter.
     */
    private final List<String> events = new ArrayList<>();
    private List<NativeResponse> responses;

    /**
     * onAdReady stores the delivered list so that tests can read responses.get(0) after delivery;
     * onAdFailed records only the error code.
     */
    private final ProVivoNativeAdListener listener = new ProVivoNativeAdListener() {
        public void onAdReady(List<NativeResponse> list) { responses = list; events.add("ready"); }
        public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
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
        new NativeAdWrapper(RuntimeEnvironment.getApplication(), new AdParams.Builder("native-1").build(), listener).loadAd();
        // The wait polls until a callback arrives, so the assertion does not assume that loadAd
        // reports before it returns.
        assertTrue(TestWait.until(() -> !events.isEmpty()));
        assertEquals("[failed 402127]", events.toString());
    }

    @Test
    public void responseCarriesMaterialAndPrice() throws Exception {
        ProVivoNativeAdPlugin plugin = new ProVivoNativeAdPlugin(RuntimeEnvironment.getApplication(), new AdParams.Builder("native-1").build(), listener);
        // Delivery ends in onAdReady, which fills responses; responses.get(0) on the next line
        // would throw if no list had been delivered.
        TestDeliver.deliver(plugin, TestAds.fromServer(server, "native-1", 4));
        NativeResponse response = responses.get(0);
        assertEquals("Ad for native-1", response.getTitle());
        assertEquals(server.imageUrl(), response.getImgUrl());
        // The ad's own price of 100 is the bound the next test goes above with a win price of 101.
        assertEquals(100, response.getPrice());
    }

    @Test
    public void flowTypeTwoRejectsAWinPriceAboveTheAdsOwn() throws Exception {
        ProVivoNativeAdPlugin plugin = new ProVivoNativeAdPlugin(RuntimeEnvironment.getApplication(), new AdParams.Builder("native-1").build(), listener);
        // Flow type 2 under the ad's flow-type field (the token of AdConfig's hidden name).
        String flowKey = com.common.decrypt_string.decrypt(new int[]{6549, 247, 252, 241, 216, 250, 241, 240});
        // A plain text replace turns the flow-type value 1 into 2; if the body lacked that exact
        // quoted key followed by :1, nothing would change and the ad would keep flow type 1.
        String body = server.adListBody("native-1", 4).replace("\"" + flowKey + "\":1", "\"" + flowKey + "\":2");
        // The edited body is parsed directly, so the plugin gets ads built from it rather than
        // from the unchanged server list.
        java.util.List<com.vivo.ad.model.AdConfig> ads = (java.util.List<com.vivo.ad.model.AdConfig>)
                new com.vivo.mobilead.parser.AdListResponseParser(4, 0).parse(new org.json.JSONObject(body));
        TestDeliver.deliver(plugin, ads);
        // A win price of 101 is above the ad's price of 100, which gives the single failure
        // 402136; the expected list holds only one failure, so the later call at 50 adds no event.
        responses.get(0).sendWinNotification(101);
        responses.get(0).sendWinNotification(50);
        // Running the main looper lets callbacks posted by sendWinNotification reach the listener
        // before events is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("[ready, failed 402136]", events.toString());
    }
}
