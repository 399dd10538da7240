package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * An ad layout that keeps where the last touch went down and came up (raw screen pixels), for the
 * click reports.
 */
public class AdRelativeLayout extends RelativeLayout {

    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;

    public AdRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
