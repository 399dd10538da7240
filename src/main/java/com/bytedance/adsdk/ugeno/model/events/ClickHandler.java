/*
 * Tracks one press per handler. ACTION_DOWN records the press point, and ACTION_UP or
 * ACTION_CANCEL clear it back to NaN. The press and every action other than the release and cancel
 * return true, so the widget keeps receiving the rest of the gesture. After that, only a release
 * that counts as a tap returns true.
 */
package com.bytedance.adsdk.ugeno.model.events;

import android.content.Context;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/**
 * Turns a tap on a widget into its click event: a release within 10 pixels of the press loads
 * the click node through the data source.
 */
public class ClickHandler {
    private static final float SLOP = 10f;

    private final Context context;
    private final ViewNode clickNode;
    /**
     * NaN means no press is recorded, so a release that arrives without a press never counts as a
     * tap.
     */
    private float downX = Float.NaN;
    private float downY = Float.NaN;

    public ClickHandler(Context context, ViewNode clickNode) {
        this.context = context;
        this.clickNode = clickNode;
    }

    public boolean onTouch(DataSource listener, BaseWidget widget, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Example: a press at (100, 50) and a release at (108, 59) differ by 8 and 9, both
                // within 10, so this is a tap; a release at (111, 50) is not. Only downX is
                // checked for NaN because both coordinates are always set and cleared together.
                boolean tap = !Float.isNaN(downX) && Math.abs(event.getX() - downX) <= SLOP
                        && Math.abs(event.getY() - downY) <= SLOP;
                downX = Float.NaN;
                downY = Float.NaN;
                if (tap && listener != null) {
                    // The widget is passed as both the load result and the callback, so the data
                    // source answers the widget that was tapped.
                    listener.load(clickNode, widget, widget);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                downX = Float.NaN;
                downY = Float.NaN;
                return false;
            default:
                // Moves and any other actions return true so the gesture keeps being delivered
                // until the release.
                return true;
        }
    }
}
