/*
 * Turns a touch gesture on a widget into dispatched event actions when the finger travels far
 * enough in a configured direction. handle reads the direction and the minimum distance from the
 * attributes on every call, then passes the MotionEvent to handleTouch. handleTouch records the
 * down point. On up or cancel it measures the movement in dp along the chosen direction and
 * dispatches the configured actions when that distance reaches the threshold. The down coordinates
 * persist between calls, so a down event must come before the release for the distance to mean
 * anything.
 */
package com.bytedance.adsdk.ugeno.ln.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.utils.DimensionParser;
import com.bytedance.adsdk.ugeno.utils.NumberParser;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

public class SwipeEvent extends EventBase {

    /**
     * Minimum distance in dp; 0 makes any release fire.
     */
    private int slop = 0;

    private String direction = com.common.decrypt_string.decrypt(new int[]{15780, 209, 212});

    private float downX;

    private float downY;

    public SwipeEvent(Context context) {
        super(context);
    }

    @Override
    public boolean handle(Object... objects) {
        // Expects a MotionEvent as the first argument; a null or empty array is reported as not
        // handled.
        if (objects == null || objects.length <= 0) {
            return false;
        }

        if (this.attributes != null) {
            // Read again on every call, so attribute changes take effect with the next touch; a
            // missing or empty value falls back to a default direction.
            this.direction = TextUtils.isEmpty(this.attributes.get(com.common.decrypt_string.decrypt(new int[]{37213, 57, 52, 47, 56, 62, 41, 52, 50, 51}))) ?
                    com.common.decrypt_string.decrypt(new int[]{53728, 129, 140, 140}) : this.attributes.get(com.common.decrypt_string.decrypt(new int[]{37213, 57, 52, 47, 56, 62, 41, 52, 50, 51}));
            // A missing or unparseable value gives 0.
            slop = NumberParser.parseInt(this.attributes.get(com.common.decrypt_string.decrypt(new int[]{45302, 146, 159, 133, 130, 151, 152, 149, 147})), 0);
        }
        // Throws ClassCastException if the first argument is not a MotionEvent.
        MotionEvent motionEvent = (MotionEvent) objects[0];

        return handleTouch(this.widget, motionEvent);
    }


    private boolean handleTouch(BaseWidget widget, MotionEvent event) {

        int act = event.getAction();
        switch (act) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            // Cancel is handled like up, so an interrupted gesture can still fire.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float touchX = event.getX();
                float touchY = event.getY();

                // Without a minimum distance every release triggers the event
                if (this.slop == 0 && this.dispatcher != null) {
                    this.dispatcher.onActions(widget, this.view, this.config.getActions());
                    return true;
                }

                // Converting to dp makes the threshold independent of screen density.
                int dx = DimensionParser.pxToDp(context, touchX - this.downX);
                int dy = DimensionParser.pxToDp(context, touchY - this.downY);

                int delta;

                // Each of the four named directions takes the signed movement on one axis, negated
                // for two of them, so movement the opposite way gives a negative delta that stays
                // below any positive slop.
                if (direction.equals(com.common.decrypt_string.decrypt(new int[]{20331, 30, 27}))) {
                    delta = -dy;
                } else if (direction.equals(com.common.decrypt_string.decrypt(new int[]{26095, 139, 128, 152, 129}))) {
                    delta = dy;
                } else if (direction.equals(com.common.decrypt_string.decrypt(new int[]{39498, 38, 47, 44, 62}))) {
                    delta = -dx;
                } else if (direction.equals(com.common.decrypt_string.decrypt(new int[]{9951, 173, 182, 184, 183, 171}))) {
                    delta = dx;
                } else {
                    // Any other direction measures the straight-line distance
                    delta = (int) Math.abs(Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)));
                }
                // Below the threshold nothing is dispatched and the event is reported as not
                // handled.
                if (delta < this.slop) {
                    return false;
                }

                if (this.dispatcher != null) {
                    // Resets the start point after firing; with a null dispatcher the code falls
                    // through and returns true without dispatching.
                    this.downX = 0f;
                    this.downY = 0F;
                    this.dispatcher.onActions(widget, this.view, this.config.getActions());
                    return true;
                }
                break;
        }

        return true;
    }
}
