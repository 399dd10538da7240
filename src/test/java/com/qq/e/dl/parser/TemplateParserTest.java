/*
 * Builds JSON templates and checks what TemplateParser and TemplateCache make of them. Keys are
 * produced by decrypt_string through key(), because the parser looks its fields up under those
 * decrypted names. The first test parses a frame with two children and one style, then valid JSON
 * that is not a template, then text that is not JSON, and checks the error code each one leaves.
 * The second test shows that children which are not objects are skipped.
 */
package com.qq.e.dl.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Dynamic template parse: a JSON template becomes a ComponentModel tree. The template's keys are
 * hidden strings, so the test writes them as the tokens the decrypt stand-in gives.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateParserTest {
    private static String key(int... ints) {
        return decrypt_string.decrypt(ints);
    }

    @Test
    public void parsesTreeAndDropsBadChild() throws Exception {
        String name = key(45917, 108), id = key(7429, 51, 61), children = key(46189, 95);
        String styles = key(35283, 225, 228), kind = key(62335, 77, 70), duration = key(35408, 99, 99);
        JSONObject child = new JSONObject().put(name, "text").put("color", "red");
        JSONObject bad = new JSONObject().put("color", "blue");  // no name: dropped
        JSONObject root = new JSONObject().put(name, "frame").put(id, 5)
                .put(children, new JSONArray().put(child).put(bad))
                .put(styles, new JSONArray().put(new JSONObject().put(kind, 1).put(duration, 300)));

        TemplateParser parser = new TemplateParser();
        ComponentModel model = parser.parse(root.toString());
        assertEquals("frame", model.type);
        assertEquals(1, model.children.length);
        assertEquals("text", model.children[0].type);
        // The child takes the parent's id, 5, as its parentId.
        assertEquals(5, model.children[0].parentId);
        assertEquals("red", model.children[0].literals.get("color").asString());
        assertEquals(1, model.styles[0].type);
        assertEquals(300, model.styles[0].duration);
        // Dropping the bad child still leaves error code 107 behind, even though the parse
        // returned a model.
        assertEquals(107, parser.errorCode);

        // Valid JSON that is not a template yields null and code 102, unlike the code 100 that
        // unparseable text gives below.
        assertNull(parser.parse("{\"a\":[1, 2]}"));
        assertEquals(102, parser.errorCode);

        // The cache keeps what parses under its id and reports why the rest failed.
        TemplateCache cache = new TemplateCache();
        assertEquals("frame", cache.parse("t1", root.toString()).model.type);
        assertEquals("frame", cache.get("t1").model.type);
        // A failed parse returns null, stores nothing under the id and keeps its reason for
        // getLastError.
        assertNull(cache.parse("t2", "not json at all"));
        assertEquals(100, cache.getLastError());
        assertNull(cache.get("t2"));
    }

    @Test
    public void childrenThatAreNotObjectsAreSkipped() throws Exception {
        String name = key(45917, 108), children = key(46189, 95);
        // JSONObject.NULL and the number 7 are not objects, so only the third entry becomes a
        // child.
        JSONObject root = new JSONObject().put(name, "frame").put(children,
                new JSONArray().put(JSONObject.NULL).put(7).put(new JSONObject().put(name, "text")));

        ComponentModel model = new TemplateParser().parse(root.toString());
        assertEquals(1, model.children.length);
        assertEquals("text", model.children[0].type);
    }
}
