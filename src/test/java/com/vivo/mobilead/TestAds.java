/*
 * Shared test helpers. fromServer takes the ad list body that an AdServerStandIn server builds for
 * a position and ad type and parses it with AdListResponseParser. initSdk initialises the SDK with
 * media id media-1 and waits for it.
 */
package com.vivo.mobilead;

import com.vivo.ad.model.AdConfig;
import com.vivo.adserver.AdServerStandIn;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.parser.AdListResponseParser;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Ads as the stand-in server sends them, parsed the SDK's way; SDK init for format tests. */
public final class TestAds {

    private TestAds() {
    }

    @SuppressWarnings("unchecked")
    public static List<AdConfig> fromServer(AdServerStandIn server, String positionId, int adType) throws Exception {
        return (List<AdConfig>) new AdListResponseParser(adType, 0).parse(new JSONObject(server.adListBody(positionId, adType)));
    }

    public static void initSdk() throws Exception {
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(),
                new VAdConfig.Builder().setMediaId("media-1").build(), null);
        // The boolean from until is not checked, so callers continue after at most 10 s whether or
        // not isInit became true.
        TestWait.until(() -> VivoAdHelper.from().isInit());
    }
}
