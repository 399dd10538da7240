package com.vivo.mobilead.unified.base.clickable;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;
import com.vivo.mobilead.unified.interstitial.widget.AdRelativeLayout;

/**
 * An ad card layout, clipped to rounded corners, that reports its clicks with the touch points to
 * the listener set here; without a listener it takes no clicks.
 */
public class AdTouchClickView extends AdRelativeLayout implements View.OnClickListener {

    private AdEventListener listener;

    public AdTouchClickView(Context context) {
        super(context);
    }

    /** Corner radius in pixels. */
    public void setRadius(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setOnADWidgetClickListener(AdEventListener listener) {
        this.listener = listener;
        setOnClickListener(listener == null ? null : this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v, AdClickInfo.create(downX, downY, upX, upY, false, ClickSource.value).withView(v));
        }
    }
}
