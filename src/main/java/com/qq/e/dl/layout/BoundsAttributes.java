/*
 * Holds four position expressions for one element and resolves them against the latest parent
 * size. parseAttribute stores an expression under one of four recognized names and records whether
 * any of them is relative. updateParentSize then stores the size and returns that flag, and the
 * getters resolve each expression with the stored size.
 */
package com.qq.e.dl.layout;

import com.common.decrypt_string;
import com.qq.e.dl.expr.Expression;
import com.qq.e.dl.expr.ExpressionPart;

public class BoundsAttributes {
    private int parentWidth;
    private int parentHeight;
    /**
     * Becomes true once any stored expression is relative, and is never reset here, even if that
     * expression is later replaced.
     */
    private boolean resolved;
    private Expression topExpr;
    private Expression bottomExpr;
    private Expression leftExpr;
    private Expression rightExpr;
    /**
     * Set by any recognized attribute and cleared only by clearParsed.
     */
    private boolean parsed;

    public void clearParsed() {
        parsed = false;
    }

    /**
     * For an unrecognized name, returns false and changes nothing. For each recognized name, the
     * nested checks reduce to resolved = resolved || expr.isRelative().
     */
    public boolean parseAttribute(String name, ExpressionPart v) {
        boolean resolved;
        if (name.equals(decrypt_string.decrypt(new int[]{60935, 62}))) {
            topExpr = v.asValue();
            resolved = this.resolved;
            if (!resolved) {
                resolved = topExpr.isRelative();
                if (!resolved) {
                    resolved = false;
                } else {
                    resolved = true;
                }
            } else {
                resolved = true;
            }
            this.resolved = resolved;
        } else if (name.equals(decrypt_string.decrypt(new int[]{8160, 209, 208}))) {
            rightExpr = v.asValue();
            resolved = this.resolved;
            if (!resolved) {
                resolved = rightExpr.isRelative();
                if (!resolved) {
                    resolved = false;
                } else {
                    resolved = true;
                }
            } else {
                resolved = true;
            }
            this.resolved = resolved;
        } else if (name.equals(decrypt_string.decrypt(new int[]{61361, 128, 128}))) {
            bottomExpr = v.asValue();
            resolved = this.resolved;
            if (!resolved) {
                resolved = bottomExpr.isRelative();
                if (!resolved) {
                    resolved = false;
                } else {
                    resolved = true;
                }
            } else {
                resolved = true;
            }
            this.resolved = resolved;
        } else if (name.equals(decrypt_string.decrypt(new int[]{29994, 27, 24}))) {
            leftExpr = v.asValue();
            resolved = this.resolved;
            if (!resolved) {
                resolved = leftExpr.isRelative();
                if (!resolved) {
                    resolved = false;
                } else {
                    resolved = true;
                }
            } else {
                resolved = true;
            }
            this.resolved = resolved;
        } else {
            return false;
        }
        parsed = true;
        return true;
    }

    /**
     * Call this before the getters: they resolve with the stored size, which is 0 by 0 until this
     * runs.
     */
    public final boolean updateParentSize(int parentWidth, int parentHeight) {
        this.parentHeight = parentHeight;
        this.parentWidth = parentWidth;
        return resolved;
    }

    /**
     * An unset expression gives 0, here and in the three getters below.
     */
    public int getLeftValue() {
        return leftExpr == null ? 0 : leftExpr.resolve(parentWidth, parentHeight);
    }

    public int getTopValue() {
        return topExpr == null ? 0 : topExpr.resolve(parentWidth, parentHeight);
    }

    public int getRightValue() {
        return rightExpr == null ? 0 : rightExpr.resolve(parentWidth, parentHeight);
    }

    public int getBottomValue() {
        return bottomExpr == null ? 0 : bottomExpr.resolve(parentWidth, parentHeight);
    }

    public boolean isParsed() {
        return parsed;
    }

}
