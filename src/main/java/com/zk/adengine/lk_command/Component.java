/*
 * Interactive rectangular region built from XML. parseAttributes creates the left, top, width,
 * height and alpha expressions with this object as their listener and computes bounds. It then
 * reads child command groups and optional enter and exit unlock layers until the end tag, then
 * shows the enter layer, dismisses the exit layer and registers with the parent view. Gestures run
 * the child groups whose name matches that gesture. Alpha changes toggle hidden, and other
 * expression changes recompute bounds.
 */
package com.zk.adengine.lk_command;

import android.graphics.RectF;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.AdElement;
import com.zk.adengine.lk_sdk.interfaces.Clickable;
import com.zk.adengine.lk_unlock.UnlockLayer;
import com.zk.adengine.lk_view.LkGroupView;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class Component implements Expression.ExpressionListener, Clickable, AdElement {
    protected LockScreenEngine context;
    /**
     * Hit area offset by the parent view's position. It stays empty until updateBounds runs with
     * all four size expressions present.
     */
    protected RectF bounds;
    protected Expression left;
    protected Expression top;
    protected Expression width;
    protected Expression height;
    protected Expression alpha;

    protected String name;
    protected boolean hidden;

    protected ArrayList<CommandGroup> children;
    protected LkGroupView parentView;
    protected UnlockLayer enterUnlock;
    protected UnlockLayer exitUnlock;

    public Component(LockScreenEngine engine) {
        this.context = engine;
        bounds = new RectF();
        children = new ArrayList();
    }

    /**
     * Called for each start tag inside the component. A group is kept only if its own parse
     * succeeds, and a failed unlock layer parse leaves the field null so gesture code skips it.
     * setParentGroup uses parentView, so setParentView must be called before parseAttributes.
     */
    private void parseChild(XmlPullParser parser) {
        String tagname = parser.getName();
        if (decrypt_string.decrypt(new int[]{41072, 36, 2, 25, 23, 23, 21, 2}).equals(tagname)) {
            CommandGroup group = new CommandGroup(context);
            if (group.parse(parser, decrypt_string.decrypt(new int[]{41072, 36, 2, 25, 23, 23, 21, 2}))) {
                children.add(group);
            }
        } else if (parser.getName().equals(decrypt_string.decrypt(new int[]{32120, 54, 23, 10, 21, 25, 20}))) {
            enterUnlock = new UnlockLayer(context);
            enterUnlock.setParentGroup(parentView);
            if (!enterUnlock.parseUntil(parser, decrypt_string.decrypt(new int[]{32120, 54, 23, 10, 21, 25, 20}))) {
                enterUnlock = null;
            }
        } else if (parser.getName().equals(decrypt_string.decrypt(new int[]{47664, 96, 66, 85, 67, 67, 85, 84}))) {
            exitUnlock = new UnlockLayer(context);
            exitUnlock.setParentGroup(parentView);
            if (!exitUnlock.parseUntil(parser, decrypt_string.decrypt(new int[]{47664, 96, 66, 85, 67, 67, 85, 84}))) {
                exitUnlock = null;
            }
        }
    }

    public String textOrDefault(Expression expression, String value) {
        // onValueChanged uses this to recognise changes to alpha's own variable.
        return expression != null ? expression.name : value;
    }

    /**
     * Example: left 10, top 20, width 100 and height 50 with the parent at (5, 5) give bounds (15,
     * 25, 115, 75). If any of the four expressions is null, the old bounds stay.
     */
    public void updateBounds() {
        if (left == null || top == null || width == null || height == null) {
            return;
        }
        bounds.set(left.getValue(), top.getValue(), left.getValue() + width.getValue(), top.getValue() + height.getValue());
        if (parentView != null) {
            bounds.offset(parentView.getX(), parentView.getY());
        }
    }

    @Override
    public void onDown(float x, float y) {

    }

    public void setParentView(LkGroupView parentView) {
        this.parentView = parentView;
    }

    @Override
    public void onEvent(String event) {

    }

    @Override
    public void onValueChanged(String variableName, float value) {
        if (variableName != null && variableName.equals(textOrDefault(alpha, decrypt_string.decrypt(new int[]{62945, 151, 136, 146,
                136, 131, 136, 141, 136, 149, 152})))) {
            // Any value that is not strictly positive hides the component, including 0, negatives
            // and NaN.
            hidden = !(value > 0);
        } else {
            updateBounds();
        }
    }

    public boolean parseAttributes(XmlPullParser parser, String endTag) {
        try {
            name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{32744, 134, 137, 133, 141}));
            left = new Expression(context, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{31356, 4})), 0, this, true);
            top = new Expression(context, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{28903, 158})), 0, this, true);
            width = new Expression(context, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{50380, 187})), 0, this, true);
            height = new Expression(context, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{22065, 89})), 0, this, true);
            alpha = new Expression(context, decrypt_string.decrypt(new int[]{24015, 185, 166, 188, 166, 173, 166, 163, 166, 187, 182}), parser.getAttributeValue(
                    null, decrypt_string.decrypt(new int[]{46546, 164, 187, 161, 187, 176, 187, 190, 187, 166, 171})), 1, this, false);
            // Bounds are computed once here from the initial expression values.
            updateBounds();

            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        parseChild(parser);
                        break;
                    case XmlPullParser.END_TAG:
                        // Only the matching end tag finishes; end tags with other names are
                        // skipped. Reaching the document end, or any Throwable, returns false
                        // without registering with the parent.
                        if (parser.getName().equals(endTag)) {
                            if (enterUnlock != null) {
                                enterUnlock.show();
                            }
                            if (exitUnlock != null) {
                                exitUnlock.dismiss(true);
                            }
                            if (parentView != null) {
                                parentView.addCommand(this);
                            }
                            return true;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public boolean isDisabled() {
        if (hidden) {
            return true;
        }
        if (parentView != null) {
            // Any parent scale other than exactly 1, such as 0.99, counts as disabled.
            return parentView.getScale() != 1;
        }
        return false;
    }

    @Override
    public boolean hitTest(float x, float y) {
        // RectF.contains treats the right and bottom edges as outside and returns false for an
        // empty rectangle, so bounds that were never computed can't be hit.
        return bounds.contains(x, y);
    }

    @Override
    public void onSingleTap() {
        // Only groups whose name equals this gesture's fixed name run; unnamed groups never run
        // from any gesture.
        for (CommandGroup group : children) {
            if (group.name != null && group.name.equals(decrypt_string.decrypt(new int[]{24323, 96, 111, 106, 96, 104}))) {
                group.execute();
            }
        }
        // Exit is dismissed before enter is shown, the same order used at the end of parsing.
        if (exitUnlock != null) {
            exitUnlock.dismiss(true);
        }
        if (enterUnlock != null) {
            enterUnlock.show();
        }
    }

    @Override
    public void onMove(float x, float y) {

    }

    @Override
    public void onCommand(String command) {
        // Command's onCommand action reaches applyState through here.
        applyState(command);
    }

    @Override
    public void onUp(float x, float y) {
        for (CommandGroup group : children) {
            if (group.name != null && group.name.equals(decrypt_string.decrypt(new int[]{9488, 101, 96}))) {
                group.execute();
            }
        }
        if (exitUnlock != null) {
            exitUnlock.dismiss(true);
        }
        if (enterUnlock != null) {
            enterUnlock.show();
        }
    }

    @Override
    public void applyState(String state) {
        // Three fixed states show, hide or toggle the component. Any other state is ignored, and a
        // null state throws NullPointerException.
        if (state.equals(decrypt_string.decrypt(new int[]{1903, 27, 29, 26, 10}))) {
            hidden = false;
        } else if (state.equals(decrypt_string.decrypt(new int[]{31325, 59, 60, 49, 46, 56}))) {
            hidden = true;
        } else if (state.equals(decrypt_string.decrypt(new int[]{11539, 103, 124, 116, 116, 127, 118}))) {
            hidden = !hidden;
        }
    }

    @Override
    public void onDoubleTap() {
        for (CommandGroup group : children) {
            // Double tap runs the matching groups but leaves the unlock layers unchanged.
            if (group.name != null && group.name.equals(decrypt_string.decrypt(new int[]{57355, 111, 100, 126, 105, 103, 110}))) {
                group.execute();
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onCancel(float x, float y) {
        for (CommandGroup group : children) {
            if (group.name != null && group.name.equals(decrypt_string.decrypt(new int[]{7253, 49, 58, 34, 59}))) {
                group.execute();
            }
        }
        if (exitUnlock != null) {
            // Cancel restores the layers to their initial state: exit dismissed, enter shown.
            exitUnlock.dismiss(true);
        }
        if (enterUnlock != null) {
            enterUnlock.show();
        }
    }

}
