/*
 * Evaluates Expression and ExpressionTerm objects on a LockScreenEngine built over a wrapped
 * application context. Arithmetic follows normal precedence, and comparisons and logic yield 1 or
 * 0. Variables are read through the engine's store and scale, and a following listener hears new
 * values. A conditional term picks a branch or falls back to its single argument. Each test builds
 * a fresh engine, so scale and variables do not carry over.
 */
package com.zk.adengine.lk_expression;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdkwrapper.AdEngineBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine's expression evaluator: precedence, logic, variables and change notices.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {
    /**
     * The engine asks getSystemService for this token, and the wrapped context answers it with the
     * window service.
     */
    private static final String WINDOW_TOKEN = "sa16f7b56ebeba061";
    private static final String CONDITION = "s6207ee14f8fc1801"; // conditional term's name

    private LockScreenEngine engine() {
        // Any other name passes through unchanged, so only the engine's token is remapped.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(WINDOW_TOKEN.equals(name) ? Context.WINDOW_SERVICE : name);
            }
        };
        return new LockScreenEngine(context, new AdEngineBridge(context, 1, 1080, 1920));
    }

    private float eval(LockScreenEngine engine, String source) {
        // The helper uses no name, a default of -1, no listener and the final flag false, so only
        // the parsed value is returned.
        return new Expression(engine, null, source, -1, null, false).getValue();
    }

    @Test
    public void operatorsFollowPrecedence() {
        LockScreenEngine engine = engine();
        // Multiplication binds first: 3*4 is 12, plus 2 gives 14 rather than 20.
        assertEquals(14f, eval(engine, "2+3*4"), 0);
        // The parenthesised sum 5 is negated to -5, then times 4 gives -20.
        assertEquals(-20f, eval(engine, "-(2+3)*4"), 0);
        assertEquals(1f, eval(engine, "7%3"), 0);
        // 1+1==2 is 1 and !(3<2) is 1, so && gives 1, and || 0 keeps 1.
        assertEquals(1f, eval(engine, "1+1==2 && !(3<2) || 0"), 0);
        // 2>=3 and 1!=1 are both false, so the result is 0.
        assertEquals(0f, eval(engine, "2>=3 || 1!=1"), 0);
        // No source: the default, and no tree.
        Expression empty = new Expression(engine, null, null, 5, null, false);
        assertEquals(5f, empty.getValue(), 0);
        assertEquals(null, empty.root);
    }

    @Test
    public void variablesAreReadScaledAndFollowed() {
        LockScreenEngine engine = engine();
        // With scale 2, the expected values are three times w: 30 when w is 10 and 12 when w is 4.
        engine.scale = 2f;
        engine.variables.setValue("w", "10");
        final float[] heard = {0};
        Expression e = new Expression(engine, "width", "#w+@w/2", 0, new Expression.ExpressionListener() {
            @Override
            public void onValueChanged(String name, float value) {
                heard[0] = value;
            }
        }, true);
        assertEquals(30f, e.getValue(), 0);
        engine.variables.setValue("w", "4");
        // Reading again after the variable changes gives the new value, and the listener, enabled
        // by the true flag, has already heard 12.
        assertEquals(12f, e.getValue(), 0);
        assertEquals(12f, heard[0], 0);
        // Text that is no number reads as 0.
        engine.variables.setValue("w", "abc");
        assertEquals(0f, e.getValue(), 0);
    }

    @Test
    public void conditionalTermFallsBackToItsDefault() {
        LockScreenEngine engine = engine();
        assertEquals("yes", new ExpressionTerm(engine, CONDITION + "(1,yes,no)", null).getValue());
        assertEquals("no", new ExpressionTerm(engine, CONDITION + "(0,yes,no)", null).getValue());
        // With a single argument there are no branches to choose from, so the term returns that
        // argument.
        assertEquals("no", new ExpressionTerm(engine, CONDITION + "(no)", null).getValue());
    }
}
