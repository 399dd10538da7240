/*
 * Checks AdJsonBuilder.filterByKeys with a source object and a spec that holds a key list under a
 * decoded name; the result carries only the listed keys found in the source plus the decoded fixed
 * key.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The express page's JSON filter: only the listed keys (and the fixed ones present) are copied. */
@RunWith(RobolectricTestRunner.class)
public class AdJsonBuilderTest {

    @Test
    public void filterCopiesListedKeysAndKeepsSourceWithoutList() throws Exception {
        String listKey = decrypt_string.decrypt(new int[]{7456, 75, 69, 89, 83});
        String fixedKey = decrypt_string.decrypt(new int[]{31494, 126, 85, 111, 124, 99});
        JSONObject source = new JSONObject().put("a", 1).put("b", 2).put(fixedKey, 3);

        JSONObject filtered = AdJsonBuilder.filterByKeys(source,
                new JSONObject().put(listKey, new JSONArray().put("a").put("missing")));
        assertEquals(1, filtered.getInt("a"));
        assertFalse(filtered.has("b"));
        // A listed key that the source lacks, here missing, does not appear in the result at all.
        assertFalse(filtered.has("missing"));
        assertEquals(3, filtered.getInt(fixedKey));

        // With no list in the spec, the very same source instance comes back, not a copy.
        assertSame(source, AdJsonBuilder.filterByKeys(source, new JSONObject()));
    }
}
