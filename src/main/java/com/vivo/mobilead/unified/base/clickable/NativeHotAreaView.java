/*
 * Records where each touch on the button goes down and comes up, in raw screen pixels, and hands
 * those points with each click to the listener as an AdClickInfo; without a listener the click is
 * dropped.
 */
package com.vivo.mobilead.unified.base.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;

/**
 * An ad's action button: it keeps where the last touch went down and came up (raw screen pixels)
 * and reports its clicks with them to the listener set here.
 */
public class NativeHotAreaView extends TextView implements View.OnClickListener {

    private int downX;
    private int downY;
    private int upX;
    private int upY;
    private AdEventListener listener;

    public NativeHotAreaView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnAWClickListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            // Stored before super.dispatchTouchEvent, so the click raised by this up event already
            // sees it; the cast truncates, e.g. 120.7 becomes 120.
            case MotionEvent.ACTION_UP:
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // A click with no touch behind it reports the last stored points, or zeros before any
            // touch.
            listener.onClick(v, AdClickInfo.create(downX, downY, upX, upY, false, ClickSource.value).withView(v));
        }
    }
}
