/*
 * Setters chain and only store the card's size, corner and listener. show reads them, animates
 * scale and translation over 300 ms and installs the touch listener; hide drops that listener and
 * resets scale and translation at once. The state check guards both, so a repeated show or hide
 * does nothing, and each touch outcome calls hide before the listener, so onClose and onRestore
 * see state 0.
 */
package com.qq.e.comm.plugin.dynamic;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns a view into a small floating card: show shrinks the view to the given size and moves its
 * top-left corner to the given point; on the card a sideways swipe (more than a third of its width)
 * closes it and a tap restores it. hide puts the view back as it was. State 0 is the full view, 1
 * the card.
 */
class SwipePopup {

    interface SwipeListener {
        void onClose();

        void onRestore();
    }

    private final View target;
    /**
     * Card size in px; the width also sets how far a swipe must travel to close the card.
     */
    private int width;
    private int height;
    private Point position = new Point();
    private SwipeListener listener;
    private int state;

    SwipePopup(View target) {
        this.target = target;
    }

    SwipePopup setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    SwipePopup setPosition(Point topLeft) {
        this.position = topLeft;
        return this;
    }

    SwipePopup setListener(SwipeListener listener) {
        this.listener = listener;
        return this;
    }

    int getState() {
        return state;
    }

    void show() {
        // An unmeasured view has no size to derive scales from, so show waits until layout has
        // happened.
        if (state == 1 || target.getWidth() <= 0 || target.getHeight() <= 0) {
            return;
        }
        state = 1;
        // Example: a 1080x1920 view shown at 360x640 gets scales of 1/3 and 1/3.
        float scaleX = width / (float) target.getWidth();
        float scaleY = height / (float) target.getHeight();
        // A top-left pivot keeps that corner fixed while scaling, so translation alone moves it
        // onto position.
        target.setPivotX(0);
        target.setPivotY(0);
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        // The screen location already includes the current translation, so adding the gap gives
        // the absolute value: at x 100 with translation 0 and position.x 40, translationX becomes
        // -60.
        target.animate().scaleX(scaleX).scaleY(scaleY)
                .translationX(target.getTranslationX() + position.x - at[0])
                .translationY(target.getTranslationY() + position.y - at[1])
                .setDuration(300).start();
        target.setOnTouchListener(new CardTouch());
    }

    void hide() {
        if (state == 0) {
            return;
        }
        state = 0;
        target.setOnTouchListener(null);
        // Cancel first, or the running animation would overwrite the values reset below.
        target.animate().cancel();
        target.setScaleX(1f);
        target.setScaleY(1f);
        target.setTranslationX(0f);
        target.setTranslationY(0f);
    }

    private class CardTouch implements View.OnTouchListener {
        private float downX;
        private float downY;
        private float startTranslationX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates keep the deltas steady while the view itself moves
                    // under the finger.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startTranslationX = v.getTranslationX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    v.setTranslationX(startTranslationX + event.getRawX() - downX);
                    return true;
                case MotionEvent.ACTION_UP:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // A card 360 px wide closes once the finger travels more than 120 px either
                    // way.
                    if (Math.abs(dx) > width / 3f) {
                        hide();
                        if (listener != null) {
                            listener.onClose();
                        }
                    } else if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
                        hide();
                        if (listener != null) {
                            listener.onRestore();
                        }
                    } else {
                        // Neither a swipe nor a tap, so the card snaps back to where the drag
                        // began.
                        v.setTranslationX(startTranslationX);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    v.setTranslationX(startTranslationX);
                    return true;
                default:
                    return false;
            }
        }
    }
}
