/*
 * Drives a view's animations from NodeData and paints a ripple circle for it. Each non-null child
 * NodeAttr becomes an ObjectAnimator on the view, and all of them run together or one after
 * another in a single AnimatorSet. Several getters are reused for animator settings whose names
 * differ: getDelay for duration, getTime for start delay, getPadding and getRadius for start and
 * end values, getScale or the config ratio for repeat count, getUrl or getValue for repeat mode,
 * and getLabel for interpolator. For the ripple, startAnimations records the color, onSizeChanged
 * records the center, and drawRipple draws using the progress read from a RippleShineView.
 */
package com.bytedance.adsdk.ugeno.model;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.adsdk.ugeno.animation.RippleShineView;
import com.bytedance.adsdk.ugeno.utils.GradientParser;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class RippleAnimator {
    private View view;
    private NodeData config;
    /**
     * Created once in the constructor; startAnimations fills and starts it, and cancelAnimations
     * cancels it.
     */
    private AnimatorSet animatorSet;
    /**
     * 波纹颜色
     */
    private String rippleColor;
    Paint ripplePaint;
    /**
     * Half the size last passed to onSizeChanged; both stay 0 until then, so drawRipple draws a
     * circle of radius 0.
     */
    private int centerX, centerY;

    public RippleAnimator(View view, NodeData config) {
        this.view = view;
        this.config = config;
        animatorSet = new AnimatorSet();
        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
    }

    /**
     * Does nothing when config has no children. Each child's getType picks the animated property:
     * two fixed type strings are mapped to other property names, and any other type is used
     * directly as the property name.
     */
    public void startAnimations() {
        List<Animator> animators = new ArrayList<>();
        List<NodeData.NodeAttr> components = config.getChildren();
        if (components != null && components.size() > 0) {
            for (NodeData.NodeAttr data : components) {
                if (data == null) {
                    continue;
                }
                ObjectAnimator animator = new ObjectAnimator();
                // getDelay becomes this animator's duration, and getTime below becomes its start
                // delay.
                animator.setDuration(data.getDelay());
                if (TextUtils.equals(data.getType(), decrypt_string.decrypt(new int[]{17501, 41, 47, 60, 51, 46, 49, 60, 41, 56, 5}))) {
                    animator.setPropertyName(decrypt_string.decrypt(new int[]{61837, 249, 255, 236, 227, 254, 225, 236, 249, 228, 226, 227, 213}));
                } else if (TextUtils.equals(data.getType(), decrypt_string.decrypt(new int[]{53643, 255, 249, 234, 229, 248, 231, 234, 255, 238, 210}))) {
                    animator.setPropertyName(decrypt_string.decrypt(new int[]{44245, 161, 167, 180, 187, 166, 185, 180, 161, 188, 186, 187, 140}));
                } else {
                    animator.setPropertyName(data.getType());
                }
                animator.setStartDelay(data.getTime());
                animator.setTarget(view);
                // For one fixed type, values are animated as ints from getPadding to getRadius,
                // and an ArgbEvaluator is set below, so both values are treated as packed colors.
                if (TextUtils.equals(data.getType(), decrypt_string.decrypt(new int[]{51411, 177, 178, 176, 184, 180, 161, 188, 166, 189, 183, 144, 188, 191, 188, 161}))) {
                    animator.setIntValues((int) data.getPadding(), (int) data.getRadius());
                    String desc = decrypt_string.decrypt(new int[]{13431, 7, 27, 22, 14, 54, 25, 30, 26, 22, 3, 30, 24, 25, 77, 87, 17, 5, 24, 26, 87, 74, 87}) + data.getPadding() + decrypt_string.decrypt(new int[]{64569, 2, 25, 77, 86, 4}) + data.getRadius();
                    Log.d(decrypt_string.decrypt(new int[]{6574, 251, 233, 203, 192, 239, 192, 199, 195, 207, 218, 199, 193, 192}), desc);
                } else {
                    animator.setFloatValues(data.getPadding(), data.getRadius());
                }

                // A nonzero config ratio overrides every child's own repeat count, which otherwise
                // comes from getScale; the int cast drops fractions, so 2.7 repeats 2 times.
                int ratio = (int) config.getRatio();
                if (ratio != 0) {
                    animator.setRepeatCount(ratio);
                } else {
                    animator.setRepeatCount((int) data.getScale());
                }

                if (TextUtils.equals(data.getType(), decrypt_string.decrypt(new int[]{51411, 177, 178, 176, 184, 180, 161, 188, 166, 189, 183, 144, 188, 191, 188, 161}))) {
                    animator.setEvaluator(new ArgbEvaluator());
                }

                // The config's getUrl takes precedence over the child's getValue; one fixed string
                // selects REVERSE, and any other value, empty included, selects RESTART.
                String repeatMode = config.getUrl();
                if (TextUtils.isEmpty(repeatMode)) {
                    repeatMode = data.getValue();
                }

                if (TextUtils.equals(repeatMode, decrypt_string.decrypt(new int[]{28193, 83, 68, 87, 68, 83, 82, 68}))) {
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                } else {
                    animator.setRepeatMode(ValueAnimator.RESTART);
                }

                // A non-empty points array replaces the values set above with a multi-point float
                // animation.
                if (data.getPoints() != null && data.getPoints().length > 0) {
                    animator.setFloatValues(data.getPoints());
                }

                if (TextUtils.equals(data.getType(), decrypt_string.decrypt(new int[]{32061, 79, 82, 73, 92, 73, 84, 82, 83, 101}))) {
                    // The pivot is set via post so that getWidth and getHeight hold laid-out
                    // sizes: centered horizontally, on the bottom edge.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setPivotX(view.getWidth() / 2f);
                            view.setPivotY(view.getHeight());
                        }
                    });
                }

                // Only a child of one fixed type supplies the ripple color, taken from getHint;
                // drawRipple draws nothing while it is empty.
                if (TextUtils.equals(data.getType(), decrypt_string.decrypt(new int[]{15060, 166, 189, 164, 164, 184, 177}))) {
                    rippleColor = data.getHint();
                }

                // getLabel must not return null, because equals is called on it; a label that
                // matches none of these keeps the animator's default interpolator.
                String label = data.getLabel();
                if (label.equals(decrypt_string.decrypt(new int[]{54654, 31, 29, 29, 27, 18, 27, 12, 31, 10, 27}))) {
                    animator.setInterpolator(new AccelerateInterpolator());
                } else if (label.equals(decrypt_string.decrypt(new int[]{29097, 205, 204, 202, 204, 197, 204, 219, 200, 221, 204}))) {
                    animator.setInterpolator(new DecelerateInterpolator());
                } else if (label.equals(decrypt_string.decrypt(new int[]{20451, 143, 138, 141, 134, 130, 145}))) {
                    animator.setInterpolator(new LinearInterpolator());
                } else if (label.equals(decrypt_string.decrypt(new int[]{65260, 141, 143, 143, 137, 128, 137, 158, 141, 152, 137, 168, 137, 143, 137, 128, 137, 158, 141, 152, 137}))) {
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                } else if (label.equals(decrypt_string.decrypt(new int[]{5389, 126, 121, 108, 99, 105, 108, 127, 105}))) {
                    animator.setInterpolator(new LinearInterpolator());
                }

                animators.add(animator);
            }

            // The config's getDelay sets the whole set's duration only when it is nonzero, which
            // overrides each child's duration; getDuration becomes the set's start delay.
            if (config.getDelay() != 0) {
                animatorSet.setDuration(config.getDelay());
            }
            animatorSet.setStartDelay(config.getDuration());
            // One fixed id plays the animators in child order; any other id starts them all at
            // once.
            if (TextUtils.equals(config.getId(), decrypt_string.decrypt(new int[]{24947, 0, 22, 2, 6, 22, 29, 7, 26, 18, 31, 31, 10}))) {
                animatorSet.playSequentially(animators);
            } else {
                animatorSet.playTogether(animators);
            }
            animatorSet.start();
        }

    }

    public void cancelAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Skipped while ripple progress is 0 or no color is set. The radius is twice the smaller
     * half-size times the progress: a 200 by 100 view gives centers 100 and 50, so progress 0.5
     * draws radius 50.
     */
    public void drawRipple(Canvas canvas, RippleShineView r) {
        try {
            if (r.getRipple() == 0 || TextUtils.isEmpty(rippleColor)) {
                return;
            }
            int color = GradientParser.parseColor(rippleColor);
            ripplePaint.setColor(color);
            // Alpha 90 out of 255 replaces whatever alpha the parsed color had.
            ripplePaint.setAlpha(90);
            // A parent that is not a ViewGroup throws ClassCastException, and a null parent throws
            // NullPointerException; both are caught and logged below.
            ViewGroup vp = (ViewGroup) view.getParent();
            vp.setClipChildren(true);
            int potential_diameter = Math.min(centerX, centerY) * 2;
            float w = (potential_diameter * r.getRipple());
            canvas.drawCircle(centerX, centerY, w, ripplePaint);
        } catch (Throwable throwable) {
            String exp = decrypt_string.decrypt(new int[]{30826, 24, 3, 26, 26, 6, 15, 74, 11, 4, 3, 7, 11, 30, 3, 5, 4, 74, 15, 24, 24, 5, 24, 74}) + throwable.getMessage();
            Log.d(decrypt_string.decrypt(new int[]{54022, 83, 65, 99, 104, 71, 104, 111, 107, 103, 114, 111, 105, 104}), exp);
        }
    }

    public void onSizeChanged(int width, int height) {
        centerX = width / 2;
        centerY = height / 2;
    }
}
