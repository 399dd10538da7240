/*
 * Feeds decryptJsonBody three bodies: one with a type field of 3 and a payload encoded by
 * StringCodec, one plain object, and null. Both boolean flags are false in every call.
 */
package com.bytedance.sdk.openadsdk.core.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.component.utils.StringCodec;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings payloads: a type 3 body is StringCodec text; other types pass through. */
@RunWith(RobolectricTestRunner.class)
public class AdResponseParserTest {
    // The parser reads its type and payload under these hidden keys.
    private static final String TYPE = decrypt_string.decrypt(new int[]{37496, 27, 1, 8, 16, 29, 10});
    private static final String PAYLOAD = decrypt_string.decrypt(new int[]{11488, 141, 133, 147, 147, 129, 135, 133});

    @Test
    public void decodesTypeThreePayload() throws Exception {
        // The payload is the text {"a":7} passed through StringCodec.encode, so decoding it must
        // give back an object whose a is 7.
        JSONObject body = new JSONObject().put(TYPE, 3).put(PAYLOAD, StringCodec.encode("{\"a\":7}"));
        JSONObject decoded = AdResponseParser.decryptJsonBody(body, false, false);
        assertEquals(7, decoded.getInt("a"));
    }

    @Test
    public void plainJsonWithoutTypeComesBackUnchanged() throws Exception {
        JSONObject body = new JSONObject().put("a", 1);
        // Without the type field the parser returns the same instance; a null body gives null.
        assertSame(body, AdResponseParser.decryptJsonBody(body, false, false));
        assertNull(AdResponseParser.decryptJsonBody(null, false, false));
    }
}
