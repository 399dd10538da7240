package com.bytedance.sdk.openadsdk.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.bytedance.sdk.openadsdk.core.config.AdData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Without page data the page's ad is the base ad parsed again from its JSON snapshot (with its
 * extra info and feature switches), under the request id the page gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AdParserTest {

    @Test
    public void withoutPageDataTheBaseAdIsReparsedUnderTheNewRequestId() throws Exception {
        AdData base = new AdData();
        base.setRequestId("req-1");
        base.setTitle("Tower defense");
        base.setExtraInfoJson(new JSONObject().put("level", 3));
        base.getFeatureSwitches().enableVideo = false;

        AdData ad = AdParser.parseAd(base, null, "req-2");

        assertNotSame(base, ad);
        assertEquals("Tower defense", ad.getTitle());
        assertEquals("req-2", ad.getRequestId());
        assertEquals(3, ad.getExtraInfoJson().optInt("level"));
        assertFalse(ad.getFeatureSwitches().enableVideo);
    }
}
