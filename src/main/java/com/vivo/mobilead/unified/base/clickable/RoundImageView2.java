package com.vivo.mobilead.unified.base.clickable;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.table.BaseTouchView;
import com.vivo.mobilead.unified.base.LoadCallbacks;

import java.io.File;

/**
 * An ad image clipped to rounded corners (radius in pixels) that reports its clicks, with the
 * touch points kept by BaseTouchView, to the listener set here.
 */
public class RoundImageView2 extends BaseTouchView implements View.OnClickListener {

    private final float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private LoadCallbacks.AdEventListener listener;

    public RoundImageView2(Context context, int radius) {
        super(context, null, 0);
        this.radius = radius;
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(LoadCallbacks.AdEventListener listener) {
        this.listener = listener;
    }

    /** Shows a file resource (such as a GIF) loaded as bytes, or from its file when no bytes came. */
    public void setImageData(byte[] bytes, File file) {
        if (bytes != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else if (file != null) {
            setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAdClick(v, AdClickInfo.create(downX, downY, upX, upY, false, ClickSource.value).withView(v));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            clipPath.reset();
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
