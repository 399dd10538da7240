/*
 * Taps pass through to children. Once the finger moves past the touch slop, onInterceptTouchEvent
 * takes the gesture and onTouchEvent moves the card with the finger, measured in raw screen
 * coordinates.
 */
package com.qq.e.comm.plugin.fs.floatview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.addata.AdData;

/**
 * A floating ad card the user can drag around its parent; a touch that does not move past the
 * touch slop stays a tap for the card's click listener.
 */
public class DraggableAdView extends FrameLayout {
    private AdData adData;
    private float downX;
    private float downY;
    /**
     * These hold the card's position at the down. Each move sets the card to this position plus
     * the finger's travel, so the card does not drift.
     */
    private float startX;
    private float startY;
    private boolean dragging;

    public DraggableAdView(Context context) {
        super(context);
    }

    /** The ad the card stands for. */
    public void initView(AdData adData) {
        this.adData = adData;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Both handlers record the down because a child that consumes it keeps it from reaching
        // onTouchEvent.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            startX = getX();
            startY = getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isDrag(event)) {
            dragging = true;
            // Returning true takes the rest of the gesture from the child, which then gets a
            // cancel.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                // Claiming the down is what brings the later moves and the up here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || isDrag(event)) {
                    dragging = true;
                    // For example, with a down at raw x 100 and the card at x 20, a move to raw x
                    // 160 puts the card at x 80.
                    setX(startX + event.getRawX() - downX);
                    setY(startY + event.getRawY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean isDrag(MotionEvent event) {
        // The slop is in pixels scaled for screen density, and moving past it on either axis
        // counts as a drag.
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop;
    }
}
