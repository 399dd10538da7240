/*
 * Draws a stroked path that follows the finger, configured from a JSON object. create returns null
 * when the mode key is 0, and the constructor builds the Paint from dash, width and color keys.
 * The touch callbacks grow or clear one Path that draw renders. Only mode 1 records points and
 * draws; any other nonzero mode gives an object whose draw, onTouchDown and onTouchMove do
 * nothing. The expected order is onTouchDown, then onTouchMove calls, then onTouchReset.
 */
package com.qq.e.dl.draw;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.ValueParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class GestureTrail implements Effect {
    private final Paint paint;
    private final Path path;
    private final int mode;
    private final int state;

    private GestureTrail(int mode, JSONObject json) {
        this.mode = mode;
        // A state of -1 turns onTouchReset into a no-op, so the drawn trail stays after the
        // gesture ends.
        this.state = json.optInt(decrypt_string.decrypt(new int[] { 16314, 206,
        204, 220, 213 }), 0);
        this.path = new Path();
        this.paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        JSONArray jsonArray = json.optJSONArray(decrypt_string.decrypt(new int[] {
        16924, 104, 106, 120 }));
        int count = jsonArray == null ? 0 : jsonArray.length();
        // DashPathEffect needs an even interval count of at least two, so with 3 entries the array
        // grows to 4 and the last slot is read from an index past the JSON array's end.
        if (count > 0) {
            // count must be even
            if ((count & 1) != 0) {
                count++;
            }
            float[] intervals = new float[count];
            for (int i = 0, len = intervals.length; i < len; i++) {
                intervals[i] = ExpressionParser.asLiteral(jsonArray.opt(i)).asInt(new JSONObject[0]);
            }
            paint.setPathEffect(new DashPathEffect(intervals, 0f));
        } else {
            // Without dash intervals the solid stroke gets round caps and joins, so the straight
            // segments between touch samples meet smoothly.
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        Object opt = json.opt(decrypt_string.decrypt(new int[] { 26636, 120, 122,
        127 }));
        // Stroke width is set only when the key exists; otherwise Paint's default width stays.
        if (opt != null) {
            paint.setStrokeWidth(ExpressionParser.asLiteral(opt).asInt(new JSONObject[0]));
        }
        String color = json.optString(decrypt_string.decrypt(new int[] { 44076, 88,
        90, 79 }));
        if (!TextUtils.isEmpty(color)) {
            paint.setColor(ValueParser.parseColor(ExpressionParser.asLiteral(color)));
        }
    }

    public static GestureTrail create(JSONObject json) {
        int mode = json.optInt(decrypt_string.decrypt(new int[] { 41958, 146, 144,
        146 }), 0);
        return mode == 0 ? null : new GestureTrail(mode, json);
    }

    @Override
    public void draw(Canvas canvas, int w, int h) {
        if (mode == 1) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void drawBehind(Canvas canvas, int w, int h) {}

    public void onTouchDown(View view, MotionEvent event) {
        if (mode == 1) {
            path.moveTo(event.getX(), event.getY());
        }
    }

    public void onTouchMove(View view, MotionEvent event) {
        if (mode == 1) {
            path.lineTo(event.getX(), event.getY());
            // Invalidating after each appended segment makes the view call draw again with the
            // longer path.
            view.invalidate();
        }
    }

    public void onTouchReset(View view, MotionEvent event) {
        if (-1 == state) {
            return;
        }
        path.reset();
        view.invalidate();
    }
}
