/*
 * Declares the touch callbacks that a swipe handler gets, with the down, move and up points. It
 * also declares the effect, source, style, activity and mode the handler exposes, and reset to
 * clear its state.
 */
package com.qq.e.dl.swipe;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import com.qq.e.dl.draw.Effect;

public interface SwipeHandler {
    Boolean onTouchMove(View view, MotionEvent event, PointF downPoint, PointF movePoint);

    Boolean onTouchRelease(View view, MotionEvent event, PointF downPoint, PointF upPoint);

    Boolean onTouchStart(View view, MotionEvent event, PointF pointF);

    Boolean onTouchUp(View view, MotionEvent event, PointF downPoint, PointF upPoint);

    Effect getEffect();

    SwipeSource getSource();

    boolean hasStyle();

    boolean isActive();

    int getMode();

    void reset();
}
