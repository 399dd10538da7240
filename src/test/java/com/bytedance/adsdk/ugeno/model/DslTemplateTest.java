/*
 * Checks that parseRoot resolves a root node that refers to a cache entry by key. Because the node
 * carries no override fields, the cached JSON string stored under "card" is parsed and appended as
 * the first element of an array on the root. The root object is changed in place, so the assertion
 * reads the result back from it after parsing.
 */
package com.bytedance.adsdk.ugeno.model;

import static org.junit.Assert.assertEquals;

import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DslTemplateTest {

    @Test
    public void cacheReferenceWithoutOverridesAppendsTheCachedEntry() throws Exception {
        String list = decrypt_string.decrypt(new int[]{29788, 63, 52, 53, 48, 56, 46, 57, 50});
        JSONObject root = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{2368, 52, 57, 48, 37}), decrypt_string.decrypt(new int[]{552, 107, 93, 91, 92, 71, 69, 107, 71, 69, 88, 71, 70, 77, 70, 92}))
                .put(decrypt_string.decrypt(new int[]{50849, 213, 192, 211, 198, 196, 213, 232, 197}), "card");
        // The cache value is a JSON string, not an object; after parsing, the test reads its
        // "title" field as an object field.
        JSONObject cache = new JSONObject().put("card", "{\"title\":\"Play now\"}");

        new DslTemplate(new JSONObject().put(decrypt_string.decrypt(new int[]{7398, 132, 137, 130, 159}), root), null, cache).parseRoot();

        assertEquals("Play now", root.getJSONArray(list).getJSONObject(0).getString("title"));
    }
}
