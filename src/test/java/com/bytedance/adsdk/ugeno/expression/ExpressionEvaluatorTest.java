/*
 * Checks two paths of expression handling: evaluate returns text that has no expression markers
 * unchanged, the empty string included, and the shared engine's resolver parses a ternary
 * expression and evaluates it against a JSON data object.
 */
package com.bytedance.adsdk.ugeno.expression;

import static org.junit.Assert.assertEquals;

import com.bytedance.adsdk.ugeno.EngineHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpressionEvaluatorTest {
    @Test
    public void plainTextStaysAndTheResolverEvaluates() throws Exception {
        JSONObject data = new JSONObject().put("n", 2);
        // Text without the expression markers comes back as it is.
        assertEquals("Install", ExpressionEvaluator.evaluate("Install", data));
        assertEquals("", ExpressionEvaluator.evaluate("", data));
        // The engine's resolver is the expression parser.
        Resolver.Expression expression = EngineHolder.getInstance().getResolver().parse("2*3+1>6 ? 'big' : 'small'");
        // 2*3+1 is 7, which is greater than 6, so the ternary picks 'big'; the data object is
        // passed in, but the expression reads none of its keys.
        assertEquals("big", expression.evaluate(data));
    }
}
