/*
 * Tests ExpressionParser.parse and the expressions it builds. Evaluation covers operator
 * precedence, brackets, unary minus, string concatenation, comparisons, logic, the ternary
 * operator and the keyword literals. Identifiers are read from a JSON object stored under the ROOT
 * key, and named functions run through FunctionResolver. Malformed input throws
 * ExpressionException carrying the input text.
 */
package com.bytedance.adsdk.func.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.expr.call.CallContext;
import com.bytedance.adsdk.func.FunctionResolver;
import com.bytedance.adsdk.func.error.ExpressionException;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpressionParserTest {
    // The map key JsonPathNode reads its root from, and the names FunctionResolver knows.
    private static final String ROOT = decrypt_string.decrypt(new int[]{24826, 158, 159, 156, 155, 143, 150, 142, 165, 145, 159, 131});
    private static final String FIRST_NON_EMPTY = decrypt_string.decrypt(new int[]{47399, 66, 95, 78, 84, 83});
    private static final String JSON_LOOKUP = decrypt_string.decrypt(new int[]{33151, 11, 13, 30, 17, 12, 19, 30, 11, 26});
    // The keywords true and false as KeywordLiteral names them.
    private static final String TRUE = decrypt_string.decrypt(new int[]{7222, 66, 68, 67, 83});
    private static final String FALSE = decrypt_string.decrypt(new int[]{3756, 202, 205, 192, 223, 201});

    @Test
    public void evaluatesOperatorsBracketsAndTernary() throws Exception {
        // Multiplication binds tighter: 2 * 3 = 6 first, then 1 + 6 = 7.
        assertEquals(7, (int) ExpressionParser.parse("1+2*3").evaluateJson(new JSONObject()));
        assertEquals(9, (int) ExpressionParser.parse("(1 + 2) * 3").evaluateJson(new JSONObject()));
        // A double operand gives a double result, -3 / 2.0 = -1.5, while all-integer expressions
        // evaluate to int.
        assertEquals(-1.5, (double) ExpressionParser.parse("-3/2.0").evaluateJson(new JSONObject()), 0);
        // Subtraction groups left to right: (8 - 4) - 2 = 2, not 8 - (4 - 2) = 6.
        assertEquals(2, (int) ExpressionParser.parse("8-4-2").evaluateJson(new JSONObject()));
        // Adding a number to a string concatenates.
        assertEquals("a1", ExpressionParser.parse("'a'+1").evaluateJson(new JSONObject()));
        // Both quote styles make strings, and 3 >= 2 && !(1 == 2) is true, so the first branch is
        // taken.
        assertEquals("big", ExpressionParser.parse("3>=2 && !(1==2) ? \"big\" : 'small'").evaluateJson(new JSONObject()));
        assertEquals("small", ExpressionParser.parse("1<0 || 2!=2 ? 'big' : 'small'").evaluateJson(new JSONObject()));
        // The keyword literals are joined into the text, making true && !false, which selects
        // "big".
        assertEquals("big", ExpressionParser.parse(TRUE + " && !" + FALSE + " ? 'big' : 'small'").evaluateJson(new JSONObject()));
    }

    @Test
    public void readsJsonPathsAndCallsFunctions() throws Exception {
        JSONObject data = new JSONObject().put("price", 12).put("title", "");
        // Identifiers resolve as keys of the JSON object under ROOT: 12 * 2 = 24, returned as an
        // Integer.
        Object price = ExpressionParser.parse("price*2").evaluate(Collections.singletonMap(ROOT, data));
        assertEquals(24, price);
        // The first non-empty argument: the empty title is skipped.
        Object name = ExpressionParser.parse(FIRST_NON_EMPTY + "(title,'ad')").evaluate(Collections.singletonMap(ROOT, data));
        assertEquals("ad", name);

        CallContext call = new CallContext();
        call.setName(JSON_LOOKUP);
        // With these three arguments the lookup yields its third argument, "fallback".
        call.setArguments(new Object[]{"key", "layer", "fallback"});
        assertEquals("fallback", FunctionResolver.evaluate(call));
        call.setName("unknown");
        // An unknown function name gives null instead of throwing.
        assertNull(FunctionResolver.evaluate(call));
    }

    @Test
    public void malformedExpressionsThrowExpressionException() {
        // The inputs are, in order: a dangling operator, an unclosed bracket, a number with two
        // points, an unterminated string, the unsupported ^ operator, an unfinished call, and two
        // operands with no operator between them.
        for (String bad : new String[]{"1+", "(1+2", "1.2.3", "'open", "1 ^ 2", "f(1,", "1 2"}) {
            try {
                ExpressionParser.parse(bad);
                fail(bad);
            } catch (ExpressionException expected) {
                // The exception message is the whole input text.
                assertEquals(bad, expected.getMessage());
            }
        }
    }
}
