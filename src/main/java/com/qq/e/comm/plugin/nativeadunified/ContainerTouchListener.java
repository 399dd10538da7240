/*
 * Touch listener for a child view that forwards every event, with the child's offset inside a
 * container, to the container's touch reporter. It then turns a press and release that stay within
 * the child's bounds into a click. It consumes all events, so performClick here is the only click
 * path.
 */
package com.qq.e.comm.plugin.nativeadunified;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.codec.ViewEventDispatcher;
import com.qq.e.comm.plugin.e.tracking.TouchReporter;
import com.qq.ads.comm.plugin.util.Logger;

class ContainerTouchListener implements View.OnTouchListener {

    private final ViewGroup container;
    private boolean pressed;

    public ContainerTouchListener(ViewGroup container) {
        this.container = container;
    }

    /**
     * Edges count as inside: with width 200, x 200 is inside and x -1 is outside.
     */
    private boolean isOutside(float x, float y, int w, int h) {
        return x < 0 || x > w || y < 0 || y > h;
    }

    @Override
    public boolean onTouch(View v, MotionEvent evt) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);

        int vX = loc[0];
        int vY = loc[1];

        int[] containerLoc = new int[2];
        container.getLocationInWindow(containerLoc);
        int cX = containerLoc[0];
        int cY = containerLoc[1];

        // This is the offset of the child's top-left from the container's, in window pixels. A
        // child at (120, 300) in a container at (20, 100) gives (100, 200).
        int relX = Math.round(vX - cX);
        int relY = Math.round(vY - cY);
        Object[] args = {evt.getActionMasked(), vX, vY, cX, cY, relX, relY};
        String tag = decrypt_string.decrypt(new int[]{27160, 86, 121, 108, 113, 110, 125, 77, 118, 113, 126, 113,
                125, 124, 76, 119, 109, 123, 112, 125, 84, 113, 107, 108, 125, 118, 125, 106});
        Logger.logFormatted(tag, decrypt_string.decrypt(new int[]{62676, 187, 186, 128, 187, 161, 183, 188, 244, 177, 162,
                177, 186, 160, 244, 233, 244, 241, 176, 248, 244, 183, 184, 189, 183, 191, 130, 189, 177, 163, 140,
                233, 241, 176, 248, 244, 183, 184, 189, 183, 191, 130, 189, 177, 163, 141, 233, 241, 176, 248, 244,
                162, 189, 177, 163, 147, 166, 187, 161, 164, 140, 233, 241, 176, 248, 162, 189, 177, 163, 147, 166,
                187, 161, 164, 141, 233, 241, 176, 248, 244, 166, 177, 184, 181, 160, 189, 162, 177, 151, 187, 186,
                160, 181, 189, 186, 177, 166, 140, 233, 241, 176, 248, 244, 166, 177, 184, 181, 160, 189, 162, 177,
                151, 187, 186, 160, 181, 189, 186, 177, 166, 141, 233, 241, 176}), args);

        // 交给容器对应的触摸上报器处理
        TouchReporter reporter = ViewEventDispatcher.getInstance().getTouchReporter(container);
        // With no reporter registered for this container, only a warning is logged, and click
        // tracking below still runs.
        if (reporter != null) {
            reporter.onTouchEvent(evt, false, relX, relY);
        } else {
            Logger.logWarning(tag, decrypt_string.decrypt(new int[]{3132, 74, 85, 89, 75, 28, 84, 93, 79, 82, 27, 72, 28,
                    93, 72, 72, 93, 95, 84, 89, 28, 72, 83, 28, 95, 83, 80, 80, 89, 95, 72, 83, 78}));
        }


        int w = v.getWidth();
        int h = v.getHeight();
        // Event coordinates are local to the child view, matching the 0..w and 0..h bounds check.
        float x = evt.getX();
        float y = evt.getY();
        Object[] logArgs = {w, h, x, y, evt.getRawX(), evt.getRawY()};
        Logger.logFormatted(tag, decrypt_string.decrypt(new int[]{16189, 82, 83, 105, 82, 72, 94, 85, 29, 74, 84, 89, 73,
                85, 0, 24, 89, 17, 29, 85, 88, 84, 90, 85, 73, 0, 24, 89, 17, 29, 88, 75, 88, 83, 73, 101, 0, 24, 19,
                15, 91, 17, 29, 88, 75, 88, 83, 73, 100, 0, 24, 19, 15, 91, 17, 29, 88, 75, 88, 83, 73, 111, 92, 74,
                101, 0, 24, 19, 15, 91, 17, 29, 88, 75, 88, 83, 73, 111, 92, 74, 100, 0, 24, 19, 15, 91}), logArgs);
        switch (evt.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            // Once the finger leaves the bounds, the press is lost for the rest of the gesture,
            // even if it moves back inside.
            case MotionEvent.ACTION_MOVE:
                if (isOutside(x, y, w, h)) {
                    pressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isOutside(x, y, w, h)) {
                    pressed = false;
                }
                if (pressed) {
                    v.performClick();
                }
                break;
            // Cancel and any other masked action, including extra pointers going down or up, drop
            // the pending click.
            default:
                pressed = false;
                break;
        }
        // Returning true for every action means the view's own onTouchEvent never sees these
        // events.
        return true;
    }
}
