/*
 * Draws a translucent filled circle at the center of its area and supplies a single 0-to-1 float
 * holder for animation. The circle's radius follows the parent widget's ripple radius. Its color
 * is read from the JSON during construction, and its center comes from onSizeChanged.
 */
package com.bytedance.adsdk.ugeno.shape;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.bytedance.adsdk.ugeno.utils.GradientParser;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CircleShape extends ShapeBase {

    private Paint paint = new Paint();
    /**
     * Set by parseAttributes, which runs inside the ShapeBase constructor before this class's
     * field initializers; it keeps that value only because it has no initializer of its own.
     */
    private int color;
    private int centerX;
    private int centerY;

    public CircleShape(BaseWidget parent, JSONObject json) {
        super(parent, json);
        paint.setAntiAlias(true);
    }

    @Override
    public void parseAttributes() {
        color = GradientParser.parseColor(json.optString(decrypt_string.decrypt(new int[]{5216, 2, 7, 35, 15, 12, 15, 18})));
    }

    @Override
    public void draw(Canvas canvas) {

        try {
            paint.setColor(color);
            // Alpha 90 out of 255 overrides the alpha of the parsed color.
            paint.setAlpha(90);
            // The radius is the smaller half-size doubled, times the ripple radius: a 120 by 80
            // area gives centers 60 and 40, so a ripple radius of 0.25 draws radius 20.
            int potential_diameter = Math.min(centerX, centerY) * 2;
            float w = (potential_diameter * parent.getRippleRadius());
            canvas.drawCircle(centerX, centerY, w, paint);
        } catch (Throwable throwable) {
            String exp = decrypt_string.decrypt(new int[]{22157, 255, 228, 253, 253, 225, 232, 173, 236, 227, 228, 224, 236, 249, 228, 226, 227, 173, 232, 255, 255, 226, 255, 173}) + throwable.getMessage();
            Log.d(decrypt_string.decrypt(new int[]{139, 201, 234, 248, 238, 206, 237, 237, 238, 232, 255, 220, 249, 234, 251, 251, 238, 249}), exp);
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    public List<PropertyValuesHolder> createAnimators() {
        // Animates the property named in the JSON (read in ShapeBase) from 0 to 1.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat(getPropertyName(), 0f, 1f);
        List<PropertyValuesHolder> list = new ArrayList<>();
        list.add(propertyValuesHolder);
        return list;
    }
}
