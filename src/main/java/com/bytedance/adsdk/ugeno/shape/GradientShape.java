/*
 * Draws a diagonal shine stripe across a pill-shaped area. The stripe is a wide line filled with a
 * mirrored three-color linear gradient, clipped to a rounded rectangle whose corner radius is half
 * the height. Its position comes from the parent widget's shine radius, and a 0-to-1 float holder
 * on the JSON-named property animates it. Stripe width is read from the JSON, defaulting to 30.
 */
package com.bytedance.adsdk.ugeno.shape;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GradientShape extends ShapeBase {
    private Path clipPath;
    private Paint paint = new Paint();

    private int stripeWidth;
    private int centerX;
    private int centerY;

    public GradientShape(BaseWidget parent, JSONObject json) {
        super(parent, json);
        paint.setAntiAlias(true);
        clipPath = new Path();
    }

    @Override
    public void parseAttributes() {
        stripeWidth = json.optInt(decrypt_string.decrypt(new int[]{55881, 58, 33, 32, 39, 44, 30, 32, 45, 61, 33}), 30);
    }

    @Override
    public void draw(Canvas canvas) {
        // Maps shine progress p to the stripe's start x. For width 200, height 60 and stripe 30,
        // the centers are 100 and 30, so the start is 520 times p minus 90: -90 at p 0 and 430 at
        // p 1. The int cast truncates.
        int distance = (int) ((centerX * 4 + stripeWidth * 2 + centerY * 2) * parent.getShineRadius()) - (stripeWidth + centerY * 2);
        // The gradient runs from the start point to half the stripe's end offset, and MIRROR
        // repeats it back and forth beyond that span.
        LinearGradient lg = new LinearGradient(distance, 0,
                distance + (stripeWidth + centerY) / 2f, centerY / 2f,
                new int[]{Color.parseColor(decrypt_string.decrypt(new int[]{2108, 31, 14, 12, 90, 90, 90, 90, 90, 90})),
                        Color.parseColor(decrypt_string.decrypt(new int[]{26239, 92, 73, 79, 25, 25, 25, 25, 25, 25})),
                        Color.parseColor(decrypt_string.decrypt(new int[]{3116, 15, 26, 25, 74, 74, 74, 74, 74, 74}))},
                null, Shader.TileMode.MIRROR);
        paint.setShader(lg);

        // The stroke width equals the view width, which makes the line a broad band rather than a
        // thin stroke.
        paint.setStrokeWidth(centerX * 2);
        if (clipPath != null) {
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }
        canvas.drawLine(distance, 0, distance + stripeWidth + centerY, centerY, paint);

    }

    @Override
    public void onSizeChanged(int width, int height) {
        centerX = width / 2;
        centerY = height / 2;
        // A corner radius of half the height gives fully rounded ends: 200 by 60 gives radius 30.
        clipPath.addRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, Path.Direction.CW);
    }

    @Override
    public List<PropertyValuesHolder> createAnimators() {
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat(getPropertyName(), 0f, 1f);
        List<PropertyValuesHolder> list = new ArrayList<>();
        list.add(propertyValuesHolder);
        return list;
    }
}
