package com.vivo.mobilead.unified.base.card;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the animated material cards: the card plays its animation when it is attached to a
 * window (if animation is enabled) and stops it when detached; the listener hears the run's end.
 */
public abstract class CardAnimationLayout extends FrameLayout {

    protected Animator.AnimatorListener animatorListener;
    private boolean animationEnable = true;

    public CardAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void startAnimators();

    protected abstract void cancelAnimators();

    public abstract void setAnimatorListener(Animator.AnimatorListener listener);

    public void setAnimationEnable(boolean animationEnable) {
        this.animationEnable = animationEnable;
    }

    /** Puts the ad's content on the card. */
    public void addContent(View contentView) {
        addView(contentView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animationEnable) {
            startAnimators();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimators();
        super.onDetachedFromWindow();
    }
}
