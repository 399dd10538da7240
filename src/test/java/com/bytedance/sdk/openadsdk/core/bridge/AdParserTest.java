package com.bytedance.sdk.openadsdk.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.bytedance.sdk.openadsdk.core.config.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Without page data the page's ad is the base ad parsed again from its JSON snapshot, under the
 * request id the page gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AdParserTest {

    @Test
    public void withoutPageDataTheBaseAdIsReparsedUnderTheNewRequestId() {
        AdData base = new AdData();
        base.setRequestId("req-1");
        base.setTitle("Tower defense");

        AdData ad = AdParser.parseAd(base, null, "req-2");

        assertNotSame(base, ad);
        assertEquals("Tower defense", ad.getTitle());
        assertEquals("req-2", ad.getRequestId());
    }
}
