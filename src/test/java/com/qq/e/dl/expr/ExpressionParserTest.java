package com.qq.e.dl.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Template expressions. A value is taken as an expression only when it carries one of the two
 * markers, which are hidden strings; without one it stays a literal, so templates stop there. A
 * ${path} part that carries a marker is read from the data.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionParserTest {
    @Test
    public void literalsStayLiteralAndPathsReadTheData() throws Exception {
        ExpressionPart plain = ExpressionParser.parse("${name}");
        assertTrue(plain instanceof LiteralPart);
        assertEquals("${name}", plain.asString(new JSONObject().put("name", "Bob")));

        // A path that itself carries the marker is compiled and read from the data.
        String marker = decrypt_string.decrypt(new int[]{64774, 34, 125});
        ExpressionPart path = ExpressionParser.parse("${v" + marker + "}");
        assertEquals("Bob", path.asString(new JSONObject().put("v" + marker, "Bob")));
        assertNull(path.asString(new JSONObject().put("other", 1)));
    }

    @Test
    public void textBeforeABlockAndAPlainPathNameStayText() throws Exception {
        String marker = decrypt_string.decrypt(new int[]{64774, 34, 125});
        JSONObject data = new JSONObject().put("flag", true).put("shown", "Bob");
        ExpressionPart template = ExpressionParser.parse("${a}-;{${flag}?" + marker + ":no}");
        assertEquals("${a}-" + marker, template.asString(data));
        // "shown" was compiled as a path above; as a value of its own it is plain text.
        ExpressionParser.parse(";{${shown}?yes:" + marker + "}");
        assertEquals("shown", ExpressionParser.parse("shown").asString(data));
    }
}
