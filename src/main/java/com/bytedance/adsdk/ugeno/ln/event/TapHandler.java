/*
 * Fires the event's actions for a tap. DOWN records the touch point, UP fires only when the
 * release lies within SLOP of it on both axes, and CANCEL forgets the point. A call with no
 * MotionEvent fires at once.
 */
package com.bytedance.adsdk.ugeno.ln.event;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A tap: fires when a touch is released within 10 pixels of where it went down, or at once when
 * triggered without a touch.
 */
public class TapHandler extends EventBase {
    private static final float SLOP = 10f;

    private float downX = Float.NaN;
    private float downY = Float.NaN;

    public TapHandler(Context context) {
        super(context);
    }

    @Override
    public boolean handle(Object... args) {
        if (args == null || args.length == 0 || !(args[0] instanceof MotionEvent)) {
            return fire();
        }
        MotionEvent event = (MotionEvent) args[0];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // NaN marks that no DOWN is pending, so an UP without one is not a tap. For
                // example, down at (100, 100) and up at (108, 95) fires, while up at (111, 100)
                // does not.
                boolean tap = !Float.isNaN(downX) && Math.abs(event.getX() - downX) <= SLOP
                        && Math.abs(event.getY() - downY) <= SLOP;
                downX = Float.NaN;
                downY = Float.NaN;
                return tap && fire();
            case MotionEvent.ACTION_CANCEL:
                downX = Float.NaN;
                downY = Float.NaN;
                return false;
            default:
                return false;
        }
    }

    private boolean fire() {
        if (dispatcher == null || config == null) {
            return false;
        }
        dispatcher.onActions(widget, view, config.getActions());
        return true;
    }
}
