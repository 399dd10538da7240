package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An app icon with rounded corners.
 */
public class LogoView extends ImageView {

    public LogoView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Rounds the corners by this radius in px (0 gives square corners). */
    public void setRadius(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
    }
}
