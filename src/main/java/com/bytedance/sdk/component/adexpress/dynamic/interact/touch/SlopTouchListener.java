/*
 * Dismisses through a DismissHandler when a touch that began inside a given container ends either
 * as a drag past the slop on both axes or as a tap. ACTION_DOWN stores the container's on-screen
 * bounds, the raw press point and the press time in fields, and ACTION_UP reads them back, so the
 * two events must arrive in that order. The container reference is set only after a runnable
 * posted to the container runs, so presses before then measure an empty rectangle.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.interact.DismissHandler;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;

public class SlopTouchListener implements View.OnTouchListener {
    private long downTime = 0;
    private DismissHandler dismissHandler;
    private float downRawX;
    private float downRawY;
    private int touchSlop;
    /**
     * Slop used when the constructor receives zero or a negative value.
     */
    private static int defaultSlop = 10;
    private RectF viewBounds;
    /**
     * Starts empty and is held softly, so get() may yield null; getScreenBounds then returns an
     * empty rectangle.
     */
    private SoftReference<ViewGroup> containerRef;
    private final int maxTapDuration = 200;
    private final int tapTolerance = 3;

    public SlopTouchListener(DismissHandler dismissHandler, int slop, ViewGroup viewGroup) {
        this.containerRef = new SoftReference<>(null);
        this.touchSlop = defaultSlop;
        this.viewBounds = new RectF();
        this.dismissHandler = dismissHandler;
        if (slop > 0) {
            this.touchSlop = slop;
        }
        if (viewGroup != null) {
            // The reference is assigned from the container's message queue, not during
            // construction.
            viewGroup.post(new Runnable() {
                public void run() {
                    SlopTouchListener.this.containerRef = new SoftReference<>(viewGroup);
                }
            });
        }
    }

    /**
     * Builds screen-space bounds from the view's top-left screen location plus its size, so they
     * can be compared with MotionEvent raw coordinates. A null view gives an empty RectF, and its
     * contains() is false for every point.
     */
    private RectF getScreenBounds(View view) {
        if (view == null) {
            return new RectF();
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // ACTION_DOWN: take a snapshot of the bounds, raw position and time for the matching
            // ACTION_UP.
            case 0:
                viewBounds = getScreenBounds(containerRef.get());
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case 1:
                RectF rectF = viewBounds;
                // A press that began outside the container is left unconsumed. This includes empty
                // bounds, when the container was not yet known or was cleared.
                if (rectF != null && !rectF.contains(downRawX, downRawY)) {
                    return false;
                }
                float rawX = motionEvent.getRawX();
                float rawY = motionEvent.getRawY();
                float deltaX = Math.abs(rawX - downRawX);
                float deltaY = Math.abs(rawY - downRawY);
                // Dismisses only when both axes moved at least the slop. With slop 10, dx 15 and
                // dy 11 dismiss here, while dx 15 and dy 4 fall through to the tap check.
                if (!(deltaX < this.touchSlop) && !(deltaY < this.touchSlop)) {
                    if (dismissHandler != null) {
                        dismissHandler.dismiss();
                    }
                } else {
                    // Press duration in milliseconds. With dx 15 and dy 4 held for 350 ms, neither
                    // tap condition holds, so nothing is dismissed.
                    long currentTimeMillis = System.currentTimeMillis() - this.downTime;
                    String prefix = decrypt_string.decrypt(new int[]{13925, 1, 95});
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(prefix);
                    stringBuilder.append(currentTimeMillis);
                    stringBuilder.append(decrypt_string.decrypt(new int[]{5740, 76, 13, 86}));
                    stringBuilder.append(deltaX);
                    stringBuilder.append(decrypt_string.decrypt(new int[]{34782, 254, 188, 228}));
                    stringBuilder.append(deltaY);
                    Logger.info(decrypt_string.decrypt(new int[]{56199, 235, 238, 234, 238, 243, 243, 232, 242, 228, 239}), stringBuilder.toString());
                    // A short press or an almost stationary release counts as a tap
                    if (currentTimeMillis < 200 || (deltaX < 3.0f && deltaY < 3.0f)) {
                        DismissHandler handler = dismissHandler;
                        if (handler != null) {
                            handler.dismiss();
                        }
                    }
                }
                break;
        }
        // Every event except an up whose press began outside the container is consumed.
        return true;
    }
}
