/*
 * Reveals its content by widening a clip band from a thin strip at the vertical center out to the
 * full height. A scroll background is drawn under the content and an edge drawable on each side of
 * the band. progress, from 0 (closed) to 1 (open), sets the band, and draw recomputes it on each
 * pass. startAnimators moves progress from its current value to 1 over 200 ms and reports to the
 * stored listener; disabling animation jumps progress straight to 1.
 */
package com.vivo.mobilead.unified.base.card;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.common.decrypt_string;
import com.vivo.mobad.host.R;
import com.vivo.mobilead.adinterface.PluginResoures;
import com.vivo.mobilead.util.DrawableUtils;

/**
 * 支持上下滚轮动效的view
 */
public class ScrollHintView extends CardAnimationLayout {

    /**
     * Drawn twice per frame, once along the top of the band and once along its bottom.
     */
    private final Drawable edgeDrawable;
    private final Drawable scrollDrawable;
    /**
     * Reused on each draw instead of allocating a new Rect.
     */
    private final Rect clipRect = new Rect();
    private float progress = 0;
    /**
     * Null before the first start and after cancelAnimators, so the next start builds a fresh
     * animator.
     */
    private ValueAnimator progressAnimator;

    public ScrollHintView(Context context) {
        this(context, null);
    }

    public ScrollHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        edgeDrawable = DrawableUtils.getDrawable(context, decrypt_string.decrypt(new int[]{22859, 61, 34, 61, 36, 20, 38, 36, 47, 62, 39, 46, 20, 46, 51, 59, 57, 46, 56, 56, 20, 56, 40, 57, 36, 39, 39, 46, 57, 101, 59, 37, 44}));
        scrollDrawable = PluginResoures.getInstance().getDrawable(context, R.drawable.bg_novel_scroll);
        // A transparent background leaves the area outside the band see-through.
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void cancelAnimators() {
        if (progressAnimator != null) {
            // cancel runs while the listener is still attached, so a started animation still
            // delivers its end callback before the listener is detached.
            progressAnimator.cancel();
            progressAnimator.removeListener(animatorListener);
            progressAnimator = null;
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
        if (progressAnimator != null) {
            progressAnimator.addListener(listener);
        }
    }

    @Override
    public void setAnimationEnable(boolean animationEnable) {
        super.setAnimationEnable(animationEnable);
        if (!animationEnable) {
            // With animation off the view is shown fully open at once.
            setProgress(1f);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.getSaveCount();
        int h = getHeight();
        int w = getWidth();
        int center = h >> 1; // 居中
        // Worked example with h = 400 and w = 300: center is 200 and scrollEdgeH is 18. At
        // progress 0 the band runs from 182 to 218, twice the edge height. At progress 1 it runs
        // from 0 to 400.
        int scrollEdgeH = (int) (w * 0.06f);

        clipRect.top = (int) ((center - scrollEdgeH) * (1 - progress));
        clipRect.bottom = (int) (center + scrollEdgeH + (center - scrollEdgeH) * progress);
        clipRect.left = 0;
        clipRect.right = w;
        canvas.clipRect(clipRect);

        // The background is drawn before super.draw so the children paint over it.
        drawScrollBackground(canvas);

        super.draw(canvas);

        // Edges are drawn after the children so they overlap the content at the band's borders.
        edgeDrawable.setBounds(clipRect.left, clipRect.top, clipRect.right, clipRect.top + scrollEdgeH);
        edgeDrawable.draw(canvas);
        edgeDrawable.setBounds(clipRect.left, clipRect.bottom - scrollEdgeH, clipRect.right, clipRect.bottom);
        edgeDrawable.draw(canvas);
        // Restores the canvas so the clip does not leak into later drawing.
        canvas.restoreToCount(saveCount);

    }

    /**
     * 绘制滚动背景
     */
    private void drawScrollBackground(Canvas canvas) {
        // The background is inset by 5% of the width on each side, for example 15 px at a width of
        // 300, and spans the full height.
        int marginH = (int) (getWidth() * 0.05);
        scrollDrawable.setBounds(marginH, 0, getWidth() - marginH, getHeight());
        scrollDrawable.draw(canvas);
    }

    @Override
    public void startAnimators() {
        // A running animation is not restarted.
        if (progressAnimator != null && progressAnimator.isStarted()) {
            return;
        }
        // Starting from the current progress lets a partly open view continue, and at 1 nothing
        // starts.
        if (progress < 1) {
            progressAnimator = ValueAnimator.ofFloat(progress, 1);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setProgress((Float) animation.getAnimatedValue());
                }
            });
            progressAnimator.addListener(animatorListener);
            Path path = new Path();
            // The curve runs from (0,0) to (1,1) through control points (0,0) and (0.5,0.78), as
            // PathInterpolator needs.
            path.cubicTo(0.0f, 0.0f, 0.5f, 0.78f, 1.0f, 1.0f);
            progressAnimator.setInterpolator(new PathInterpolator(path));
            progressAnimator.setDuration(200);
            progressAnimator.start();
        }
    }

    /**
     * Invalidates so the next draw recomputes the clip band from the new value.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
