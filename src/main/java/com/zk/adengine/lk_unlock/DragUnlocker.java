/*
 * Implements a drag-to-unlock control for the lock-screen engine. parseGroup reads its attributes
 * and child elements into one draggable widget (currentItem) and a list of target widgets (items),
 * then subscribes this object to the scale and pivot expressions. Touch callbacks run in the order
 * onDown, onMove, then onUp or onCancel: the cursor widget is moved and hit-tested against each
 * target, and all widgets plus the shared state field switch among normal, touch, hover and
 * unlock. Expression changes come back through onValueChanged. When a name attribute is present,
 * position, distance and state are mirrored into engine variables derived from that name.
 */
package com.zk.adengine.lk_unlock;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.AdElement;
import com.zk.adengine.lk_sdk.interfaces.Clickable;
import com.zk.adengine.lk_variable.VariableItem;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class DragUnlocker implements Expression.ExpressionListener, AdElement, Clickable {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_TOUCH = 1;
    private static final int STATE_HOVER = 2;
    private static final int STATE_UNLOCK = 3;

    protected Handler handler;
    protected LockScreenEngine engine;
    protected ArrayList<UnlockWidget> items;
    protected UnlockWidget currentItem;
    protected Expression xExpr;
    protected Expression yExpr;
    protected Expression scaleExpr;
    protected Expression pivotExpr;
    protected boolean hit;
    protected UnlockWidget hitItem;
    protected float[] points;

    /**
     * Registers itself in engine.unlockList as soon as it is built, but parseGroup must still run
     * before any touch callback, because currentItem stays null until then.
     */
    public DragUnlocker(LockScreenEngine eng) {
        this.handler = new Handler(Looper.getMainLooper());
        engine = eng;
        items = new ArrayList<UnlockWidget>();
        // no state yet, so the first setState always applies
        state = -1;
        engine.unlockList.add(this);
    }

    /**
     * Hands this unlocker to engine.updateUnlocks; it is reached only from onValueChanged when the
     * pivot expression's key arrives.
     */
    private void triggerUnlocker() {
        engine.updateUnlocks(this);
    }

    /**
     * Calls initVariables first so that name and the mirrored variables exist. It then builds four
     * expressions with defaults of 0 for the two position expressions, 1 for scale and 0 for
     * pivot. Any exception is printed and swallowed, which can leave later expressions null.
     */
    private void parseAttributes(XmlPullParser xpp) {
        try {
            initVariables(xpp);
            xExpr = new Expression(engine, null, xpp.getAttributeValue(null, decrypt_string.decrypt(new int[]{1510, 132, 137, 147, 136, 133, 131, 175, 136, 143, 146, 181, 150, 131, 131, 130})), 0.0f, null, true);
            yExpr = new Expression(engine, null, xpp.getAttributeValue(null, decrypt_string.decrypt(new int[]{10072, 58, 55, 45, 54, 59, 61, 25, 59, 59, 61, 52, 57, 44, 49, 55, 54})), 0.0f, null, true);
            scaleExpr = new Expression(engine, null, xpp.getAttributeValue(null, decrypt_string.decrypt(new int[]{58570, 188, 163, 185, 163, 168, 163, 166, 163, 190, 179})), 1.0f, null, false);
            pivotExpr = new Expression(engine, decrypt_string.decrypt(new int[]{28846, 207, 194, 217, 207, 215, 221}),
                    xpp.getAttributeValue(null, decrypt_string.decrypt(new int[]{30086, 231, 234, 241, 231, 255, 245})), 0.0f, null, false);
            String temp = xpp.getAttributeValue(null, decrypt_string.decrypt(new int[]{56697, 18, 28, 0, 41, 22, 16, 23, 13}));
            // Without this attribute points stays null, and that null is passed as-is to every
            // startSnapAnimation call.
            if (temp == null) return;
            String[] strs = temp.split(decrypt_string.decrypt(new int[]{32655, 163}));
            points = new float[strs.length];
            // Three tokens give a three-element array. A non-numeric token throws
            // NumberFormatException, which the catch below absorbs, leaving the array only partly
            // filled.
            for (int i = 0; i < strs.length; i++) {
                points[i] = Float.parseFloat(strs[i]);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void applyAmount(float amount) {
        // Only an amount of exactly 1 returns everything to normal. Any other value, including 0,
        // marks the cursor and every target as unlocked.
        if (amount == 1) {
            currentItem.setState(STATE_NORMAL);
            setState(STATE_NORMAL);
            for (UnlockWidget ea : items) {
                ea.setState(STATE_NORMAL);
            }
            // report the state to the engine
            if (name != null) {
                // The name-derived variable is set through setVariableOnUi, with one decrypted
                // value here and a different one in the unlock branch.
                engine.setVariableOnUi(name + decrypt_string.decrypt(new int[]{59550, 176, 232, 247, 237, 247, 252, 247, 242, 247, 234, 231}),
                        decrypt_string.decrypt(new int[]{15218, 67}));
            }
        } else {
            state = STATE_UNLOCK;
            currentItem.setState(STATE_UNLOCK);
            for (UnlockWidget ea : items) {
                ea.setState(STATE_UNLOCK);
            }
            if (name != null) {
                engine.setVariableOnUi(name + decrypt_string.decrypt(new int[]{59550, 176, 232, 247, 237, 247, 252, 247, 242, 247, 234, 231}),
                        decrypt_string.decrypt(new int[]{64360, 88}));
            }
        }
        setState(state);
    }

    /**
     * Null when the element has no name attribute. Every variable write is guarded on it, because
     * xVar through stateVar are only created when a name exists.
     */
    protected String name;
    protected VariableItem xVar;
    protected VariableItem yVar;
    protected VariableItem distVar;
    protected VariableItem stateVar;

    /**
     * For each of the four suffixes, reuses an engine variable with that name if one exists, and
     * otherwise creates and registers it. Elements sharing a name therefore share the same
     * VariableItem.
     */
    private void initVariables(XmlPullParser xpp) {
        String name = xpp.getAttributeValue(null, decrypt_string.decrypt(new int[]{35161, 55, 56, 52, 60}));
        this.name = name;
        if (name != null) {
            xVar = engine.variables.getVariable(name + decrypt_string.decrypt(new int[]{55409, 95, 28, 30, 7, 20, 46, 9}));
            if (xVar == null) {
                xVar = new VariableItem(engine, name + decrypt_string.decrypt(new int[]{55409, 95, 28, 30, 7, 20, 46, 9}));
                engine.variables.addVariable(xVar);
            }
            yVar = engine.variables.getVariable(name + decrypt_string.decrypt(new int[]{28949, 59, 120, 122, 99, 112, 74, 108}));
            if (yVar == null) {
                yVar = new VariableItem(engine, name + decrypt_string.decrypt(new int[]{28949, 59, 120, 122, 99, 112, 74, 108}));
                engine.variables.addVariable(yVar);
            }
            distVar = engine.variables.getVariable(name + decrypt_string.decrypt(new int[]{6641, 223, 156, 158, 135, 148, 174, 149, 152, 130, 133}));
            if (distVar == null) {
                distVar = new VariableItem(engine, name + decrypt_string.decrypt(new int[]{6641, 223, 156, 158, 135, 148, 174, 149, 152, 130, 133}));
                engine.variables.addVariable(distVar);
            }
            stateVar = engine.variables.getVariable(name + decrypt_string.decrypt(new int[]{1790, 208, 141, 138, 159, 138, 155}));
            if (stateVar == null) {
                stateVar = new VariableItem(engine, name + decrypt_string.decrypt(new int[]{1790, 208, 141, 138, 159, 138, 155}));
                engine.variables.addVariable(stateVar);
            }
        }
    }

    /**
     * Returns the expression's name, or val when the expression itself is null.
     */
    public String valueOr(Expression ex, String val) {
        return ex != null ? ex.name : val;
    }

    @Override
    public void onMove(float x, float y) {
        // update position
        updateCursor(x, y, false);
        // hit test
        hit = false;
        // Each move clears the previous hit and re-tests every target against the cursor widget's
        // current position, not the raw touch point. If several targets contain it, all are set to
        // hover but the last one in list order becomes hitItem.
        hitItem = null;
        for (UnlockWidget item : items) {
            if (item.contains(currentItem.getCurrentX(), currentItem.getCurrentY())) {
                hit = true;
                hitItem = item;
                item.setState(STATE_HOVER);
            } else {
                item.setState(STATE_TOUCH);
            }
        }
        // The cursor state and the 50 tick change only on a transition, so repeated moves inside a
        // target dispatch a single tick on entering it.
        if (hit) {
            if (currentItem.getState() != STATE_HOVER) {
                currentItem.setState(STATE_HOVER);
                setState(STATE_HOVER);
                engine.dispatchTick(50);
            }
        } else {
            if (currentItem.getState() != STATE_TOUCH) {
                currentItem.setState(STATE_TOUCH);
                setState(STATE_TOUCH);
            }
        }
    }

    /**
     * Publishes the cursor offset divided by engine.scale, plus the offset's Euclidean length. For
     * example, offsets of 30 and 40 at scale 2 give x 15, y 20 and distance 25. Each value is
     * concatenated onto a decrypted prefix, so it is stored as a string.
     */
    public void updateCursor(float x, float y, boolean absolute) {
        currentItem.moveTo(x, y, absolute);
        currentItem.updatePositions();
        if (name != null) {
            xVar.setValue(decrypt_string.decrypt(new int[]{20440}) + (currentItem.getOffsetX() / engine.scale));
            yVar.setValue(decrypt_string.decrypt(new int[]{20440}) + (currentItem.getOffsetY() / engine.scale));
            distVar.setValue(decrypt_string.decrypt(new int[]{20440}) +
                    (Math.sqrt(currentItem.getOffsetX() * currentItem.getOffsetX() +
                            currentItem.getOffsetY() * currentItem.getOffsetY()) / engine.scale));
        }
    }

    /**
     * Starts at -1 from the constructor and afterwards holds one of the four STATE_ constants.
     */
    protected int state;

    protected void setState(int state) {
        if (this.state == state) return;
        this.state = state;
        // stateVar mirrors only normal, touch and hover. An unlock value is never written here.
        if (name != null && state < STATE_UNLOCK) {
            stateVar.setValue(decrypt_string.decrypt(new int[]{20662}) + state);
        }
    }

    @Override
    public void onEvent(String key) {

    }

    /**
     * A null key carries an amount for applyAmount. A key equal to pivotExpr's name, or to a fixed
     * fallback if pivotExpr is null, triggers the engine update. All other keys are ignored.
     */
    @Override
    public void onValueChanged(String key, float amount) {
        if (key == null) {
            applyAmount(amount);
        } else {
            if (valueOr(pivotExpr, decrypt_string.decrypt(new int[]{9559, 54, 59, 32, 54, 46, 36})).equals(key)) {
                triggerUnlocker();
            }
        }
    }

    /**
     * Attributes are read from the opening tag before the parser advances, then children are
     * scanned until the end tag named tagName. A later cursor child replaces an earlier one,
     * target children are appended and unknown tags are skipped. Any child that fails to parse
     * returns false immediately, before the listeners are attached.
     */
    public boolean parseGroup(XmlPullParser xpp, String tagName) {
        String itemTag = decrypt_string.decrypt(new int[]{60919, 178, 153, 147, 167, 152, 158, 153, 131});
        String lockTag = decrypt_string.decrypt(new int[]{44408, 43, 12, 25, 10, 12, 40, 23, 17, 22, 12});
        parseAttributes(xpp);
        try {
            int eve = xpp.next();
            while (eve != XmlPullParser.END_DOCUMENT) {
                switch (eve) {
                    case XmlPullParser.START_TAG: {
                        if (xpp.getName().equals(lockTag)) {
                            currentItem = new UnlockWidget(engine);
                            if (!currentItem.parse(xpp, lockTag)) {
                                return false;
                            }
                        } else if (xpp.getName().equals(itemTag)) {
                            UnlockWidget item = new UnlockWidget(engine);
                            if (item.parse(xpp, itemTag)) {
                                items.add(item);
                            } else {
                                return false;
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG:
                        if (xpp.getName().equals(tagName)) {
                            // With exactly one target, the cursor takes that target's dragTarget.
                            // With zero or several targets it keeps its own.
                            if (items.size() == 1) {
                                currentItem.dragTarget = items.get(0).dragTarget;
                            }
                            scaleExpr.addListener(this);
                            pivotExpr.addListener(this);
                            return true;
                        }
                        break;
                }
                eve = xpp.next();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Reached when the document ends without the closing tag, or after an exception.
        return false;
    }

    @Override
    public boolean isDisabled() {
        return state == STATE_UNLOCK;
    }

    /**
     * Once unlocked, touches fall through. Otherwise only the cursor widget's area counts; targets
     * are not tested here.
     */
    @Override
    public boolean hitTest(float x, float y) {
        if (state == STATE_UNLOCK) {
            return false;
        }
        return currentItem.contains(x, y);
    }

    @Override
    public void onSingleTap() {

    }

    @Override
    public void onCancel(float x, float y) {
        // Snaps back toward the x and y expression values, the same as a release outside any
        // target.
        currentItem.startSnapAnimation(xExpr.getValue(), yExpr.getValue(), this, points);
    }

    @Override
    public void onCommand(String cmd) {
        applyState(cmd);
    }

    /**
     * Exact float comparison, so only a pivot value of exactly 1 counts as unlocked.
     */
    public boolean isUnlocked() {
        return pivotExpr.getValue() == 1;
    }

    public void reset() {
        // The snap-back ends here even when the unlock state leaves the widgets unchanged.
        engine.animating = false;
        // Unlocked widgets keep their state; only widgets that are not unlocked return to normal.
        if (state != STATE_UNLOCK) {
            currentItem.setState(STATE_NORMAL);
            for (UnlockWidget ea : items) {
                ea.setState(STATE_NORMAL);
            }
            setState(STATE_NORMAL);
        }
    }

    @Override
    public void onUp(float x, float y) {
        // hit and hitItem still hold the result of the last onMove. A target under the cursor is
        // launched; otherwise only a tick is dispatched.
        if (hit) {
            hitItem.launch();
        } else {
            engine.dispatchTick(50);
        }
        // In hover, the snap is posted to the main looper 100 ms later with the fixed target (-1,
        // 0) instead of the expression values.
        if (state == STATE_HOVER) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentItem.startSnapAnimation(-1, 0, DragUnlocker.this, points);
                }
            }, 100);
        } else {
            currentItem.startSnapAnimation(xExpr.getValue(), yExpr.getValue(), this, points);
        }
    }

    /**
     * Handles three commands: the first resets to normal, the second unlocks, and the third
     * toggles through onValueChanged with a null key. From normal it passes 0, which applyAmount
     * treats as unlock; from any other state it passes 1, which resets to normal. Other commands
     * are ignored.
     */
    @Override
    public void applyState(String cmd) {
        if (cmd.equals(decrypt_string.decrypt(new int[]{4401, 69, 67, 68, 84}))) {
            currentItem.setState(STATE_NORMAL);
            for (UnlockWidget ea : items) {
                ea.setState(STATE_NORMAL);
            }
            // send
            if (name != null) {
                engine.setVariableOnUi(name + decrypt_string.decrypt(new int[]{41214, 208, 136, 151, 141, 151, 156, 151, 146, 151, 138, 135}),
                        decrypt_string.decrypt(new int[]{16685, 28}));
            }
            setState(STATE_NORMAL);
        } else if (cmd.equals(decrypt_string.decrypt(new int[]{48123, 157, 154, 151, 136, 158}))) {
            currentItem.setState(STATE_UNLOCK);
            for (UnlockWidget ea : items) {
                ea.setState(STATE_UNLOCK);
            }
            if (name != null) {
                engine.setVariableOnUi(name + decrypt_string.decrypt(new int[]{41214, 208, 136, 151, 141, 151, 156, 151, 146, 151, 138, 135}),
                        decrypt_string.decrypt(new int[]{30518, 6}));
            }
            setState(STATE_UNLOCK);
        } else if (cmd.equals(decrypt_string.decrypt(new int[]{45326, 122, 97, 105, 105, 98, 107}))) {
            onValueChanged(null, state == STATE_NORMAL ? 0 : 1);
        }
    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Puts every widget in touch, then records the press point as the cursor's drag origin, which
     * later onMove offsets are measured from, and dispatches a tick.
     */
    @Override
    public void onDown(float x, float y) {
        currentItem.setState(STATE_TOUCH);
        for (UnlockWidget ea : items) {
            ea.setState(STATE_TOUCH);
        }
        setState(STATE_TOUCH);
        currentItem.setOrigin(x, y);
        engine.dispatchTick(50);
    }
}
