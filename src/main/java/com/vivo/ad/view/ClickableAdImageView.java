package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.table.BaseTouchView;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;

/**
 * An ad image that takes its own clicks: subclasses build the click record in onClick from the
 * touch points kept by BaseTouchView and hand it to the listener set here. Built with a radius
 * (pixels) or the eight radii of RoundRectShape's outerRadii, its picture is clipped to rounded
 * corners.
 */
public class ClickableAdImageView extends BaseTouchView implements View.OnClickListener {

    protected AdEventListener listener;
    private float[] outerRadii;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public ClickableAdImageView(Context context) {
        this(context, null, 0);
    }

    public ClickableAdImageView(Context context, int radius) {
        this(context, null, 0);
        if (radius > 0) {
            outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        }
    }

    public ClickableAdImageView(Context context, float[] outerRadii) {
        this(context, null, 0);
        this.outerRadii = outerRadii;
    }

    public ClickableAdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outerRadii != null) {
            clipPath.reset();
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, outerRadii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
