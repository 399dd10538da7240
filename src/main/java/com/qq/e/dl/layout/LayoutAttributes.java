/*
 * Collects layout attributes for one element and resolves its expressions against the parent size
 * last given to updateParentSize. The attributes are six size-like expressions, four integer
 * offsets, gravity flags and a weight. parseAttribute routes each recognized name to one field.
 * Only the six expressions can make values depend on the parent, and updateParentSize reports this
 * through its return value. The first and second values pass through resolveValue, which keeps two
 * negative values and clamps other results at 0; the other four are resolved without clamping.
 */
package com.qq.e.dl.layout;

import com.common.decrypt_string;
import com.qq.e.dl.expr.Expression;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.expr.ValueParser;

import org.json.JSONObject;

public class LayoutAttributes {

    private int parentWidth;
    private int parentHeight;
    /**
     * Stays -1 until the flags attribute is parsed; a parsed value can be 0.
     */
    private int flags = -1;
    private float weight;
    private int offsetLeft;
    private int offsetTop;
    private int offsetRight;
    private int offsetBottom;
    private Expression firstExpr;
    private Expression secondExpr;
    private Expression thirdExpr;
    private Expression fourthExpr;
    private Expression fifthExpr;
    /**
     * Set by any recognized attribute and cleared only by clearValue.
     */
    private boolean valueSet;
    /**
     * Becomes true once any of the six expressions is relative, and is not reset in this class.
     */
    private boolean resolved;
    private Expression sixthExpr;

    /**
     * Truncates the raw value to int first: -1 and -2 are returned unchanged, and any other
     * negative gives 0. Non-negative values are resolved against the parent size and clamped at 0.
     * Example: raw -5 gives 0 and raw -2 gives -2. Raw -0.5 truncates to 0, so it is resolved. A
     * null expression gives 0.
     */
    private int resolveValue(Expression expression) {
        if (null != expression) {
            int value = (int) expression.rawValue();
            if (value < 0) {
                if (value == -1 || value == -2) {
                    return value;
                }
                return 0;
            }
            value = expression.resolve(parentWidth, parentHeight);
            return value >= 0 ? value : 0;
        }
        return 0;
    }

    public final void clearValue() {
        valueSet = false;
    }

    /**
     * Returns whether any parsed expression is relative. The getters use the size stored here,
     * which is 0 by 0 before the first call.
     */
    public final boolean updateParentSize(int parentWidth, int parentHeight) {
        this.parentHeight = parentHeight;
        this.parentWidth = parentWidth;
        return resolved;
    }

    /**
     * Unrecognized names return false and leave valueSet unchanged. Each expression branch reduces
     * to resolved = resolved || expr.isRelative().
     */
    public boolean parseAttribute(String name, ExpressionPart v) {
        boolean resolved;
        if (name.equals(decrypt_string.decrypt(new int[]{4545, 242}))) {
            firstExpr = v.asValue();
            resolved = this.resolved;
            if (!resolved) {
                resolved = firstExpr.isRelative();
                if (!resolved) {
                    resolved = false;
                } else {
                    resolved = true;
                }
            } else {
                resolved = true;
            }
            this.resolved = resolved;
        } else if (name.equals(decrypt_string.decrypt(new int[]{12305, 37}))) {
            secondExpr = v.asValue();
            resolved = this.resolved;
            if (!resolved) {
                resolved = secondExpr.isRelative();
                if (!resolved) {
                    resolved = false;
                } else {
                    resolved = true;
                }
            } else {
                resolved = true;
            }
            this.resolved = resolved;
        } else if (name.equals(decrypt_string.decrypt(new int[]{21954, 245}))) {
            fifthExpr = v.asValue();
            resolved = this.resolved;
            if (!resolved) {
                resolved = fifthExpr.isRelative();
                if (!resolved) {
                    resolved = false;
                } else {
                    resolved = true;
                }
            } else {
                resolved = true;
            }
            this.resolved = resolved;
        } else if (name.equals(decrypt_string.decrypt(new int[]{37354, 220}))) {
            fourthExpr = v.asValue();
            resolved = this.resolved;
            if (!resolved) {
                resolved = fourthExpr.isRelative();
                if (!resolved) {
                    resolved = false;
                } else {
                    resolved = true;
                }
            } else {
                resolved = true;
            }
            this.resolved = resolved;
        } else if (name.equals(decrypt_string.decrypt(new int[]{37693, 5}))) {
            sixthExpr = v.asValue();
            resolved = this.resolved;
            if (!resolved) {
                resolved = sixthExpr.isRelative();
                if (!resolved) {
                    resolved = false;
                } else {
                    resolved = true;
                }
            } else {
                resolved = true;
            }
            this.resolved = resolved;
        } else if (name.equals(decrypt_string.decrypt(new int[]{52714, 223}))) {
            thirdExpr = v.asValue();
            resolved = this.resolved;
            if (!resolved) {
                resolved = thirdExpr.isRelative();
                if (!resolved) {
                    resolved = false;
                } else {
                    resolved = true;
                }
            } else {
                resolved = true;
            }
            this.resolved = resolved;
        } else if (name.equals(decrypt_string.decrypt(new int[]{61493, 2, 3}))) {
            // Offsets are read as plain ints without data objects and never change resolved.
            offsetLeft = v.asInt(new JSONObject[0]);
        } else if (name.equals(decrypt_string.decrypt(new int[]{47506, 165, 165}))) {
            offsetTop = v.asInt(new JSONObject[0]);
        } else if (name.equals(decrypt_string.decrypt(new int[]{62318, 89, 86}))) {
            offsetRight = v.asInt(new JSONObject[0]);
        } else if (name.equals(decrypt_string.decrypt(new int[]{63246, 57, 55}))) {
            offsetBottom = v.asInt(new JSONObject[0]);
        } else if (name.equals(decrypt_string.decrypt(new int[]{48620, 221, 223}))) {
            // Bits of the int value become Gravity flags through ValueParser.toFlags.
            flags = ValueParser.toFlags(v);
        } else if (name.equals(decrypt_string.decrypt(new int[]{40105, 157, 159}))) {
            weight = v.asFloat();
        } else {
            return false;
        }
        valueSet = true;
        return true;
    }

    public final float getWeight() {
        return weight;
    }

    public final int getFlags() {
        return flags;
    }

    public final int getSecondValue() {
        return resolveValue(secondExpr);
    }

    /**
     * The third to sixth values are resolved without clamping, so they may be negative; unset ones
     * give 0.
     */
    public final int getSixthValue() {
        return sixthExpr == null ? 0 : sixthExpr.resolve(parentWidth, parentHeight);
    }

    public final int getThirdValue() {
        return thirdExpr == null ? 0 : thirdExpr.resolve(parentWidth, parentHeight);
    }

    public final int getFourthValue() {
        return fourthExpr == null ? 0 : fourthExpr.resolve(parentWidth, parentHeight);
    }

    public final int getFifthValue() {
        return fifthExpr == null ? 0 : fifthExpr.resolve(parentWidth, parentHeight);
    }

    public final int getOffsetBottom() {
        return offsetBottom;
    }

    public final int getOffsetTop() {
        return offsetTop;
    }

    public final int getOffsetRight() {
        return offsetRight;
    }

    public final int getOffsetLeft() {
        return offsetLeft;
    }

    public int getParentHeight() {
        return parentHeight;
    }

    public int getParentWidth() {
        return parentWidth;
    }

    public final int getFirstValue() {
        return resolveValue(firstExpr);
    }

    public final boolean isValueSet() {
        return valueSet;
    }


}
