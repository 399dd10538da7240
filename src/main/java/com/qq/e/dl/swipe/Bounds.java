package com.qq.e.dl.swipe;

import android.view.View;

import com.qq.e.dl.expr.Expression;

import org.json.JSONArray;

/**
 * Translation limits of a dragged view: [minX, minY, maxX, maxY], each a dimension (px or percent
 * of the parent), resolved against the parent on the first drag. Without limits, forward bounds
 * leave the view free and backward bounds hold it at its start.
 */
class Bounds {
    private final JSONArray values;
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;

    Bounds(JSONArray values, boolean forward) {
        this.values = values != null && values.length() >= 4 ? values : null;
        float limit = forward ? Float.MAX_VALUE : 0f;
        minX = minY = -limit;
        maxX = maxY = limit;
    }

    void resolve(View view) {
        if (values == null) {
            return;
        }
        View parent = (View) view.getParent();
        int width = parent == null ? 0 : parent.getWidth();
        int height = parent == null ? 0 : parent.getHeight();
        minX = Expression.parse(values.opt(0)).resolve(width, height);
        minY = Expression.parse(values.opt(1)).resolve(width, height);
        maxX = Expression.parse(values.opt(2)).resolve(width, height);
        maxY = Expression.parse(values.opt(3)).resolve(width, height);
    }

    float minX() {
        return minX;
    }

    float minY() {
        return minY;
    }

    float maxX() {
        return maxX;
    }

    float maxY() {
        return maxY;
    }
}
