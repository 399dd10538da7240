/*
 * Tests the ad request path against an AdServerStandIn server after SDK init. The ad list and
 * config tasks are expected to end in onFailed. The parsers are fed the server's bodies directly,
 * either from adListBody or from a plain HTTP GET of /adx/config, and the fields they produce are
 * checked.
 */
package com.vivo.mobilead.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.vivo.ad.model.AdConfig;
import com.vivo.adserver.AdServerStandIn;
import com.vivo.mobilead.TestAds;
import com.vivo.mobilead.model.ConfigModel;
import com.vivo.mobilead.parser.AdListResponseParser;
import com.vivo.mobilead.parser.ConfigModelResponseParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    private AdServerStandIn server;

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
    public void adListTaskFailsThroughOnFailedWhenTheRequestCannotBeSigned() throws Exception {
        final List<String> result = new ArrayList<>();
        // The result is checked straight after call() with no waiting, so the callback must run
        // inside call(). The task must return null and report only onFailed with 402127.
        List<AdConfig> ads = new AdListTask("media-1", "pos-1", 1, 1, 1, 0, 1, "req-1", null, null, new AdListCallback() {
            public void onSuccess(List<AdConfig> list) { result.add("success"); }
            public void onFailed(int code, String msg) { result.add("failed " + code); }
        }, 0, -1, null, null, 0, 0).call();
        assertNull(ads);
        assertEquals("[failed 402127]", result.toString());
    }

    @Test
    public void adListParserReadsTheServersAd() throws Exception {
        List<AdConfig> ads = TestAds.fromServer(server, "pos-1", 3);
        assertEquals(1, ads.size());
        assertEquals("Ad for pos-1", ads.get(0).getTitle());
        assertEquals(3, ads.get(0).getPosition());
        assertEquals(server.imageUrl(), ads.get(0).getImageUrl());
    }

    @Test
    public void adListParserTurnsAnErrorCodeIntoRequestException() throws Exception {
        // The first ":1," in the body becomes ":20001,", and the parser must throw
        // RequestException carrying 20001.
        String body = server.adListBody("pos-1", 3).replaceFirst(":1,", ":20001,");
        try {
            new AdListResponseParser(3, 0).parse(new JSONObject(body));
            fail();
        } catch (RequestException e) {
            assertEquals(20001, e.getErrorCode());
        }
    }

    @Test
    public void modelRequestFailsAndTheConfigParserAppliesAConfig() throws Exception {
        final List<String> result = new ArrayList<>();
        new ModelRequestTask("media-1", new ModelCallback() {
            public void onSuccess(ConfigModel model) { result.add("success"); }
            public void onFailed(int code, String msg) { result.add("failed " + code); }
        }).call();
        assertEquals("[failed 402127]", result.toString());

        // A plain HttpURLConnection GET reads the config body straight from the server, without
        // going through the SDK's own request.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/adx/config").openConnection();
        String body = new String(com.vivo.mobilead.http.HttpHelper.readAllBytes(connection.getInputStream()), "UTF-8");
        ConfigModel model = (ConfigModel) new ConfigModelResponseParser().parse(new JSONObject(body));
        assertEquals(1, model.getVersion());
        // Parsing alone must also set SettingsManager's version to 1, so the parser applies the
        // config as well as building the model.
        assertEquals(1, com.vivo.mobilead.manager.SettingsManager.getInstance().getVersion());
    }
}
