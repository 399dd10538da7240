/*
 * Moves a view by animating its translation while the finger drags, then settles it to a target
 * when the gesture ends. startDrag must run first: it records the down point and, on its first
 * call, resolves both Bounds against the view and caches the parent's size. apply turns each move
 * point into a new translation along the configured direction, limited by the forward bounds, and
 * applies it at once. settle picks a target from the forward or backward action and animates to it
 * over the configured duration.
 */
package com.qq.e.dl.swipe;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.common.decrypt_string;

import org.json.JSONObject;

class SlideAnimator {

    private final int direction;

    private final Bounds forwardBounds;
    private final int forwardAction;

    private final int backwardAction;
    private final Bounds backwardBounds;

    private int parentWidth = 0;
    private int parentHeight = 0;
    private final int duration;

    private PointF downPoint;
    private boolean dragging;

    private SlideAnimator(JSONObject json) {
        this.direction = json.optInt(decrypt_string.decrypt(new int[] { 20946, 182, 182 }), 0);
        this.forwardBounds = new Bounds(json.optJSONArray(decrypt_string.decrypt(new int[] { 6360, 188, 185 })), true);
        this.forwardAction = json.optInt(decrypt_string.decrypt(new int[] { 15241, 232, 237, 250 }), 0);
        this.backwardAction = json.optInt(decrypt_string.decrypt(new int[] { 6447, 78, 75, 73 }), 0);
        this.backwardBounds = new Bounds(json.optJSONArray(decrypt_string.decrypt(new int[] { 6525, 28, 28 })), false);
        int duration = json.optInt(decrypt_string.decrypt(new int[] { 20295, 38, 51 }));
        // A negative or missing duration becomes 0, an instant jump.
        this.duration = duration > 0 ? duration : 0;
    }

    static SlideAnimator create(JSONObject json) {
        return json.optInt(decrypt_string.decrypt(new int[] { 8293, 1, 2 })) == 1 ? new SlideAnimator(json) : null;
    }

    /**
     * Used by settle for an axis its action left null: a non-null target passes through unchanged;
     * otherwise a translation already outside the backward bounds is pulled to the nearer edge,
     * e.g. min -100, max 0 and translation 40 give 0.
     */
    private Float clampTranslation(View view, Float result, boolean horizontal) {
        if (result != null) {
            return result;
        }
        float translation = horizontal ? view.getTranslationX() : view.getTranslationY();
        float min = horizontal ? backwardBounds.minX() : backwardBounds.minY();
        float max = horizontal ? backwardBounds.maxX() : backwardBounds.maxY();
        // stays null while the translation is already inside the bounds
        if (translation < min) {
            result = min;
        } else if (translation > max) {
            result = max;
        }
        return result;
    }

    private Float snapToBounds(View v, Float result, boolean horizontal) {
        if (result == null) {
            return null;
        }
        float min = horizontal ? forwardBounds.minX() : forwardBounds.minY();
        float max = horizontal ? forwardBounds.maxX() : forwardBounds.maxY();
        float old = horizontal ? v.getTranslationX() : v.getTranslationY();

        // Past an edge the value snaps to that edge, but if the view already sits on it the axis
        // becomes null, so no redundant animation is queued.
        if (result < min) {
            if (old != min) {
                result = min;
            } else {
                result = null;
            }
        } else if (result > max) {
            if (old != max) {
                result = max;
            } else {
                result = null;
            }
        }
        return result;
    }

    void settle(boolean clicked, View v) {
        int action = clicked ? forwardAction : backwardAction;
        if (action == 0) {
            // DO NOTHING
            return;
        }
        Float x = null;
        Float y = null;
        switch (action) {
        case 1:
            // Action 1 sends the view to the backward bound on its center's side: left 300, width
            // 200 and translation 150 give center 550, past the middle 500 of a 1000-wide parent,
            // so maxX is chosen. parentWidth stays 0 until startDrag has run.
            float rawCenter = v.getTranslationX() + v.getLeft() + v.getWidth()
                    / 2f;
            float rawMiddle = parentWidth / 2f;
            x = rawCenter > rawMiddle ? backwardBounds.maxX() : backwardBounds.minX();
            break;
        case 2:
            float viewTop = 0f + v.getTop();
            float regionY = viewTop + v.getTranslationY();
            float regionMidY = regionY + v.getHeight() / 2f;
            float screenMidY = parentHeight / 2f;
            y = regionMidY > screenMidY ? backwardBounds.maxY() : backwardBounds.minY();
            break;
        case 3:
            y = backwardBounds.minY();
            break;
        case 4:
            y = backwardBounds.maxY();
            break;
        case 5:
            x = backwardBounds.minX();
            break;
        case 6:
            x = backwardBounds.maxX();
            break;
        case 7:
            // Action 7 returns the view to its untranslated position on both axes.
            x = 0f;
            y = 0f;
            break;
        default:
            return;
        }
        x = clampTranslation(v, x, true);
        y = clampTranslation(v, y, false);

        ViewPropertyAnimator animator = v.animate();
        if (x != null) {
            animator.translationX(x);
        }
        if (y != null) {
            animator.translationY(y);
        }
        animator.setDuration(duration).start();
    }

    void startDrag(View view, PointF pointF) {
        // Subtracting the current translation makes pointF - downPoint in apply equal the new
        // absolute translation: with translation 20 and a touch at 100, downPoint is 80, and a
        // move to 130 yields translation 50 rather than a jump back to 30.
        downPoint = new PointF(pointF.x - view.getTranslationX(),
                pointF.y - view.getTranslationY());
        // Bounds and parent size are captured on the first call only; later calls just refresh
        // downPoint.
        if (dragging) {
            return;
        }
        dragging = true;
        forwardBounds.resolve(view);
        backwardBounds.resolve(view);
        // The cast requires the parent to be a View; its size feeds the side choice in settle
        // actions 1 and 2.
        View parent = (View) view.getParent();
        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();
    }

    void apply(View view, PointF pointF) {
        Float x = null;
        Float y = null;
        switch (direction) {
        case 0:
            x = pointF.x - downPoint.x;
            y = pointF.y - downPoint.y;
            break;
        case 1:
            x = pointF.x - downPoint.x;
            break;
        case 2:
            y = pointF.y - downPoint.y;
            break;
        case 3:
            // Directions 3 to 6 cap the new translation by the negated current one, so from rest
            // (translation 0) the view can move only up, down, left or right respectively.
            float toTop = Math.min(pointF.y - downPoint.y, -view.getTranslationY());
            y = toTop;
            break;
        case 4:
            float toBottom = Math.max(pointF.y - downPoint.y, -view.getTranslationY());
            y = toBottom;
            break;
        case 5:
            float toLeft = Math.min(pointF.x - downPoint.x, -view.getTranslationX());
            x = toLeft;
            break;
        case 6:
            float toRight = Math.max(pointF.x - downPoint.x, -view.getTranslationX());
            x = toRight;
            break;
        default:
            return;
        }
        x = snapToBounds(view, x, true);
        y = snapToBounds(view, y, false);
        if (x == null && y == null) {
            return;
        }
        ViewPropertyAnimator animator = view.animate();
        if (x != null) {
            animator.translationX(x);
        }
        if (y != null) {
            animator.translationY(y);
        }
        // Zero duration applies the translation immediately, so the view follows each move event.
        animator.setDuration(0).start();
    }
}
