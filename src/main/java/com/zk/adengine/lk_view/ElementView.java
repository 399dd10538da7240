/*
 * Builds one XML-defined element that the lock screen engine places and animates. parseAttributes
 * turns the tag's attributes into Expressions for position, size, pivot, rotation, alpha and
 * visibility, and parseUntilTag then reads child tags, turning recognized animation tags into
 * Animations held both here and by the engine. When an expression reports a change, onValueChanged
 * looks up the expression's name in valueCallbacks and runs the matching handler, and several
 * handlers publish a scaled copy of the value back to the engine as a named variable. The
 * overridden View setters add this element's own offsets and the parent LkGroupView's translation,
 * rotation and alpha, so values from the group and from the element combine. setVisibility(float)
 * runs its work on the engine's main thread and starts or stops the animations to match the
 * result.
 */
package com.zk.adengine.lk_view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.zk.adengine.lk_animation.AlphaAnimation;
import com.zk.adengine.lk_animation.Animation;
import com.zk.adengine.lk_animation.RotateAnimation;
import com.zk.adengine.lk_animation.ScaleAnimation;
import com.zk.adengine.lk_animation.SourceAnimation;
import com.zk.adengine.lk_animation.TranslateAnimation;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.AdComponent;
import com.zk.adengine.lk_sdk.interfaces.AdElement;
import com.zk.adengine.lk_sdk.interfaces.Callback;
import com.zk.adengine.lk_sdk.interfaces.Clickable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * A layout element whose position, size, pivot, rotation, alpha and visibility come from
 * Expressions parsed from XML attributes. Every transform setter is overridden to fold in this
 * element's offsets and its parent group's values, so callers pass only the element's own
 * value.
 */
public class ElementView extends FrameLayout implements Expression.ExpressionListener, AdComponent, AdElement {
    /**
     * Prefix for the engine variables published by the alignment, move and visibility handlers;
     * when null, nothing is published.
     */
    protected String name;
    protected Expression widthExpression;
    protected Expression heightExpression;
    protected String xAlign;
    protected String yAlign;
    /**
     * Subtracted from every X translation in setTranslationX and set by applyXAlign from the
     * xAlign mode, so the point given by the x expression can sit inside the view rather than at
     * its left edge.
     */
    protected float alignOffsetX;
    protected float alignOffsetY;
    /**
     * Extra translation from setExtraTranslation, added on top of the expression value in
     * setTranslationX.
     */
    protected float shiftX;
    protected float shiftY;
    /**
     * Drag position written by onDrag; setTranslationX adds it, so dragging moves the element
     * without changing the x expression.
     */
    protected float baseX;
    protected float baseY;
    protected Expression xExpression;
    protected Expression yExpression;
    protected Expression pivotXExpression;
    protected Expression pivotYExpression;
    protected Expression rotationExpression;
    protected Expression rotationXExpression;
    protected Expression rotationYExpression;
    /**
     * Added to the rotation expression's value both in its value callback and in dispatchEvent, so
     * expression updates keep a rotation given through setExtraRotation.
     */
    protected float extraRotation;
    protected float extraRotationX;
    protected float extraRotationY;
    protected Expression alphaExpression;
    /**
     * Alpha expression value clamped to 0..255 and divided by 255, so always in 0..1; it is then
     * multiplied by baseAlpha.
     */
    protected float alphaFraction;
    /**
     * Set to 1 by parseAttributes only when a particular attribute is absent; otherwise it stays
     * 0, which makes the visibility product in setVisibility zero and keeps the element invisible.
     */
    protected int defaultVisible;
    protected Expression visibilityExpression;
    /**
     * Last value from the visibility expression or applyState; one of the factors multiplied in
     * setVisibility.
     */
    protected float visibilityValue;
    /**
     * Read and changed only inside synchronized (this) blocks, so start, stop and destroy never
     * iterate while parseAnimation is adding to the list.
     */
    protected ArrayList<Animation> mAnimations;
    /**
     * False until the first onMeasure; remeasure does nothing before then.
     */
    protected boolean measured;
    /**
     * Keyed by expression name, filled by initValueCallbacks and read by onValueChanged.
     */
    private HashMap<String, Callback<Float, Void>> valueCallbacks;
    /**
     * Keyed by child tag name; parseAnimation uses it to build a new Animation for each recognized
     * tag.
     */
    private HashMap<String, Callback<String, Animation>> animationFactories;
    /**
     * When true, onMove clamps the drag position to minX..maxX and minY..maxY read from the drag
     * bounds attribute.
     */
    protected boolean boundsEnabled;
    /**
     * Reset to (0, 0, width, height) from the size expressions whenever an alignment handler runs.
     */
    protected Rect bounds;
    protected float maxX;
    protected float maxY;
    protected float minX;
    protected float minY;
    /**
     * Parent group, or null; each overridden setter treats null as no group offset, no group
     * rotation, group alpha 255 and group scale 1.
     */
    protected LkGroupView manager;
    /**
     * baseX and baseY captured at touch down, so onMove works from where the element was when the
     * touch began.
     */
    protected float dragStartX;
    protected float dragStartY;
    /**
     * Pointer position at touch down; onMove subtracts it to get the distance moved.
     */
    protected float touchStartX;
    protected float touchStartY;
    /**
     * The drag Clickable made by parseDrag; updateDragRegistration adds it to or removes it from
     * engine.commandList.
     */
    protected Clickable dragListener;
    protected LockScreenEngine engine;
    /**
     * Extra alpha on a 0..255 scale from setExtraAlpha, 255 by default; multiplied by
     * alphaFraction before setAlpha.
     */
    protected float baseAlpha;
    /**
     * Factor in the visibility product; 0 hides the element and stops its animations.
     */
    protected float activeScale;

    /**
     * Both size expressions must already exist, so this is only usable after parseAttributes.
     */
    public void setSize(int width, int height) {
        this.widthExpression.setValue(width);
        this.heightExpression.setValue(height);
    }

    /**
     * One event name starts all animations and another stops them; any other name does nothing.
     * str must not be null because equals is called on it.
     */
    @Override
    public void onEvent(String str) {
        if (str.equals(decrypt_string.decrypt(new int[]{5715, 35, 63, 50, 42}))) {
            start();
        } else if (str.equals(decrypt_string.decrypt(new int[]{35870, 109, 106, 113, 110}))) {
            stop();
        }
    }

    /**
     * The current expression values are applied again because setTranslationX adds baseX; for
     * example x expression 100, no alignment offset or shift, dragged to 30 gives a translation of
     * 130 plus the group's x.
     */
    @Override
    public void onDrag(float x, float y) {
        this.baseX = x;
        this.baseY = y;
        setTranslationX(this.xExpression.getValue());
        setTranslationY(this.yExpression.getValue());
    }

    /**
     * Like onDrag but for the shift fields; both axes are applied again right away so the new
     * shift shows at once.
     */
    @Override
    public void setExtraTranslation(float x, float y) {
        this.shiftX = x;
        this.shiftY = y;
        setTranslationX(this.xExpression.getValue());
        setTranslationY(this.yExpression.getValue());
    }

    /**
     * The scale is the wanted size over the expression size, for example 200 / 100 gives 2.0.
     * Float division does not throw, so a zero expression size gives an infinite or NaN scale; the
     * catch only swallows exceptions such as a size expression that does not exist yet.
     */
    @Override
    public void setExtraScale(float width, float height) {
        try {
            setScaleX(width / this.widthExpression.getValue());
            setScaleY(height / this.heightExpression.getValue());
        } catch (Exception e) {
        }
    }

    /**
     * Holds the same lock as parseAnimation so the list cannot change during the loop.
     */
    @Override
    public void start() {
        synchronized (this) {
            Iterator<Animation> it = this.mAnimations.iterator();
            while (it.hasNext()) {
                it.next().play();
            }
        }
    }
    /**
     * Resets every animation but keeps them in the list, so a later start plays them again.
     */
    @Override
    public void destroy() {
        synchronized (this) {
            Iterator<Animation> it = this.mAnimations.iterator();
            while (it.hasNext()) {
                it.next().reset();
            }
        }
    }
    @Override
    public void stop() {
        synchronized (this) {
            Iterator<Animation> it = this.mAnimations.iterator();
            while (it.hasNext()) {
                it.next().stop();
            }
        }
    }

    /**
     * engine.context backs the FrameLayout, and the engine is kept for expressions, variables, its
     * command list and its main thread.
     */
    public ElementView(LockScreenEngine engine) {
        super(engine.context);
        this.engine = engine;
        this.mAnimations = new ArrayList<>();
        this.bounds = new Rect();
        // Full base alpha, so until setExtraAlpha is called the alpha comes only from the alpha
        // expression and the group.
        this.baseAlpha = 255.0f;
        this.activeScale = 1.0f;
        // The callback and factory maps must exist before any parsing, because parseUntilTag and
        // onValueChanged look names up in them.
        initValueCallbacks();
        initAnimationFactories();
        // ViewGroups skip onDraw by default; clearing this flag lets this class and its subclasses
        // draw.
        setWillNotDraw(false);
    }

    /**
     * Each entry links one expression name to the method that applies its new value; an expression
     * whose name has no entry changes nothing when it updates.
     */
    private void initValueCallbacks() {
        HashMap<String, Callback<Float, Void>> hashMap = new HashMap<>();
        this.valueCallbacks = hashMap;
        hashMap.put(decrypt_string.decrypt(new int[]{57220, 252}), new Callback<Float, Void>() {
            @Override
            public Void call(Float f) {
                ElementView.this.moveX(f.floatValue());
                return null;
            }
        });
        this.valueCallbacks.put(decrypt_string.decrypt(new int[]{45341, 100}), new Callback<Float, Void>() {
            @Override
            public Void call(Float f) {
                ElementView.this.moveY(f.floatValue());
                return null;
            }
        });
        this.valueCallbacks.put(decrypt_string.decrypt(new int[]{37606, 145, 143, 130, 146, 142}), new Callback<Float, Void>() {
            @Override
            public Void call(Float f) {
                ElementView.this.applyXAlign(f.floatValue());
                return null;
            }
        });
        this.valueCallbacks.put(decrypt_string.decrypt(new int[]{29092, 204, 193, 205, 195, 204, 208}), new Callback<Float, Void>() {
            @Override
            public Void call(Float f) {
                ElementView.this.applyYAlign(f.floatValue());
                return null;
            }
        });
        this.valueCallbacks.put(decrypt_string.decrypt(new int[]{14849, 113, 104, 119, 110, 117, 89}), new Callback<Float, Void>() {
            @Override
            public Void call(Float f) {
                ElementView.this.setPivotX(f.floatValue());
                return null;
            }
        });
        this.valueCallbacks.put(decrypt_string.decrypt(new int[]{41668, 180, 173, 178, 171, 176, 157}), new Callback<Float, Void>() {
            @Override
            public Void call(Float f) {
                ElementView.this.setPivotY(f.floatValue());
                return null;
            }
        });
        this.valueCallbacks.put(decrypt_string.decrypt(new int[]{52821, 39, 58, 33, 52, 33, 60, 58, 59}), new Callback<Float, Void>() {
            @Override
            public Void call(Float f) {
                // The extra rotation is added here so an expression update does not drop a
                // rotation given through setExtraRotation; setRotation then adds the group's
                // rotation.
                ElementView.this.setRotation(f.floatValue() + ElementView.this.extraRotation);
                return null;
            }
        });
        this.valueCallbacks.put(decrypt_string.decrypt(new int[]{45438, 12, 17, 10, 31, 10, 23, 17, 16, 38}), new Callback<Float, Void>() {
            @Override
            public Void call(Float f) {
                ElementView.this.setRotationX(f.floatValue() + ElementView.this.extraRotationX);
                return null;
            }
        });
        this.valueCallbacks.put(decrypt_string.decrypt(new int[]{5793, 211, 206, 213, 192, 213, 200, 206, 207, 248}), new Callback<Float, Void>() {
            @Override
            public Void call(Float f) {
                ElementView.this.setRotationY(f.floatValue() + ElementView.this.extraRotationY);
                return null;
            }
        });
        this.valueCallbacks.put(decrypt_string.decrypt(new int[]{11161, 248, 245, 233, 241, 248}), new Callback<Float, Void>() {
            @Override
            public Void call(Float f) {
                ElementView.this.applyAlpha(f.floatValue());
                return null;
            }
        });
        this.valueCallbacks.put(decrypt_string.decrypt(new int[]{35841, 119, 104, 114, 104, 99, 104, 109, 104, 117, 120}), new Callback<Float, Void>() {
            @Override
            public Void call(Float f) {
                // Goes through applyVisibilityValue so the value is stored for later setActive and
                // dispatchEvent calls, not only applied once.
                ElementView.this.applyVisibilityValue(f.floatValue());
                return null;
            }
        });
        this.valueCallbacks.put(decrypt_string.decrypt(new int[]{55116, 41, 34, 45, 46, 32, 41, 1, 35, 58, 41}), new Callback<Float, Void>() {
            @Override
            public Void call(Float f) {
                // A zero value from this expression removes dragging and a nonzero value brings it
                // back.
                ElementView.this.updateDragRegistration(f.floatValue());
                return null;
            }
        });
    }

    /**
     * Each factory ignores the tag name it is given and returns a new animation bound to this
     * element, so every matching child tag gets its own instance.
     */
    private void initAnimationFactories() {
        HashMap<String, Callback<String, Animation>> hashMap = new HashMap<>();
        this.animationFactories = hashMap;
        hashMap.put(decrypt_string.decrypt(new int[]{14112, 112, 79, 83, 73, 84, 73, 79, 78, 97, 78, 73, 77, 65, 84, 73, 79, 78}), new Callback<String, Animation>() {
            @Override
            public Animation call(String str) {
                return new TranslateAnimation(ElementView.this);
            }
        });
        this.animationFactories.put(decrypt_string.decrypt(new int[]{53122, 195, 238, 242, 234, 227, 195, 236, 235, 239, 227, 246, 235, 237, 236}), new Callback<String, Animation>() {
            @Override
            public Animation call(String str) {
                return new AlphaAnimation(ElementView.this);
            }
        });
        this.animationFactories.put(decrypt_string.decrypt(new int[]{26750, 45, 23, 4, 27, 63, 16, 23, 19, 31, 10, 23, 17, 16}), new Callback<String, Animation>() {
            @Override
            public Animation call(String str) {
                return new ScaleAnimation(ElementView.this);
            }
        });
        this.animationFactories.put(decrypt_string.decrypt(new int[]{65390, 60, 1, 26, 15, 26, 7, 1, 0, 47, 0, 7, 3, 15, 26, 7, 1, 0}), new Callback<String, Animation>() {
            @Override
            public Animation call(String str) {
                return new RotateAnimation(ElementView.this);
            }
        });
        this.animationFactories.put(decrypt_string.decrypt(new int[]{61549, 62, 2, 24, 31, 14, 8, 30, 44, 3, 4, 0, 12, 25, 4, 2, 3}), new Callback<String, Animation>() {
            @Override
            public Animation call(String str) {
                // The cast throws ClassCastException when this element is not a CanvasHost; inside
                // parseUntilTag the Throwable catch turns that into a false return.
                return new SourceAnimation((CanvasHost) ElementView.this);
            }
        });
    }

    /**
     * Called by Expressions that have this element as listener; a null name or a name with no
     * callback is ignored.
     */
    @Override
    public void onValueChanged(String str, float f) {
        if (str != null && this.valueCallbacks.get(str) != null) {
            this.valueCallbacks.get(str).call(Float.valueOf(f));
        }
    }

    /**
     * Reads the events after this element's start tag. It returns true at the end tag named str or
     * at either of two particular child tags, and false at end of document or on any thrown error,
     * which is printed. Animation tags are used up by parseAnimation and reading goes on; other
     * start tags are skipped.
     */
    protected boolean parseUntilTag(XmlPullParser xmlPullParser, String str) {
        try {
            while (true) {
                int next = xmlPullParser.next();
                if (next == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (next == XmlPullParser.START_TAG) {
                    // Child tags that are not animations may end the element block
                    if (parseAnimation(xmlPullParser) != null) {
                        continue;
                    }
                    if (xmlPullParser.getName().equals(decrypt_string.decrypt(new int[]{51251, 126, 82, 64, 88}))) {
                        // Animations start only when the element is visible; a hidden element
                        // starts them later through setVisibility.
                        if (getVisibility() == VISIBLE) {
                            start();
                        }
                        return true;
                    }
                    // This tag also ends the block but, unlike the one above, does not start the
                    // animations.
                    if (xmlPullParser.getName().equals(decrypt_string.decrypt(new int[]{24300, 188, 141, 133, 130, 152}))) {
                        return true;
                    }
                } else if (next == XmlPullParser.END_TAG && xmlPullParser.getName().equals(str)) {
                    // str is the element's own tag name, so this is the usual end of the block.
                    if (getVisibility() == VISIBLE) {
                        start();
                    }
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the built animation even when its parse fails, so parseUntilTag skips that tag
     * either way; only an animation that parsed is registered with the engine and with
     * mAnimations.
     */
    private Animation parseAnimation(XmlPullParser xmlPullParser) {
        Animation animation;
        String name = xmlPullParser.getName();
        if (name != null && this.animationFactories.get(name) != null) {
            animation = this.animationFactories.get(name).call(name);
        } else {
            animation = null;
        }
        if (animation != null && animation.parse(xmlPullParser)) {
            // The engine and the local list get the animation under one lock so start and stop see
            // it only after both have it.
            synchronized (this) {
                this.engine.addAnimation(animation);
                this.mAnimations.add(animation);
            }
        }
        return animation;
    }

    /**
     * Applies one property again using current values, for example after group values or extras
     * change, since every overridden setter combines them afresh. str must not be null.
     */
    @Override
    public void dispatchEvent(String str) {
        if (str.equals(decrypt_string.decrypt(new int[]{45920, 24}))) {
            setTranslationX(this.xExpression.getValue());
            return;
        }
        if (str.equals(decrypt_string.decrypt(new int[]{41350, 255}))) {
            setTranslationY(this.yExpression.getValue());
            return;
        }
        // When the alpha expression exists, the name compared is its source field rather than the
        // default name; visibility below works the same way.
        if (str.equals(valueOrDefault(this.alphaExpression, decrypt_string.decrypt(new int[]{37280, 193, 204, 208, 200, 193})))) {
            setAlpha((this.alphaFraction * this.baseAlpha) / 255.0f);
            return;
        }
        if (str.equals(decrypt_string.decrypt(new int[]{17484, 62, 35, 56, 45, 56, 37, 35, 34}))) {
            setRotation(this.rotationExpression.getValue() + this.extraRotation);
            return;
        }
        if (str.equals(decrypt_string.decrypt(new int[]{23725, 223, 194, 217, 204, 217, 196, 194, 195, 245}))) {
            setRotationX(this.rotationXExpression.getValue() + this.extraRotationX);
            return;
        }
        if (str.equals(decrypt_string.decrypt(new int[]{8573, 15, 18, 9, 28, 9, 20, 18, 19, 36}))) {
            setRotationY(this.rotationYExpression.getValue() + this.extraRotationY);
        } else if (str.equals(valueOrDefault(this.visibilityExpression, decrypt_string.decrypt(new int[]{22607, 57, 38, 60, 38, 45, 38, 35, 38, 59, 54})))) {
            setVisibility(this.visibilityValue);
        }
    }

    /**
     * For alignment handling, f is mapped to alignOffsetX: one xAlign value halves it, another
     * gives 0, and any other value uses f whole, so f = 200 gives 100, 0 or 200. When xAlign is
     * null the offset keeps its old value.
     */
    private void applyXAlign(float f) {
        if (this.xAlign != null) {
            this.alignOffsetX = new Callback<Float, Float>() {
                @Override
                public Float call(Float offset) {
                    if (ElementView.this.xAlign.equals(decrypt_string.decrypt(new int[]{25156, 39, 33, 42, 48, 33, 54}))) {
                        return Float.valueOf(offset.floatValue() / 2.0f);
                    }
                    if (ElementView.this.xAlign.equals(decrypt_string.decrypt(new int[]{18591, 243, 250, 249, 235}))) {
                        return Float.valueOf(0.0f);
                    }
                    return offset;
                }
            }.call(Float.valueOf(f)).floatValue();
            // Translation is applied again because setTranslationX subtracts the new offset.
            setTranslationX(this.xExpression.getValue());
            Expression expression = this.pivotXExpression;
            // Only when the pivot expression's root is null is the pivot set to the offset; the
            // view's left edge then sits at x minus the offset, so the pivot falls exactly on x.
            if (expression != null && expression.root == null) {
                expression.setValue(this.alignOffsetX);
            }
        }
        // The value is divided by engine.scale before publishing, for example f = 300 at scale 1.5
        // publishes 200; CanvasHost and MaskView elements publish one extra variable with the same
        // value.
        if (this.name != null) {
            if ((this instanceof CanvasHost) || (this instanceof MaskView)) {
                this.engine.setVariableOnUi(this.name + decrypt_string.decrypt(new int[]{6241, 79, 3, 12, 17, 62, 22, 8, 5, 21, 9}), decrypt_string.decrypt(new int[]{13598}) + (f / this.engine.scale));
            }
            this.engine.setVariableOnUi(this.name + decrypt_string.decrypt(new int[]{45465, 183, 248, 250, 237, 236, 248, 245, 198, 238}), decrypt_string.decrypt(new int[]{13598}) + (f / this.engine.scale));
        }
        // Bounds are rebuilt from the size expressions and layout is done again so the new size
        // shows right away.
        Expression widthExpr = this.widthExpression;
        if (widthExpr != null && this.heightExpression != null) {
            this.bounds.set(0, 0, (int) widthExpr.getValue(), (int) this.heightExpression.getValue());
            remeasure();
            invalidate();
        }
    }

    /**
     * Same steps as applyXAlign for the vertical axis, using yAlign, alignOffsetY and the Y pivot.
     */
    private void applyYAlign(float f) {
        if (this.yAlign != null) {
            this.alignOffsetY = new Callback<Float, Float>() {
                @Override
                public Float call(Float offset) {
                    if (ElementView.this.yAlign.equals(decrypt_string.decrypt(new int[]{31235, 96, 102, 109, 119, 102, 113}))) {
                        return Float.valueOf(offset.floatValue() / 2.0f);
                    }
                    if (ElementView.this.yAlign.equals(decrypt_string.decrypt(new int[]{36425, 61, 38, 57}))) {
                        return Float.valueOf(0.0f);
                    }
                    return offset;
                }
            }.call(Float.valueOf(f)).floatValue();
            setTranslationY(this.yExpression.getValue());
            Expression expression = this.pivotYExpression;
            if (expression != null && expression.root == null) {
                expression.setValue(this.alignOffsetY);
            }
        }
        if (this.name != null) {
            if ((this instanceof CanvasHost) || (this instanceof MaskView)) {
                this.engine.setVariableOnUi(this.name + decrypt_string.decrypt(new int[]{43420, 178, 254, 241, 236, 195, 244, 249, 245, 251, 244, 232}), decrypt_string.decrypt(new int[]{33627}) + (f / this.engine.scale));
            }
            this.engine.setVariableOnUi(this.name + decrypt_string.decrypt(new int[]{61417, 199, 136, 138, 157, 156, 136, 133, 182, 129}), decrypt_string.decrypt(new int[]{33627}) + (f / this.engine.scale));
        }
        Expression widthExpr = this.widthExpression;
        if (widthExpr != null && this.heightExpression != null) {
            this.bounds.set(0, 0, (int) widthExpr.getValue(), (int) this.heightExpression.getValue());
            remeasure();
            invalidate();
        }
    }

    /**
     * The published value is the final translation read back after setTranslationX, not f itself:
     * f = 100, alignOffsetX 20 and group x 10 give 90, which at engine scale 2 is published as 45.
     */
    private void moveX(float f) {
        setTranslationX(f);
        if (this.name != null) {
            this.engine.setVariableOnUi(this.name + decrypt_string.decrypt(new int[]{36852, 218, 149, 151, 128, 129, 149, 152, 171, 140}), decrypt_string.decrypt(new int[]{9418}) + (getTranslationX() / this.engine.scale));
        }
    }

    private void moveY(float f) {
        setTranslationY(f);
        if (this.name != null) {
            this.engine.setVariableOnUi(this.name + decrypt_string.decrypt(new int[]{21383, 169, 230, 228, 243, 242, 230, 235, 216, 254}), decrypt_string.decrypt(new int[]{52780}) + (getTranslationY() / this.engine.scale));
        }
    }

    /**
     * Values outside 0..255 are clamped first: f = 300 gives alphaFraction 1.0, and with baseAlpha
     * 128 setAlpha gets about 0.502, which the group's alpha total then scales again.
     */
    private void applyAlpha(float f) {
        float clamped = f;
        if (f < 0.0f) {
            clamped = 0.0f;
        } else if (f > 255.0f) {
            clamped = 255.0f;
        }
        this.alphaFraction = clamped / 255.0f;
        setAlpha((this.alphaFraction * this.baseAlpha) / 255.0f);
    }

    /**
     * Stored before applying so setActive and dispatchEvent can apply it again later.
     */
    private void applyVisibilityValue(float f) {
        this.visibilityValue = f;
        setVisibility(f);
    }

    /**
     * Zero removes the drag listener and calls onDrag(0, 0), so the element returns to its
     * expression position; a nonzero value adds the listener, and the contains check keeps it from
     * being added twice.
     */
    private void updateDragRegistration(float f) {
        if (f == 0.0f) {
            this.engine.commandList.remove(this.dragListener);
            onDrag(0.0f, 0.0f);
        } else if (!this.engine.commandList.contains(this.dragListener)) {
            this.engine.commandList.add(this.dragListener);
        }
    }

    /**
     * False when the element has no parent group.
     */
    private boolean isGroupActive() {
        LkGroupView elementViewGroup = this.manager;
        return elementViewGroup != null && elementViewGroup.isActive();
    }

    /**
     * The drag attribute is evaluated once as an expression with default 0; zero means no drag
     * listener is made and no bounds are read.
     */
    private void parseDrag(XmlPullParser xmlPullParser) {
        if (new Expression(this.engine, decrypt_string.decrypt(new int[]{30432, 133, 142, 129, 130, 140, 133, 173, 143, 150, 133}), xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{46396, 89, 82, 93, 94, 80, 89, 113, 83, 74, 89})), 0.0f, this, false).getValue() == 0.0f) {
            return;
        }
        String attributeValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{33495, 186, 184, 161, 178, 133, 178, 180, 163}));
        if (attributeValue != null) {
            this.boundsEnabled = true;
            // The bounds attribute must split into at least four numbers in the order min x, min
            // y, max x, max y; fewer parts or non-numbers throw out of parseAttributes.
            String[] split = attributeValue.split(decrypt_string.decrypt(new int[]{23448, 180}));
            this.minX = Float.parseFloat(split[0]);
            this.minY = Float.parseFloat(split[1]);
            this.maxX = Float.parseFloat(split[2]);
            this.maxY = Float.parseFloat(split[3]);
        }
        Clickable dragTarget = new Clickable() {
            @Override
            public boolean isDisabled() {
                return false;
            }

            @Override
            public void onSingleTap() {
            }

            @Override
            public void onCancel(float x, float y) {
            }

            @Override
            public boolean hitTest(float x, float y) {
                // Strict bounds from the current translation and expression size: translation 10
                // with width 100 hits only for x between 10 and 110, edges excluded.
                return x > ElementView.this.getTranslationX() && x < ElementView.this.getTranslationX() + ElementView.this.widthExpression.getValue() && y > ElementView.this.getTranslationY() && y < ElementView.this.getTranslationY() + ElementView.this.heightExpression.getValue();
            }

            @Override
            public void onDown(float x, float y) {
                ElementView elementView = ElementView.this;
                // Keeps the drag position at touch down so moves are relative to it and not to the
                // view's final translation.
                elementView.dragStartX = elementView.baseX;
                ElementView view = ElementView.this;
                view.dragStartY = view.baseY;
                ElementView.this.touchStartX = x;
                ElementView.this.touchStartY = y;
            }

            @Override
            public void onDoubleTap() {
            }

            @Override
            public void onMove(float x, float y) {
                // The new position is the start position plus the pointer's movement: start 0,
                // touch at 50, move to 80 gives 30; with maxX 20 and bounds on, it is clamped to
                // 20.
                float movedX = ElementView.this.dragStartX + x;
                ElementView elementView = ElementView.this;
                float newX = movedX - elementView.touchStartX;
                float newY = (elementView.dragStartY + y) - elementView.touchStartY;
                if (elementView.boundsEnabled) {
                    ElementView view = ElementView.this;
                    float lowerX = view.minX;
                    if (newX < lowerX) {
                        newX = lowerX;
                    }
                    float upperX = view.maxX;
                    if (newX > upperX) {
                        newX = upperX;
                    }
                    float lowerY = view.minY;
                    if (newY < lowerY) {
                        newY = lowerY;
                    }
                    float upperY = view.maxY;
                    if (newY > upperY) {
                        newY = upperY;
                    }
                }
                // onDrag stores the position and applies the translation, so the element follows
                // the pointer.
                ElementView.this.onDrag(newX, newY);
            }

            @Override
            public void onUp(float x, float y) {
            }
        };
        this.dragListener = dragTarget;
        // Registered with the engine here; updateDragRegistration may later remove and add it
        // again.
        this.engine.commandList.add(dragTarget);
    }

    @Override
    public LockScreenEngine getEngineUtil() {
        return this.engine;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Returns 0 when the expression does not exist yet, that is before parseAttributes; the three
     * getters below do the same.
     */
    public float getWidthValue() {
        if (this.widthExpression != null) {
            return this.widthExpression.getValue();
        }
        return 0.0f;
    }

    public float getHeightValue() {
        if (this.heightExpression != null) {
            return this.heightExpression.getValue();
        }
        return 0.0f;
    }

    public float getXValue() {
        if (this.xExpression != null) {
            return this.xExpression.getValue();
        }
        return 0.0f;
    }

    public float getYValue() {
        if (this.yExpression != null) {
            return this.yExpression.getValue();
        }
        return 0.0f;
    }

    /**
     * Does nothing in this class.
     */
    public void setSource(String str) {
    }

    @Override
    public void setActive(float f) {
        // The visibility is applied again at once, so a zero scale hides the element and stops its
        // animations and a nonzero one can show it again.
        this.activeScale = f;
        setVisibility(this.visibilityValue);
    }

    /**
     * Also registers this element with the group; from then on every overridden setter adds the
     * group's values. The group must not be null.
     */
    public void setParentGroup(LkGroupView elementViewGroup) {
        this.manager = elementViewGroup;
        elementViewGroup.addChild(this);
    }

    public LkGroupView getParentGroup() {
        return this.manager;
    }

    @Override
    public void setExtraRotation(float f) {
        // Applied at once as expression value plus f, and kept so later expression updates add it
        // too; the X and Y versions below work alike.
        this.extraRotation = f;
        setRotation(this.rotationExpression.getValue() + f);
    }

    @Override
    public void setExtraRotationX(float f) {
        this.extraRotationX = f;
        setRotationX(this.rotationXExpression.getValue() + f);
    }

    @Override
    public void setExtraRotationY(float f) {
        this.extraRotationY = f;
        setRotationY(this.rotationYExpression.getValue() + f);
    }

    @Override
    public void setExtraAlpha(float f) {
        // f is on a 0..255 scale: alphaFraction 0.5 with f = 255 gives setAlpha(0.5).
        this.baseAlpha = f;
        setAlpha((this.alphaFraction * f) / 255.0f);
    }

    /**
     * One state sets visibility to 1, another to 0, and a third flips it; any value other than
     * exactly 1 counts as off when flipping, so 0.5 becomes 1. An unknown state just applies the
     * current value again.
     */
    @Override
    public void applyState(String str) {
        if (str.equals(decrypt_string.decrypt(new int[]{57394, 70, 64, 71, 87}))) {
            this.visibilityValue = 1.0f;
        } else if (str.equals(decrypt_string.decrypt(new int[]{60326, 192, 199, 202, 213, 195}))) {
            this.visibilityValue = 0.0f;
        } else if (str.equals(decrypt_string.decrypt(new int[]{56285, 169, 178, 186, 186, 177, 184}))) {
            if (this.visibilityValue != 1.0f) {
                this.visibilityValue = 1.0f;
            } else {
                this.visibilityValue = 0.0f;
            }
        }
        setVisibility(this.visibilityValue);
    }

    @Override
    public void setVisibility(final float value) {
        // On the main thread the work runs at once; from any other thread it is posted to the
        // engine's handler.
        if (Thread.currentThread() == this.engine.mainThread) {
            // The element shows only when this product times the group scale is nonzero:
            // defaultVisible 1, value 1, activeScale 0.5 and group scale 2 give 1, so visible; any
            // zero factor hides it.
            float visibleFactor = this.defaultVisible * value * this.activeScale;
            LkGroupView elementViewGroup = this.manager;
            float groupScale = elementViewGroup != null ? elementViewGroup.getScale() : 1.0f;
            String decrypt_string2 = decrypt_string.decrypt(new int[]{30498, 12, 84, 75, 81, 75, 64, 75, 78, 75, 86, 91});
            if (visibleFactor * groupScale == 0.0f) {
                // INVISIBLE, not GONE, so the view keeps its layout space while hidden.
                super.setVisibility(View.INVISIBLE);
                stop();
                if (this.name != null) {
                    LockScreenEngine bdsAdEngine = this.engine;
                    // A flag variable under the element's name tells the engine the element is
                    // hidden; the visible branch publishes a different value under the same name.
                    bdsAdEngine.setVariableOnUi(this.name + decrypt_string2, decrypt_string.decrypt(new int[]{35863, 39}));
                }
            } else {
                super.setVisibility(View.VISIBLE);
                start();
                if (this.name != null) {
                    LockScreenEngine bdsAdEngine = this.engine;
                    bdsAdEngine.setVariableOnUi(this.name + decrypt_string2, decrypt_string.decrypt(new int[]{60099, 242}));
                }
            }
        } else {
            // Visibility changes must run on the engine's UI thread
            this.engine.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only value is captured when posting; defaultVisible, activeScale and the
                    // group scale are read when the runnable runs, so changes made before then are
                    // used.
                    float visibleFactor = ElementView.this.defaultVisible * value * ElementView.this.activeScale;
                    LkGroupView elementViewGroup = ElementView.this.manager;
                    float groupScale = elementViewGroup != null ? elementViewGroup.getScale() : 1.0f;
                    String decrypt_string2 = decrypt_string.decrypt(new int[]{38951, 9, 81, 78, 84, 78, 69, 78, 75, 78, 83, 94});
                    if (visibleFactor * groupScale == 0.0f) {
                        ElementView.super.setVisibility(View.INVISIBLE);
                        ElementView.this.stop();
                        if (ElementView.this.name != null) {
                            LockScreenEngine bdsAdEngine = ElementView.this.engine;
                            bdsAdEngine.setVariableOnUi(ElementView.this.name + decrypt_string2, decrypt_string.decrypt(new int[]{2524, 236}));
                            return;
                        }
                        return;
                    }
                    ElementView.super.setVisibility(View.VISIBLE);
                    ElementView.this.start();
                    if (ElementView.this.name != null) {
                        LockScreenEngine bdsAdEngine = ElementView.this.engine;
                        bdsAdEngine.setVariableOnUi(ElementView.this.name + decrypt_string2, decrypt_string.decrypt(new int[]{34046, 207}));
                    }
                }
            });
        }
    }

    /**
     * Builds every Expression this element uses from attributes, with defaults of 0 for position,
     * size, pivot and rotation, 255 for alpha and 1 for visibility and the active scale. The
     * elements publish to the engine under the name attribute. It always returns true, but bad
     * drag bounds throw.
     */
    protected boolean parseAttributes(XmlPullParser xmlPullParser) {
        this.name = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{56587, 101, 106, 102, 110}));
        String decrypt_string2 = decrypt_string.decrypt(new int[]{63481, 129});
        String xValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{24083, 107}));
        LockScreenEngine bdsAdEngine = this.engine;
        this.xExpression = new Expression(bdsAdEngine, decrypt_string2, xValue, 0.0f, this, true);
        String decrypt_string3 = decrypt_string.decrypt(new int[]{51319, 14});
        String yValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{23233, 184}));
        LockScreenEngine bdsAdEngine2 = this.engine;
        this.yExpression = new Expression(bdsAdEngine2, decrypt_string3, yValue, 0.0f, this, true);
        this.xAlign = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{63064, 57, 52, 49, 63, 54}));
        this.yAlign = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{47438, 47, 34, 39, 41, 32, 24}));
        String widthValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{26167, 64}));
        // When the first width attribute is missing, a second attribute name is tried; height,
        // pivots and the three rotations use the same fallback.
        if (widthValue == null) {
            widthValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{55629, 58, 36, 41, 57, 37}));
        }
        this.widthExpression = new Expression(this.engine, decrypt_string.decrypt(new int[]{35655, 48, 46, 35, 51, 47}), widthValue, 0.0f, null, true);
        // Width and height are built with no listener and only then given this one.
        this.widthExpression.setListener(this);
        String heightValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{34863, 71}));
        if (heightValue == null) {
            heightValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{47242, 226, 239, 227, 237, 226, 254}));
        }
        this.heightExpression = new Expression(this.engine, decrypt_string.decrypt(new int[]{48556, 196, 201, 197, 203, 196, 216}), heightValue, 0.0f, null, true);
        this.heightExpression.setListener(this);
        String pivotXValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{47249, 225, 248, 231, 254, 229, 201}));
        if (pivotXValue == null) {
            pivotXValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{59101, 190, 184, 179, 169, 184, 175, 133}));
        }
        this.pivotXExpression = new Expression(this.engine, decrypt_string.decrypt(new int[]{48474, 42, 51, 44, 53, 46, 2}), pivotXValue, 0.0f, this, true);
        String pivotYValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{57311, 175, 182, 169, 176, 171, 134}));
        if (pivotYValue == null) {
            pivotYValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{3751, 196, 194, 201, 211, 194, 213, 254}));
        }
        this.pivotYExpression = new Expression(this.engine, decrypt_string.decrypt(new int[]{62913, 177, 168, 183, 174, 181, 152}), pivotYValue, 0.0f, this, true);
        String rotationValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{53752, 138, 151, 140, 153, 140, 145, 151, 150}));
        if (rotationValue == null) {
            rotationValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{37250, 227, 236, 229, 238, 231}));
        }
        this.rotationExpression = new Expression(this.engine, decrypt_string.decrypt(new int[]{4495, 253, 224, 251, 238, 251, 230, 224, 225}), rotationValue, 0.0f, this, false);
        String rotationXValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{57230, 252, 225, 250, 239, 250, 231, 225, 224, 214}));
        if (rotationXValue == null) {
            rotationXValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{16903, 102, 105, 96, 107, 98, 95}));
        }
        this.rotationXExpression = new Expression(this.engine, decrypt_string.decrypt(new int[]{36318, 172, 177, 170, 191, 170, 183, 177, 176, 134}), rotationXValue, 0.0f, this, false);
        String rotationYValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{17127, 149, 136, 147, 134, 147, 142, 136, 137, 190}));
        if (rotationYValue == null) {
            rotationYValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{24845, 108, 99, 106, 97, 104, 84}));
        }
        this.rotationYExpression = new Expression(this.engine, decrypt_string.decrypt(new int[]{30584, 10, 23, 12, 25, 12, 17, 23, 22, 33}), rotationYValue, 0.0f, this, false);
        this.alphaExpression = new Expression(this.engine, decrypt_string.decrypt(new int[]{47215, 14, 3, 31, 7, 14}), xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{44235, 170, 167, 187, 163, 170})), 255.0f, this, false);
        if (xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{40832, 227, 225, 244, 229, 231, 239, 242, 249})) == null) {
            this.defaultVisible = 1;
        }
        // The active scale is evaluated once into a plain float here and has no listener, so later
        // changes to its expression do not reach it; only setActive changes it after this.
        this.activeScale = new Expression(this.engine, decrypt_string.decrypt(new int[]{3980, 237, 239, 248, 229, 250, 233}), xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{15544, 217, 219, 204, 209, 206, 221})), 1.0f, null, false).getValue();
        this.visibilityExpression = new Expression(this.engine, decrypt_string.decrypt(new int[]{30589, 11, 20, 14, 20, 31, 20, 17, 20, 9, 4}), xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{29190, 112, 111, 117, 111, 100, 111, 106, 111, 114, 127})), 1.0f, this, false);
        // Dragging is set up last, after the size expressions that its hit test reads.
        parseDrag(xmlPullParser);
        return true;
    }

    /**
     * Returns the expression's source field, or str when the expression is null.
     */
    public String valueOrDefault(Expression expression, String str) {
        if (expression != null) {
            return expression.source;
        }
        return str;
    }

    /**
     * Does nothing in this class.
     */
    @Override
    public void onCommand(String str) {
    }

    /**
     * Final translation is f minus the alignment offset plus shift, drag position and group x: f
     * 100, offset 50, shift 10, drag 5 and group 20 give 85.
     */
    @Override
    public void setTranslationX(float f) {
        float totalAlignX = (f - this.alignOffsetX) + this.shiftX + this.baseX;
        LkGroupView elementViewGroup = this.manager;
        super.setTranslationX(totalAlignX + (elementViewGroup != null ? elementViewGroup.getX() : 0.0f));
    }

    @Override
    public void setTranslationY(float f) {
        float totalAlignY = (f - this.alignOffsetY) + this.shiftY + this.baseY;
        LkGroupView elementViewGroup = this.manager;
        super.setTranslationY(totalAlignY + (elementViewGroup != null ? elementViewGroup.getY() : 0.0f));
    }

    /**
     * f is a 0..1 alpha that is scaled by the group's total over 255, so a group total of 128
     * roughly halves it; with no group it passes through unchanged.
     */
    @Override
    public void setAlpha(float f) {
        LkGroupView elementViewGroup = this.manager;
        float totalAlpha = elementViewGroup != null ? elementViewGroup.getAlphaTotal() : 255.0f;
        super.setAlpha((f * totalAlpha) / 255.0f);
    }

    /**
     * The group's rotation is added, so an element without a group uses f as it is; the X and Y
     * versions below work alike.
     */
    @Override
    public void setRotation(float f) {
        LkGroupView elementViewGroup = this.manager;
        super.setRotation(f + (elementViewGroup != null ? elementViewGroup.getRotation() : 0.0f));
    }

    @Override
    public void setRotationX(float f) {
        LkGroupView elementViewGroup = this.manager;
        super.setRotationX(f + (elementViewGroup != null ? elementViewGroup.getRotationX() : 0.0f));
    }

    @Override
    public void setRotationY(float f) {
        LkGroupView elementViewGroup = this.manager;
        super.setRotationY(f + (elementViewGroup != null ? elementViewGroup.getRotationY() : 0.0f));
    }

    /**
     * Returns false here; when true, measuring uses the parent group's layout size, which needs a
     * parent group.
     */
    protected boolean isFixedSize() {
        return false;
    }

    /**
     * Does nothing before the first onMeasure. forceLayout makes measure run again even when the
     * specs are the same as last time, and layout at 0,0 keeps the position fully set by
     * translation.
     */
    protected void remeasure() {
        if (this.measured) {
            int widthSpec;
            float height;
            if (!isFixedSize() && !isGroupActive()) {
                widthSpec = View.MeasureSpec.makeMeasureSpec((int) this.widthExpression.getValue(), View.MeasureSpec.EXACTLY);
                height = this.heightExpression.getValue();
            } else {
                // An active group or a fixed size takes the group's layout size instead of the
                // element's own expressions.
                widthSpec = View.MeasureSpec.makeMeasureSpec((int) this.manager.getLayoutWidth(), View.MeasureSpec.EXACTLY);
                height = this.manager.getLayoutHeight();
            }
            int heightSpec = View.MeasureSpec.makeMeasureSpec((int) height, View.MeasureSpec.EXACTLY);
            forceLayout();
            measure(widthSpec, heightSpec);
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec;
        float height;
        if (!isFixedSize() && !isGroupActive()) {
            // Sizes are exact and cut down to whole pixels, so a width of 99.7 becomes 99.
            widthSpec = View.MeasureSpec.makeMeasureSpec((int) this.widthExpression.getValue(), View.MeasureSpec.EXACTLY);
            height = this.heightExpression.getValue();
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec((int) this.manager.getLayoutWidth(), View.MeasureSpec.EXACTLY);
            height = this.manager.getLayoutHeight();
        }
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec((int) height, View.MeasureSpec.EXACTLY));
        // Lets remeasure run from now on.
        this.measured = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Always returns false, so this view takes no touch events itself; dragging goes through
        // the Clickable added to engine.commandList.
        return false;
    }
}
