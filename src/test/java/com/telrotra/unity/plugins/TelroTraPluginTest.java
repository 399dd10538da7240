/*
 * ToJSONObject parses a two-key object into a JSONObject of length 2, and returns null rather than
 * throwing for malformed text.
 */
package com.telrotra.unity.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelroTraPluginTest {

    @Test
    public void malformedJsonGivesNull() {
        assertEquals(2, TelroTraPlugin.ToJSONObject("{\"a\":1,\"b\":\"x\"}").length());
        assertNull(TelroTraPlugin.ToJSONObject("{broken"));
    }
}
