package com.bytedance.sdk.openadsdk.core.ugeno.slot;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Written from its caller (the ugeno ad loader's swipe-hint mask): a touch on the view is a tap
 * (onClick) unless the finger travelled farther than the given distance in pixels, which
 * dismisses the hint (onDismiss). The touch is always consumed.
 */
public class TouchListener implements View.OnTouchListener {
    public interface Callback {
        void onClick();

        void onDismiss();
    }

    private final Callback callback;
    private final int distance;
    private float downX;
    private float downY;

    public TouchListener(Context context, Callback callback, int distance) {
        this.callback = callback;
        this.distance = distance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (callback != null) {
                    if (Math.hypot(dx, dy) > distance) {
                        callback.onDismiss();
                    } else {
                        callback.onClick();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
