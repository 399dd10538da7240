/*
 * Base swipe handler that reads a JSON config from the SwipeSource and routes each touch callback
 * to an optional SlideAnimator, which moves the view, or to a GestureTrail, which draws the finger
 * path. Subclasses supply matches to decide whether a gesture counts. The init flag gates
 * matching: with a positive mode it starts false, so onTouchMove and onTouchUp cannot match until
 * onTouchRelease has run once; reset restores that starting value. Each callback returns
 * Boolean.TRUE on a match and null otherwise.
 */
package com.qq.e.dl.swipe;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.draw.Effect;
import com.qq.e.dl.draw.GestureTrail;

import org.json.JSONObject;

abstract class AbstractSwipeHandler implements SwipeHandler {

    private final SwipeSource source;
    private final boolean swipeEnabled;
    private final SlideAnimator motionCreator;
    private final int mode;
    private final GestureTrail trail;
    /**
     * Whether matches may fire; starts as !hasStyle() and becomes true at the first
     * onTouchRelease.
     */
    private boolean init;

    public AbstractSwipeHandler(SwipeSource source) {
        this.source = source;
        JSONObject json = source.config;
        // A missing or empty config gives no animator, no trail, mode 0 and init true, so isActive
        // is false here.
        if (json == null || json.length() <= 0) {
            this.swipeEnabled = false;
            this.motionCreator = null;
            this.trail = null;
            this.mode = 0;
            this.init = !hasStyle();
            return;
        }
        this.swipeEnabled = json.optInt(decrypt_string.decrypt(new int[] { 62672, 180, 189 })) == 1;
        this.mode = json.optInt(decrypt_string.decrypt(new int[] { 50274, 11, 15, 12, 6 }), 0);
        this.init = !hasStyle();

        this.motionCreator = SlideAnimator.create(json);
        // Animator and trail are exclusive: the trail is built only when SlideAnimator.create
        // returned null.
        this.trail = motionCreator == null ? GestureTrail.create(json) : null;
    }

    @Override
    public Boolean onTouchStart(View view, MotionEvent event, PointF pointF) {
        if (motionCreator != null) {
            motionCreator.startDrag(view, pointF);
        }
        if (trail != null) {
            trail.onTouchDown(view, event);
        }
        return null;
    }

    @Override
    public Boolean onTouchUp(View view, MotionEvent event, PointF downPoint, PointF upPoint) {
        // Unlike onTouchMove and onTouchRelease, this check ignores swipeEnabled; the animator
        // settles to its forward target on a match and its backward target otherwise.
        boolean match = (init && matches(view, event, downPoint, upPoint));
        if (motionCreator != null) {
            motionCreator.settle(match, view);
        }
        if (trail != null) {
            trail.onTouchReset(view, event);
        }
        return match ? Boolean.TRUE : null;
    }

    @Override
    public Boolean onTouchRelease(View view, MotionEvent event, PointF downPoint, PointF upPoint) {
        boolean clicked = false;
        // Only the first release after construction or reset tests the gesture; later releases
        // return null with no side effects.
        if (!init) {
            init = true;
            if (swipeEnabled && matches(view, event, downPoint, upPoint)) {
                clicked = true;
            }
        }
        if (clicked && motionCreator != null) {
            motionCreator.settle(true, view);
        }
        if (clicked && trail != null) {
            trail.onTouchReset(view, event);
        }
        return clicked ? Boolean.TRUE : null;
    }

    @Override
    public Boolean onTouchMove(View view, MotionEvent event, PointF downPoint, PointF movePoint) {
        // On a match mid-gesture the view settles forward and the trail is cleared instead of
        // being extended.
        boolean clicked = (swipeEnabled && init && matches(view, event, downPoint, movePoint));
        if (motionCreator != null) {
            if (clicked) {
                motionCreator.settle(true, view);
            } else {
                motionCreator.apply(view, movePoint);
            }
        }
        if (trail != null) {
            if (clicked) {
                trail.onTouchReset(view, event);
            } else {
                trail.onTouchMove(view, event);
            }
        }
        return clicked ? Boolean.TRUE : null;
    }

    @Override
    public void reset() {
        init = !hasStyle();
    }

    abstract boolean matches(View view, MotionEvent event, PointF downPoint, PointF movePoint);

    @Override
    public boolean isActive() {
        return swipeEnabled || motionCreator != null || trail != null;
    }

    @Override
    public boolean hasStyle() {
        return mode > 0;
    }

    @Override
    public SwipeSource getSource() {
        return source;
    }

    @Override
    public int getMode() {
        return mode <= 0 ? 0 : mode;
    }

    @Override
    public Effect getEffect() {
        return trail;
    }
}
