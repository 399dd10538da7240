package com.qq.e.dl.layout.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.qq.e.dl.draw.ShaderFactory;

/**
 * Paints a component's own background: a solid colour or a gradient (a parsed colour array),
 * whichever was set last. Views draw it under their content; nothing is drawn over it.
 */
public class CanvasDecorator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Integer color;
    private Object[] gradient;
    private Shader shader;
    private int shaderWidth;
    private int shaderHeight;

    public boolean needsDraw() {
        return color != null || gradient != null;
    }

    public void setColor(Integer color) {
        this.color = color;
        this.gradient = null;
    }

    public void setGradient(Object[] gradient) {
        this.gradient = gradient;
        this.shader = null;
        this.color = null;
    }

    public void drawBackground(Canvas canvas, int width, int height) {
        if (gradient != null) {
            if (shader == null || shaderWidth != width || shaderHeight != height) {
                shader = ShaderFactory.createShader(gradient, width, height);
                shaderWidth = width;
                shaderHeight = height;
            }
            paint.setShader(shader);
        } else if (color != null) {
            paint.setShader(null);
            paint.setColor(color);
        } else {
            return;
        }
        canvas.drawRect(0, 0, width, height, paint);
    }

    /** The background is the decorator's only layer, so there is nothing to draw over content. */
    public void drawForeground(Canvas canvas, int width, int height) {
    }
}
