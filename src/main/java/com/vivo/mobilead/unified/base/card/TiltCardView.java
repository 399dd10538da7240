/*
 * Stacks two framed card layers, each showing a bitmap stretched to 268 by 479.3 dp times scale
 * and padded 24·scale dp. The ad content goes onto the upper layer. startAnimators animates one
 * float property, named by the string held in rotation, from 0 to 5 on the upper layer and 0 to -5
 * on the lower layer over duration. Only the upper animator carries the stored listener, so its
 * end stands for both. Disabling animation sets duration to 0 and runs the animators at once.
 */
package com.vivo.mobilead.unified.base.card;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;

/**
 * 支持倾斜翻转效果的广告卡片
 */
public class TiltCardView extends CardAnimationLayout {

    /**
     * Added first, so it is drawn beneath the upper layer.
     */
    private FrameLayout leftLayer;
    /**
     * Upper layer; it holds the ad content and carries the listener-bearing animator.
     */
    private FrameLayout rightLayer;
    private ObjectAnimator leftAnimator;
    private ObjectAnimator rightAnimator;
    /**
     * Must be set before initViews, since every size derives from it.
     */
    private float scale;
    /**
     * Animation length in ms; it becomes 0 once animation is disabled.
     */
    private int duration = 200;

    public TiltCardView(Context context, float scale) {
        // The two-argument constructor builds no layers, so addContent and startAnimators return
        // early on views made only with it.
        this(context, null);
        this.scale = scale;
        initViews();
    }

    public TiltCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 缩放bitmap
     *
     * @param bmp   输入图像
     * @param scale 缩放尺寸
     * @return 新图像，原图保持不变
     */
    private Bitmap scaleBitmap(Bitmap bmp, float scale) {
        // 新建矩阵
        Matrix m = new Matrix();
        // 设置图片的缩放倍率
        m.postScale(scale, scale);
        // 使用矩阵生成一个新的Bitmap
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), m, true);
    }

    private void initViews() {
        int scrollBorderDip = DensityUtils.dip2px(getContext(), 24 * scale);
        // At scale 1: 24 dp padding and a 268 by 479.3 dp card.
        int cardWidth = DensityUtils.dip2px(getContext(), 268 * scale);
        int cardHeight = DensityUtils.dip2px(getContext(), 479.3f * scale);

        // 下层
        FrameLayout.LayoutParams leftLayoutParams = new FrameLayout.LayoutParams(cardWidth, cardHeight);
        leftLayer = new FrameLayout(getContext());
        Bitmap leftBitmap = scaleBitmap(DrawableUtils.getBitmap(getContext(), decrypt_string.decrypt(new int[]{51849, 255, 224, 255, 230, 214, 228, 230, 237, 252, 229, 236, 214, 235, 224, 243, 214, 252, 224, 214, 236, 241, 249, 251, 236, 250, 250, 214, 235, 230, 230, 226, 228, 232, 251, 226, 214, 235, 238, 214, 235, 253, 228, 167, 249, 231, 238}))
                , scale);
        ImageView leftView = new ImageView(getContext());
        leftView.setScaleType(ImageView.ScaleType.FIT_XY);
        leftView.setImageBitmap(leftBitmap);
        leftLayer.addView(leftView);
        // Setting the params after addView still applies them, since the view requests a new
        // layout.
        leftView.setLayoutParams(leftLayoutParams);
        leftLayer.setPadding(scrollBorderDip, scrollBorderDip, scrollBorderDip, scrollBorderDip);

        addView(leftLayer);

        // 上层
        Bitmap rightBitmap = scaleBitmap(DrawableUtils.getBitmap(getContext(), decrypt_string.decrypt(new int[]{37874, 132, 155, 132, 157, 173, 159, 157, 150, 135, 158, 151, 173, 144, 155, 136, 173, 135, 155, 173, 151, 138, 130, 128, 151, 129, 129, 173, 144, 157, 157, 153, 159, 147, 128, 153, 173, 144, 149, 173, 135, 130, 220, 130, 156, 149}))
                , scale);
        FrameLayout.LayoutParams rightLayoutParams = new FrameLayout.LayoutParams(cardWidth, cardHeight);
        rightLayer = new FrameLayout(getContext());
        ImageView rightView = new ImageView(getContext());
        rightView.setScaleType(ImageView.ScaleType.FIT_XY);
        rightView.setImageBitmap(rightBitmap);
        rightLayer.addView(rightView);
        rightView.setLayoutParams(rightLayoutParams);
        rightLayer.setPadding(scrollBorderDip, scrollBorderDip, scrollBorderDip, scrollBorderDip);

        addView(rightLayer);
    }

    @Override
    protected void cancelAnimators() {
        if (rightAnimator != null) {
            rightAnimator.cancel();
            rightAnimator.removeListener(animatorListener);
        }
        if (leftAnimator != null) {
            leftAnimator.cancel();

        }
    }

    @Override
    public void setAnimationEnable(boolean animationEnable) {
        // duration is zeroed before starting, so both layers jump to their end values and the
        // listener still receives the end callback.
        super.setAnimationEnable(animationEnable);
        if (!animationEnable) {
            duration = 0;
            startAnimators();
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        // Only stored; it is attached when startAnimators creates the upper animator, so it must
        // be set before starting.
        this.animatorListener = listener;
    }

    @Override
    public void addContent(View contentView) {
        // Content is dropped when the layers were never built or when it is null.
        if (rightLayer == null || contentView == null) {
            return;
        }

        // The content sits 35.6·scale dp below the top and above the bottom of the upper layer's
        // padded area, for example 35.6 dp at scale 1.
        int scrollBorderDip = DensityUtils.dip2px(getContext(), 35.6f * scale);
        FrameLayout contentLayout = new FrameLayout(getContext());
        contentLayout.addView(contentView);
        contentLayout.setPadding(0, scrollBorderDip, 0, scrollBorderDip);
        rightLayer.addView(contentLayout);
    }

    @Override
    protected void startAnimators() {
        // A run already in progress is not restarted.
        if (rightAnimator != null && rightAnimator.isStarted()) {
            return;
        }

        // Returns when the lower layer is missing or its current rotation already equals 5 or -5.
        // After one completed run it ends at -5, so later calls do nothing.
        if (leftLayer == null || leftLayer.getRotation() == 5.0f) {
            return;
        }
        if (leftLayer == null || leftLayer.getRotation() == -5.0f) {
            return;
        }

        // 右侧上卡片
        String rotation = decrypt_string.decrypt(new int[]{1593, 75, 86, 77, 88, 77, 80, 86, 87});
        // Each layer is moved to a hardware layer before it is animated.
        rightLayer.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        rightAnimator = ObjectAnimator
                .ofFloat(rightLayer, rotation, 0, 5);
        rightAnimator.setDuration(duration);
        // Both animators share one duration, so the end of this one marks the end of the whole
        // effect.
        rightAnimator.addListener(animatorListener);

        // 左侧下卡片
        leftLayer.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        leftAnimator = ObjectAnimator
                .ofFloat(leftLayer, rotation, 0, -5);
        leftAnimator.setDuration(duration);

        rightAnimator.start();
        this.leftAnimator.start();
    }
}
