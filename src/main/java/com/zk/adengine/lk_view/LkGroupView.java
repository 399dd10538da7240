/*
 * Builds a tree of lock-screen display groups from XML and keeps derived position, rotation, alpha
 * and scale values in step as expressions change. parseFromXml turns this group's attributes into
 * Expression objects, then hands each child start tag to a handler registered in initHandlers.
 * Each handler builds a sprite, view, label, clip, nested group, command, unlocker or animation
 * and usually records it with the shared LockScreenEngine. Children link back through
 * setParentGroup, and the getters add or multiply their own values with the parent's result up the
 * chain. Expression changes reach onValueChanged and are passed on to children as events, and
 * visibility changes also pause or resume this group's animations and switch its unlockers.
 */
package com.zk.adengine.lk_view;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.zk.adengine.lk_animation.AlphaAnimation;
import com.zk.adengine.lk_animation.Animation;
import com.zk.adengine.lk_animation.RotateAnimation;
import com.zk.adengine.lk_animation.TranslateAnimation;
import com.zk.adengine.lk_command.Component;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.AdComponent;
import com.zk.adengine.lk_sdk.interfaces.AdElement;
import com.zk.adengine.lk_sdk.interfaces.Callback;
import com.zk.adengine.lk_unlock.DragUnlocker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * Serves both as a listener on its own expressions and as a node that children reach through
 * parentGroup; events flow down through dispatchEvent and onCommand, while computed values flow up
 * through the recursive getters.
 */
public class LkGroupView implements Expression.ExpressionListener, AdComponent, AdElement {

    /**
     * Maps a child start-tag name to the parse method for that kind of child; it is filled once by
     * initHandlers from the constructor.
     */
    protected HashMap<String, Callback<XmlPullParser, Void>> elementHandlers;
    protected LockScreenEngine engineUtil;
    /**
     * The extra rotations are set from outside through the setExtraRotation methods and added on
     * top of the expression values in the rotation getters; they stay 0 until set.
     */
    private float extraRotation;
    private float extraRotationX;

    private float extraRotationY;
    /**
     * Starts at 255 in the constructor, so getAlphaTotal's multiply-then-divide by 255 leaves the
     * expression alpha unchanged until setExtraAlpha lowers it.
     */
    private float extraAlpha;

    /**
     * Multiplied into getScale, so a value of 0 here makes this group's scale 0, and every
     * descendant whose scale reads it through parentGroup gets 0 as well.
     */
    protected Expression visibilityExpression;
    /**
     * Read only in parseSprite to choose how a sprite is attached; it is built before the child
     * loop in parseFromXml, so it is non-null when that handler runs.
     */
    private Expression scaleExpression;
    protected Expression activeExpression;
    /**
     * A plain number evaluated once at parse time with default 1, not a live expression; only
     * setActive changes it later, and getScale multiplies it in.
     */
    private float activeScale;
    protected Expression xOffsetExpression;
    protected Expression yOffsetExpression;
    protected Expression widthExpression;
    protected Expression heightExpression;
    protected Expression alphaExpression;
    private Expression rotationExpression;
    private Expression rotationXExpression;
    private Expression rotationYExpression;
    /**
     * Null for the root group; every recursive getter stops there and uses its neutral value (0
     * for offsets and rotations, 1 for scale and alpha).
     */
    private LkGroupView parentGroup;

    /**
     * Filled by children calling setParentGroup on this group; every event this group dispatches
     * or forwards goes to each entry in insertion order.
     */
    protected ArrayList<AdComponent> children;
    /**
     * Animations created by this group's own child tags, also registered with the engine; start,
     * stop and resumeAnimations act only on this list.
     */
    private ArrayList<Animation> animations;
    private ArrayList<DragUnlocker> unlocks;
    /**
     * Filled only through addCommand; each entry's bounds are refreshed whenever this group's
     * position changes.
     */
    private ArrayList<Component> commands;
    /**
     * Sprites that need no separate view; they are only stored here, without tag, parent link or
     * variable-map entry.
     */
    protected ArrayList<CanvasHost> subGroups;
    protected String name;
    /**
     * offsetX/offsetY come from setExtraTranslation and translateX/translateY from onDrag; getX
     * and getY add both pairs, so the two sources combine rather than replace each other.
     */
    private float offsetX;
    protected float offsetY;

    private float translateX;
    private float translateY;
    /**
     * Copied onto every child built during parsing, so it must be set before parseFromXml for
     * children to receive it.
     */
    protected Object tag;

    /**
     * The lists and extraAlpha must exist before initHandlers, because handlers run during parsing
     * and write into them.
     */
    public LkGroupView(LockScreenEngine engine) {
        this.engineUtil = engine;
        this.children = new ArrayList();
        this.extraAlpha = 255.0f;
        this.animations = new ArrayList();
        this.unlocks = new ArrayList();
        this.commands = new ArrayList();
        this.subGroups = new ArrayList();
        initHandlers();
    }

    /**
     * Unlike addSubGroup, gives the sprite this group's tag and parent link and exposes it in the
     * engine's variable map when it has a name.
     */
    private void addGroupView(CanvasHost groupView) {
        groupView.setTag(this.tag);
        groupView.setParentGroup(this);
        if (groupView.getName() != null) {
            this.engineUtil.variableMap.put(groupView.getName(), groupView);
        }
    }

    /**
     * Registration happens only when parse succeeds: the engine list drives the animation, and the
     * local list lets this group pause and resume it.
     */
    private void parseAnimation(XmlPullParser parser) {
        AlphaAnimation alpha = new AlphaAnimation(this);
        if (alpha.parse(parser)) {
            this.engineUtil.addAnimation(alpha);
            this.animations.add(alpha);
        }
    }

    private void addSubGroup(CanvasHost groupElementView) {
        subGroups.add(groupElementView);
    }

    /**
     * A parsed command goes into the engine's commandList and, if named, into the variable map; it
     * is not added to this group's own commands list here.
     */
    private void parseCommand(XmlPullParser parser) {
        Component command = new Component(this.engineUtil);
        command.setParentView(this);
        if (command.parseAttributes(parser, decrypt_string.decrypt(new int[]{60021, 55, 0, 1, 1, 26, 27}))) {
            this.engineUtil.commandList.add(command);
            if (command.getName() != null) {
                this.engineUtil.variableMap.put(command.getName(), command);
            }
        }
    }

    /**
     * Tag and parent are attached only after inflate succeeds, so a failed child is neither linked
     * nor named; the second argument is the end-tag name the child parses up to.
     */
    private void parseView(XmlPullParser parser) {
        AdLayout view = new AdLayout(this.engineUtil);
        if (view.inflate(parser, decrypt_string.decrypt(new int[]{8518, 0, 52, 39, 43, 35}))) {
            view.setTag(this.tag);
            view.setParentGroup(this);
            if (view.getName() != null) {
                this.engineUtil.variableMap.put(view.getName(), view);
            }
        }
    }

    /**
     * The tag is set before parsing, unlike other children, because the nested group's own
     * children copy its tag while parseFromXml runs; the parent link follows only on success.
     */
    private void parseGroup(XmlPullParser parser) {
        LkGroupView group = new LkGroupView(this.engineUtil);
        group.setTag(this.tag);
        if (group.parseFromXml(parser, decrypt_string.decrypt(new int[]{38666, 77, 120, 101, 127, 122}))) {
            group.setParentGroup(this);
            if (group.getName() != null) {
                this.engineUtil.variableMap.put(group.getName(), group);
            }
        }
    }

    /**
     * Only a scale value of exactly 1 combined with an empty xfermode keeps a sprite in subGroups;
     * for example, scale 0.5, or scale 1 with any xfermode, sends it through addGroupView.
     */
    private void parseSprite(XmlPullParser parser) {
        CanvasHost canvasHost = new CanvasHost(this.engineUtil);
        if (canvasHost.inflate(parser, decrypt_string.decrypt(new int[]{42247, 78, 106, 102, 96, 98}))) {
            // Scaled sprites or sprites with an xfermode become separate views; the rest are drawn by the group.
            if (this.scaleExpression.getValue() != 1.0f || !TextUtils.isEmpty(canvasHost.getXfermode())) {
                addGroupView(canvasHost);
            } else {
                this.addSubGroup(canvasHost);
            }
        }
    }

    private void parseLabel(XmlPullParser parser) {
        DigitView digitView = new DigitView(this.engineUtil);
        if (digitView.inflate(parser, decrypt_string.decrypt(new int[]{26362, 179, 151, 155, 157, 159, 180, 143, 151, 152, 159, 136}))) {
            digitView.setTag(this.tag);
            digitView.setParentGroup(this);
            if (digitView.getName() != null) {
                this.engineUtil.variableMap.put(digitView.getName(), digitView);
            }
        }
    }

    private void parseMove(XmlPullParser parser) {
        TranslateAnimation move = new TranslateAnimation(this);
        if (move.parse(parser)) {
            this.engineUtil.addAnimation(move);
            this.animations.add(move);
        }
    }

    private void parseTween(XmlPullParser parser) {
        RotateAnimation rotate = new RotateAnimation(this);
        if (rotate.parse(parser)) {
            this.engineUtil.addAnimation(rotate);
            this.animations.add(rotate);
        }
    }

    /**
     * A successful unlocker is registered like a command in the engine and also kept locally, so
     * visibility changes in onValueChanged can switch its state.
     */
    private void parseUnlock(XmlPullParser parser) {
        DragUnlocker unlock = new DragUnlocker(this.engineUtil);
        if (unlock.parseGroup(parser, decrypt_string.decrypt(new int[]{55784, 187, 132, 129, 140, 141, 154}))) {
            this.engineUtil.commandList.add(unlock);
            if (unlock.getName() != null) {
                this.engineUtil.variableMap.put(unlock.getName(), unlock);
            }
            this.unlocks.add(unlock);
        }
    }

    private void parseClip(XmlPullParser parser) {
        ClipView clipView = new ClipView(this.engineUtil);
        if (clipView.inflate(parser, decrypt_string.decrypt(new int[]{37663, 75, 122, 103, 107}))) {
            clipView.setTag(this.tag);
            clipView.setParentGroup(this);
            if (clipView.getName() != null) {
                this.engineUtil.variableMap.put(clipView.getName(), clipView);
            }
        }
    }
    /**
     * Starts only the animations this group created itself; children are not asked to start.
     */
    @Override
    public void start() {
        for (Animation animation : this.animations) {
            animation.start();
        }
    }

    public void addCommand(Component command) {
        this.commands.add(command);
    }

    public void addChild(AdComponent child) {
        this.children.add(child);
    }

    /**
     * Sets both directions of the link, so calling this twice with the same parent puts this group
     * in the parent's children list twice; a null argument throws a NullPointerException.
     */
    public void setParentGroup(LkGroupView parentGroup) {
        this.parentGroup = parentGroup;
        parentGroup.addChild((AdComponent) this);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Two fixed state strings are recognised, one pausing the animations and one resuming them;
     * any other string is ignored.
     */
    @Override
    public void onEvent(String state) {
        if (state.equals(decrypt_string.decrypt(new int[]{48342, 166, 186, 183, 175}))) {
            stop();
        } else if (state.equals(decrypt_string.decrypt(new int[]{30022, 53, 50, 41, 54}))) {
            resumeAnimations();
        }
    }

    /**
     * Every expression change is first forwarded to all children under the same field name, so
     * they can recompute values that depend on this group; specific names then trigger extra work
     * below.
     */
    @Override
    public void onValueChanged(String fieldPath, float newValue) {
        for (AdComponent child : this.children) {
            child.dispatchEvent(fieldPath);
        }
        // These two field names mark a position change, after which the attached commands
        // recompute their bounds.
        if (fieldPath.equals(decrypt_string.decrypt(new int[]{20766, 102}))
                || fieldPath.equals(decrypt_string.decrypt(new int[]{52215, 142}))) {
            for (Component command : this.commands) {
                command.updateBounds();
            }
        }
        if (fieldPath.equals(decrypt_string.decrypt(new int[]{59810, 212, 203, 209, 203, 192, 203, 206, 203, 214, 219}))) {
            // getScale also includes the parent's scale and activeScale, so a group whose own
            // visibility is 1 still counts as hidden when an ancestor's visibility or activeScale
            // is 0.
            if (getScale() != 0.0f) {
                resumeAnimations();
                for (DragUnlocker unlock : this.unlocks) {
                    unlock.applyState(decrypt_string.decrypt(new int[]{46562, 150, 144, 151, 135}));
                }
            } else {
                stop();
                for (DragUnlocker unlock : this.unlocks) {
                    unlock.applyState(decrypt_string.decrypt(new int[]{46795, 173, 170, 167, 184, 174}));
                }
            }
            // Publishes the current combined scale to a UI variable named after this group plus a
            // fixed suffix, as a string made by appending the float to a fixed prefix; unnamed
            // groups publish nothing.
            if (this.name != null) {
                this.engineUtil.setVariableOnUi(this.name + decrypt_string.decrypt(new int[]{11281, 63, 103, 120, 98, 120, 115, 120, 125, 120, 101, 104}), decrypt_string.decrypt(new int[]{54134}) + getScale());
            }
        }
    }

    /**
     * Defaults are 0 for position, size, rotation, scale and active, 255 for alpha, and 1 for
     * visibility and activeScale. Width, height and rotation fall back to a second attribute name
     * when the first is absent. Returns false if the document ends before endTag or if anything
     * throws, and attachExpressions runs only on success.
     */
    public boolean parseFromXml(XmlPullParser parser, String endTag) {
        try {
            this.name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{13959, 233, 230, 234, 226}));
            this.xOffsetExpression = new Expression(this.engineUtil, decrypt_string.decrypt(new int[]{25448, 16}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{21791, 103})), 0.0f, null, true);
            this.yOffsetExpression = new Expression(this.engineUtil, decrypt_string.decrypt(new int[]{8330, 243}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{46325, 140})), 0.0f, null, true);
            String width = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{44949, 226}));
            if (width == null) {
                width = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{23000, 175, 177, 188, 172, 176}));
            }
            this.widthExpression = new Expression(this.engineUtil, decrypt_string.decrypt(new int[]{44214, 193, 223, 210, 194, 222}), width, 0.0f, null, true);
            String height = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{41512, 64}));
            if (height == null) {
                height = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{43856, 56, 53, 57, 55, 56, 36}));
            }
            this.heightExpression = new Expression(this.engineUtil, decrypt_string.decrypt(new int[]{16116, 156, 145, 157, 147, 156, 128}), height, 0.0f, null, true);
            this.alphaExpression = new Expression(this.engineUtil, decrypt_string.decrypt(new int[]{23772, 189, 176, 172, 180, 189}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{45120, 33, 44, 48, 40, 33})), 255.0f, null, false);
            String rotation = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{48903, 117, 104, 115, 102, 115, 110, 104, 105}));
            if (rotation == null) {
                rotation = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{9720, 153, 150, 159, 148, 157}));
            }
            this.rotationExpression = new Expression(this.engineUtil, decrypt_string.decrypt(new int[]{28038, 244, 233, 242, 231, 242, 239, 233, 232}), rotation, 0.0f, null, false);
            this.rotationXExpression = new Expression(this.engineUtil, decrypt_string.decrypt(new int[]{49762, 16, 13, 22, 3, 22, 11, 13, 12, 58}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{59749, 23, 10, 17, 4, 17, 12, 10, 11, 61})), 0.0f, null, false);
            this.rotationYExpression = new Expression(this.engineUtil, decrypt_string.decrypt(new int[]{63013, 87, 74, 81, 68, 81, 76, 74, 75, 124}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{65071, 93, 64, 91, 78, 91, 70, 64, 65, 118})), 0.0f, null, false);
            // Evaluated immediately and the expression is discarded, so later changes to the
            // variables it refers to do not update activeScale.
            this.activeScale = new Expression(this.engineUtil, decrypt_string.decrypt(new int[]{64100, 5, 7, 16, 13, 18, 1}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{49925, 100, 102, 113, 108, 115, 96})), 1.0f, null, false).getValue();
            this.visibilityExpression = new Expression(this.engineUtil, decrypt_string.decrypt(new int[]{43720, 190, 161, 187, 161, 170, 161, 164, 161, 188, 177}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{20197, 147, 140, 150, 140, 135, 140, 137, 140, 145, 156})), 1.0f, null, false);
            this.scaleExpression = new Expression(this.engineUtil, decrypt_string.decrypt(new int[]{41725, 145, 156, 132, 152, 143, 152, 153}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{60387, 143, 130, 154, 134, 145, 134, 135})), 0.0f, null, false);
            this.activeExpression = new Expression(this.engineUtil, decrypt_string.decrypt(new int[]{62398, 221, 210, 215, 206}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{25171, 48, 63, 58, 35})), 0.0f, null, false);
            // Read child elements until the matching end tag (1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG).
            while (true) {
                int eventType = parser.next();
                if (eventType != 1) {
                    if (eventType != 2) {
                        if (eventType != 3) {
                            continue;
                        } else if (parser.getName().equals(endTag)) {
                            break;
                        }
                    } else {
                        // Tags without a handler are skipped without error; a handler receives the
                        // parser positioned on the child's start tag.
                        Callback<XmlPullParser, Void> handler = this.elementHandlers.get(parser.getName());
                        if (handler != null) {
                            handler.call(parser);
                        }
                    }
                } else {
                    return false;
                }
            }
            // Listeners are attached only after every child exists, so changes raised while
            // children are still being built are not delivered here.
            attachExpressions();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * scaleExpression and activeExpression are not listened to, so changes to them never reach
     * onValueChanged.
     */
    public void attachExpressions() {
        this.xOffsetExpression.addListener(this);
        this.yOffsetExpression.addListener(this);
        this.widthExpression.addListener(this);
        this.heightExpression.addListener(this);
        this.alphaExpression.addListener(this);
        this.rotationExpression.addListener(this);
        this.rotationXExpression.addListener(this);
        this.rotationYExpression.addListener(this);
        this.visibilityExpression.addListener(this);
    }

    /**
     * Returns a 0–255 value rounded by adding 0.5 and truncating. For example, own alpha 200,
     * parent total 128 and extraAlpha 255 give 200 × 0.50196 × 255 / 255 = 100.39, then 100.89,
     * which truncates to 100.
     */
    public float getAlphaTotal() {
        float parentAlpha = 1.0f;
        if (this.parentGroup != null) {
            parentAlpha = this.parentGroup.getAlphaTotal() / 255.0f;
        }
        return (float) ((int) ((((this.alphaExpression.getValue() * parentAlpha) * this.extraAlpha) / 255.0f) + 0.5f));
    }

    /**
     * A group has no reaction of its own and only passes the event to each child.
     */
    @Override
    public void dispatchEvent(String eventType) {
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((AdComponent) it.next()).dispatchEvent(eventType);
        }
    }

    /**
     * Returns the live list, so adding to or removing from it changes who receives dispatched
     * events.
     */
    public ArrayList<AdComponent> getChildren() {
        return this.children;
    }

    /**
     * Only children that also implement AdElement receive the command; the rest are skipped
     * silently.
     */
    @Override
    public void onCommand(String command) {
        for (AdComponent child : this.children) {
            if (child instanceof AdElement) {
                ((AdElement) child).onCommand(command);
            }
        }
    }

    /**
     * Registers ten tag names, each bound to one private parse method; the key strings are decoded
     * once per group instance.
     */
    protected void initHandlers() {
        this.elementHandlers = new HashMap();
        this.elementHandlers.put(decrypt_string.decrypt(new int[]{35028, 157, 185, 181, 179, 177}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser p) {
                LkGroupView.this.parseSprite(p);
                return null;
            }
        });
        this.elementHandlers.put(decrypt_string.decrypt(new int[]{23129, 31, 43, 56, 52, 60}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser p) {
                LkGroupView.this.parseView(p);
                return null;
            }
        });
        this.elementHandlers.put(decrypt_string.decrypt(new int[]{5268, 192, 241, 236, 224}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser p) {
                LkGroupView.this.parseClip(p);
                return null;
            }
        });
        this.elementHandlers.put(decrypt_string.decrypt(new int[]{37630, 183, 147, 159, 153, 155, 176, 139, 147, 156, 155, 140}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser p) {
                LkGroupView.this.parseLabel(p);
                return null;
            }
        });
        this.elementHandlers.put(decrypt_string.decrypt(new int[]{26174, 109, 82, 87, 90, 91, 76}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser p) {
                LkGroupView.this.parseUnlock(p);
                return null;
            }
        });
        this.elementHandlers.put(decrypt_string.decrypt(new int[]{8459, 73, 126, 127, 127, 100, 101}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser p) {
                LkGroupView.this.parseCommand(p);
                return null;
            }
        });
        this.elementHandlers.put(decrypt_string.decrypt(new int[]{17993, 14, 59, 38, 60, 57}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser p) {
                LkGroupView.this.parseGroup(p);
                return null;
            }
        });
        this.elementHandlers.put(decrypt_string.decrypt(new int[]{60183, 71, 120, 100, 126, 99, 126, 120, 121, 86, 121, 126, 122, 118, 99, 126, 120, 121}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser p) {
                LkGroupView.this.parseMove(p);
                return null;
            }
        });
        this.elementHandlers.put(decrypt_string.decrypt(new int[]{10718, 159, 178, 174, 182, 191, 159, 176, 183, 179, 191, 170, 183, 177, 176}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser p) {
                LkGroupView.this.parseAnimation(p);
                return null;
            }
        });
        this.elementHandlers.put(decrypt_string.decrypt(new int[]{42501, 87, 106, 113, 100, 113, 108, 106, 107, 68, 107, 108, 104, 100, 113, 108, 106, 107}), new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser p) {
                LkGroupView.this.parseTween(p);
                return null;
            }
        });
    }

    /**
     * True only when the expression is exactly 1.0f; any other value, such as 0.5, counts as
     * inactive.
     */
    public boolean isActive() {
        return this.activeExpression != null && this.activeExpression.getValue() == 1.0f;
    }

    /**
     * Returns the raw expression value, not combined with any parent, unlike the position getters.
     */
    public float getLayoutHeight() {
        return this.heightExpression.getValue();
    }

    @Override
    public void setExtraScale(float width, float height) {
    }
    /**
     * Pauses rather than resets the animations, so resumeAnimations can continue them from where
     * they stopped; destroy and the hidden branch of onValueChanged both rely on this.
     */
    @Override
    public void stop() {
        Iterator it = this.animations.iterator();
        while (it.hasNext()) {
            ((Animation) it.next()).pause();
        }
    }
    /**
     * Stores the drag translation, then sends each child two position events so it re-reads the
     * coordinates that getX and getY now return, and refreshes command bounds.
     */
    @Override
    public void onDrag(float x, float y) {
        this.translateX = x;
        this.translateY = y;
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            AdComponent child = (AdComponent) it.next();
            child.dispatchEvent(decrypt_string.decrypt(new int[]{64509, 133}));
            child.dispatchEvent(decrypt_string.decrypt(new int[]{57590, 143}));
        }
        it = this.commands.iterator();
        while (it.hasNext()) {
            Component command = (Component) it.next();
            command.updateBounds();
        }
    }
    /**
     * Only pauses the animations; the child lists and the engine registrations stay in place.
     */
    @Override
    public void destroy() {
        stop();
    }

    public void resumeAnimations() {
        Iterator it = this.animations.iterator();
        while (it.hasNext()) {
            ((Animation) it.next()).resume();
        }
    }

    /**
     * Recognises three strings: one sets visibility to 1, one to 0, and one toggles. The toggle
     * treats any value other than exactly 1 as hidden, so 0.5 becomes 1; unknown strings change
     * nothing.
     */
    @Override
    public void applyState(String toggleType) {
        if (toggleType.equals(decrypt_string.decrypt(new int[]{55797, 129, 135, 128, 144}))) {
            this.visibilityExpression.setValue(1.0f);
            return;
        }
        if (toggleType.equals(decrypt_string.decrypt(new int[]{34359, 81, 86, 91, 68, 82}))) {
            this.visibilityExpression.setValue(0.0f);
        } else if (toggleType.equals(decrypt_string.decrypt(new int[]{40551, 19, 8, 0, 0, 11, 2}))) {
            if (this.visibilityExpression.getValue() == 1.0f) {
                this.visibilityExpression.setValue(0.0f);
            } else {
                this.visibilityExpression.setValue(1.0f);
            }
        }
    }

    /**
     * Stores the two arguments as offsetX and offsetY, then notifies children and commands in the
     * same way onDrag does.
     */
    @Override
    public void setExtraTranslation(float width, float height) {
        this.offsetX = width;
        this.offsetY = height;
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            AdComponent child = (AdComponent) it.next();
            child.dispatchEvent(decrypt_string.decrypt(new int[]{20401, 201}));
            child.dispatchEvent(decrypt_string.decrypt(new int[]{17542, 255}));
        }
        it = this.commands.iterator();
        while (it.hasNext()) {
            Component command = (Component) it.next();
            command.updateBounds();
        }
    }

    /**
     * Because activeScale is a plain field with no listener, this calls the visibility branch of
     * onValueChanged directly so that animations, unlockers and the published scale follow the new
     * value.
     */
    @Override
    public void setActive(float activeScale) {
        this.activeScale = activeScale;
        onValueChanged(decrypt_string.decrypt(new int[]{43392, 246, 233, 243, 233, 226, 233, 236, 233, 244, 249}), 0.0f);
    }

    /**
     * Children are told through an alpha event so they can pick up the new total from
     * getAlphaTotal; this group's own alpha expression is unchanged.
     */
    @Override
    public void setExtraAlpha(float extraAlpha) {
        this.extraAlpha = extraAlpha;
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((AdComponent) it.next()).dispatchEvent(decrypt_string.decrypt(new int[]{2485, 212, 217, 197, 221, 212}));
        }
    }

    /**
     * Like setExtraAlpha, stores the value and notifies children with a rotation event;
     * getRotation adds it after the parent's total.
     */
    @Override
    public void setExtraRotation(float extraRotation) {
        this.extraRotation = extraRotation;
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((AdComponent) it.next()).dispatchEvent(decrypt_string.decrypt(new int[]{14561, 147, 142, 149, 128, 149, 136, 142, 143}));
        }
    }

    /**
     * Same pattern for the X-axis rotation, read back through getRotationX.
     */
    @Override
    public void setExtraRotationX(float extraRotationX) {
        this.extraRotationX = extraRotationX;
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((AdComponent) it.next()).dispatchEvent(decrypt_string.decrypt(new int[]{26464, 18, 15, 20, 1, 20, 9, 15, 14, 56}));
        }
    }

    /**
     * Same pattern for the Y-axis rotation, read back through getRotationY.
     */
    @Override
    public void setExtraRotationY(float extraRotationY) {
        this.extraRotationY = extraRotationY;
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((AdComponent) it.next()).dispatchEvent(decrypt_string.decrypt(new int[]{58507, 249, 228, 255, 234, 255, 226, 228, 229, 210}));
        }
    }

    /**
     * Writes the expression directly, so getScale reflects the new value on its next call.
     */
    @Override
    public void setVisibility(float visibility) {
        this.visibilityExpression.setValue(visibility);
    }

    @Override
    public LockScreenEngine getEngineUtil() {
        return this.engineUtil;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public ArrayList<CanvasHost> getSubGroups() {
        return this.subGroups;
    }

    /**
     * Sums the own expression, the parent's total and the extra value; for example parent 30, own
     * 15 and extra 5 give 50.
     */
    public float getRotation() {
        float parent = this.parentGroup != null ? this.parentGroup.getRotation() : 0.0f;
        return ((this.rotationExpression.getValue() + parent) + this.extraRotation);
    }

    public float getRotationX() {
        float parent = this.parentGroup != null ? this.parentGroup.getRotationX() : 0.0f;
        return ((this.rotationXExpression.getValue() + parent) + this.extraRotationX);
    }

    public float getRotationY() {
        float parent = this.parentGroup != null ? this.parentGroup.getRotationY() : 0.0f;
        return ((this.rotationYExpression.getValue() + parent) + this.extraRotationY);
    }

    /**
     * Multiplies visibility, the parent's scale and activeScale; for example visibility 1, parent
     * 0.5 and activeScale 2 give 1.0, and any zero factor gives 0.
     */
    public float getScale() {
        float p = this.parentGroup != null ? this.parentGroup.getScale() : 1.0f;
        return ((this.visibilityExpression.getValue() * p) * this.activeScale);
    }

    /**
     * Raw expression value, like getLayoutHeight.
     */
    public float getLayoutWidth() {
        return this.widthExpression.getValue();
    }

    /**
     * Adds the own offset, the parent's absolute X, the drag translation and the extra offset; for
     * example 10 + 100 + 5 + 0 gives 115.
     */
    public float getX() {
        float parent = this.parentGroup != null ? this.parentGroup.getX() : 0.0f;
        return ((this.xOffsetExpression.getValue() + parent) + this.translateX) + this.offsetX;
    }

    /**
     * Same sum as getX, using the Y-axis fields.
     */
    public float getY() {
        float parent = this.parentGroup != null ? this.parentGroup.getY() : 0.0f;
        return ((this.yOffsetExpression.getValue() + parent) + this.translateY) + this.offsetY;
    }

}
