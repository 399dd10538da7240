/*
 * Holds a rectangle and a tolerance read from JSON, and checks whether another rectangle matches
 * it. containsPoint first rejects inverted input. It then accepts either an exact match of all
 * four edges or a match where every edge differs by at most the tolerance. The setters change only
 * the edges. The tolerance comes only from JSON and stays 0 after the no-argument constructor.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public class ClickArea implements Serializable {

    private int left;
    private int top;
    private int right;
    private int bottom;
    private int tolerance;

    /**
     * Leaves every edge and the tolerance at 0; the edges can then be filled through the setters.
     */
    public ClickArea() {
    }

    public ClickArea(JSONObject json) {
        left = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                40021, 38, 33, 52, 39, 33, 13}), json);
        top = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                63779, 80, 87, 66, 81, 87, 122}), json);
        right = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                29385, 190, 160, 173, 189, 161}), json);
        bottom = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                11939, 203, 198, 202, 196, 203, 215}), json);
        tolerance = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                20619, 255, 227, 249, 238, 248, 227, 228, 231, 239}), json);
    }

    /**
     * Objects.equals boxes each int and compares the values, so this is plain equality of all four
     * edges.
     */
    private boolean matchesExactly(int left, int top, int right, int bottom) {
        return Objects.equals(this.left, left) &&
                Objects.equals(this.top, top) &&
                Objects.equals(this.right, right) &&
                Objects.equals(this.bottom, bottom);
    }

    /**
     * Each edge is checked on its own. For example, with a stored left of 10 and a tolerance of 5,
     * an input left of 14 passes (difference 4) and 16 fails (difference 6).
     */
    private boolean withinTolerance(int left, int top, int right, int bottom) {
        int dl = Math.abs(this.left - left);
        int dt = Math.abs(this.top - top);
        int dr = Math.abs(this.right - right);
        int db = Math.abs(this.bottom - bottom);
        return (dl <= tolerance) && (dt <= tolerance) &&
                (dr <= tolerance) && (db <= tolerance);
    }

    /**
     * Compares the given rectangle's four edges with the stored ones. Input with right less than
     * left, or bottom less than top, fails at once. If the tolerance is negative the tolerance
     * check can never pass, but the exact check can still match.
     */
    public boolean containsPoint(int left, int top, int right, int bottom) {
        if (right < left || bottom < top) {
            return false;
        } else {
            return matchesExactly(left, top, right, bottom) ||
                    withinTolerance(left, top, right, bottom);
        }
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
