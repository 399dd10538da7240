/*
 * Native view that paints its whole area with one colour whose alpha is scaled by a separate
 * factor, redrawing whenever either changes; its clicks are forwarded as event data to the
 * attached virtual view, and its click area is reported through the dynamic condition.
 */
package com.vivo.mobilead.unified.base.rating;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.core.IViewExt;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;

/**
 * Native view of NativeColorView: fills its area with one color at the alpha set, and sends its
 * clicks to the attached virtual view like StarRatingView.
 */
public class ColorRenderer extends View implements IViewExt, View.OnClickListener {
    /**
     * Starts at 0, a fully transparent colour, so nothing shows until setColor is called.
     */
    private int color;
    private float colorAlpha = 1.0f;
    private int clickArea;
    private IDynamicCondition dynamicCondition;
    private ViewBase viewBase;

    public ColorRenderer(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setColorAlpha(float alpha) {
        colorAlpha = alpha;
        invalidate();
    }

    public void attachViewBase(ViewBase viewBase) {
        this.viewBase = viewBase;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The set alpha scales the color's own alpha.
        int alpha = Math.round((color >>> 24) * colorAlpha);
        // The unsigned shift keeps the top byte as 0..255 and the clamp guards factors outside
        // 0..1: 0x80FF0000 at 0.5 gives 128*0.5=64, so 0x40FF0000; at 2.0 the 256 becomes 255.
        canvas.drawColor((Math.max(0, Math.min(255, alpha)) << 24) | (color & 0x00ffffff));
    }

    @Override
    public void onClick(View v) {
        // Clicks before attachViewBase are ignored.
        if (viewBase == null) return;
        viewBase.sendEventData(0, EventData.obtainData(viewBase.getVafContext(), viewBase));
    }

    @Override
    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    @Override
    public void setDynamicCondition(IDynamicCondition condition) {
        dynamicCondition = condition;
    }

    @Override
    public int getArea() {
        return dynamicCondition != null ? dynamicCondition.getMappingArea(clickArea) : 0;
    }
}
