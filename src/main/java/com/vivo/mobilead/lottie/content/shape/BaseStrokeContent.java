/*
 * Draws an animated stroke for a group of path contents. The constructor turns the opacity, width,
 * optional dash and dash offset descriptions into animations and registers each with the layer and
 * with this object, and a() invalidates the drawable. The content-wiring method sorts the
 * following contents into PathGroups, each holding paths and an optional trim content. The draw
 * method then sets paint alpha, width, dashes and color filter from the current animation values
 * and strokes every group, trimmed or whole. The scratch Path, PathMeasure and RectF fields are
 * shared by drawing, bounds and trimming, so one instance must not be used from several threads at
 * once.
 */
package com.vivo.mobilead.lottie.content.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.common.decrypt_string;
import com.vivo.mobilead.lottie.b_2;
import com.vivo.mobilead.lottie.c_2;
import com.vivo.mobilead.lottie.g_2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStrokeContent implements e, k, com.vivo.mobilead.lottie.a.b.a.a_2 {
    /**
     * Scratch objects reused on every call by draw, bounds and drawTrimPath; their contents do not
     * carry over from one call to the next.
     */
    private final PathMeasure pathMeasure = new PathMeasure();
    private final Path path = new Path();
    private final Path tempPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * Filled only by the content-wiring method, which appends and never clears; draw strokes the
     * groups in list order.
     */
    private final List<PathGroup> pathGroups = new ArrayList<>();
    private final c_2 lottieDrawable;
    /**
     * Style, cap, join and miter are fixed in the constructor. Alpha and width are rewritten on
     * each draw; the dash effect and color filter are set only when those animations exist.
     */
    final Paint strokePaint = new com.vivo.mobilead.lottie.a.a_2(1);
    /**
     * 这里面会存一些设置属性的动画，如透明度变化等
     */
    private final com.vivo.mobilead.lottie.a.b.a<?, Integer> opacityAnimation;
    /**
     * 线条粗细的变化
     */
    private final com.vivo.mobilead.lottie.a.b.a<?, Float> widthAnimation;
    /**
     * 线条断点
     */
    private final com.vivo.mobilead.lottie.a.b.a<?, Float> dashOffsetAnimation;
    /**
     * One animation per dash entry, in the same order as dashArray, whose length is fixed at
     * construction to the number of dashes.
     */
    private final List<com.vivo.mobilead.lottie.a.b.a<?, Float>> dashAnimations;
    /**
     * 颜色过滤
     */
    private com.vivo.mobilead.lottie.a.b.a<ColorFilter, ColorFilter> colorFilterAnimation;
    protected final com.vivo.mobilead.lottie.c.c.a layer;
    private final float[] dashArray;

    /**
     *
     * @param opacity 透明度动画机
     * @param width 大小动画机
     * @param dashes 中断区域动画机
     * @param dashOffset 中断点
     */
    BaseStrokeContent(
            c_2 lottieDrawable,
            com.vivo.mobilead.lottie.c.c.a layer,
            Paint.Cap cap,
            Paint.Join join,
            float miterLimit,
            com.vivo.mobilead.lottie.c.a.d opacity,
            com.vivo.mobilead.lottie.c.a.b width,
            List<com.vivo.mobilead.lottie.c.a.b> dashes,
            com.vivo.mobilead.lottie.c.a.b dashOffset) {
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(cap);
        strokePaint.setStrokeJoin(join);
        strokePaint.setStrokeMiter(miterLimit);
        // opacity and width must be non-null; only dashOffset is optional, and dashes must be a
        // non-null list, possibly empty.
        this.opacityAnimation = opacity.a();
        this.widthAnimation = width.a();
        if (dashOffset == null) {
            this.dashOffsetAnimation = null;
        } else {
            dashOffsetAnimation = dashOffset.a();
        }
        dashAnimations = new ArrayList<>(dashes.size());
        dashArray = new float[dashes.size()];
        for (int i = 0; i < dashes.size(); i++) {
            dashAnimations.add(dashes.get(i).a());
        }
        // Each animation is handed to layer.a and is also given this through its own a; this
        // implements a_2, whose a() invalidates the drawable.
        layer.a(opacityAnimation);
        layer.a(widthAnimation);
        for (int i = 0; i < dashAnimations.size(); i++) {
            layer.a(dashAnimations.get(i));
        }
        if (dashOffsetAnimation != null) {
            layer.a(dashOffsetAnimation);
        }

        opacityAnimation.a(this);
        widthAnimation.a(this);
        for (int i = 0; i < dashes.size(); i++) {
            dashAnimations.get(i).a(this);
        }
        if (dashOffsetAnimation != null) {
            dashOffsetAnimation.a(this);
        }
    }

    @Override
    public void a() {
        // Only requests a redraw; the new animation values are read in the next draw.
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void a(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        b_2.a(decrypt_string.decrypt(new int[]{33313,114,85,83,78,74,68,98,78,79,85,68,79,85,2,69,83,64,86}));
        // Nothing is drawn when h.b accepts the parent matrix. Every exit, including this one,
        // calls b_2.b with the same argument b_2.a got on entry.
        if (com.vivo.mobilead.lottie.f.h.b(parentMatrix)) {
            b_2.b(decrypt_string.decrypt(new int[]{33313,114,85,83,78,74,68,98,78,79,85,68,79,85,2,69,83,64,86}));
            return;
        }
        // Scales the parent alpha by the opacity percentage: parentAlpha 255 with opacity 50 gives
        // 255/255 * 50/100 * 255 = 127.5, truncated to 127.
        int alpha =
                (int)
                        ((parentAlpha / 255f * ((com.vivo.mobilead.lottie.a.b.e) opacityAnimation).i() / 100) * 255);
        strokePaint.setAlpha(com.vivo.mobilead.lottie.f.g.a(alpha, 0, 255));
        // Width is the animated value multiplied by h.a(parentMatrix), the same factor
        // applyDashPatternIfNeeded applies to the dash lengths.
        strokePaint.setStrokeWidth(((com.vivo.mobilead.lottie.a.b.c) widthAnimation).i() * com.vivo.mobilead.lottie.f.h.a(parentMatrix));
        // Negative widths take the same early exit.
        if (strokePaint.getStrokeWidth() <= 0) {
            // Android draws a hairline stroke for 0.
            b_2.b(decrypt_string.decrypt(new int[]{33313,114,85,83,78,74,68,98,78,79,85,68,79,85,2,69,83,64,86}));
            return;
        }
        // Must run before any path is stroked, since it sets the paint's path effect.
        applyDashPatternIfNeeded(parentMatrix);
        // Without a color filter animation, the paint's filter stays as the property method last
        // left it, which is null after a clear.
        if (colorFilterAnimation != null) {
            strokePaint.setColorFilter(colorFilterAnimation.g());
        }
        // Groups with a trim content are measured and cut in drawTrimPath. The rest are merged
        // into one path, transformed by parentMatrix, and stroked with a single drawPath call.
        for (int i = 0; i < pathGroups.size(); i++) {
            PathGroup pathGroup = pathGroups.get(i);
            if (pathGroup.trimPath != null) {
                drawTrimPath(canvas, pathGroup, parentMatrix);
            } else {
                b_2.a(decrypt_string.decrypt(new int[]{9739,88,127,121,100,96,110,72,100,101,127,110,101,127,40,105,126,98,103,111,91,106,127,99}));
                path.reset();
                // Walks the list backwards because the wiring method added paths in reverse, so
                // this restores their contents order.
                for (int j = pathGroup.paths.size() - 1; j >= 0; j--) {
                    path.addPath(pathGroup.paths.get(j).e(), parentMatrix);
                }
                b_2.b(decrypt_string.decrypt(new int[]{9739,88,127,121,100,96,110,72,100,101,127,110,101,127,40,105,126,98,103,111,91,106,127,99}));
                b_2.a(decrypt_string.decrypt(new int[]{65395,32,7,1,28,24,22,48,28,29,7,22,29,7,80,23,1,18,4,35,18,7,27}));
                canvas.drawPath(path, strokePaint);
                b_2.b(decrypt_string.decrypt(new int[]{65395,32,7,1,28,24,22,48,28,29,7,22,29,7,80,23,1,18,4,35,18,7,27}));
            }
        }
        b_2.b(decrypt_string.decrypt(new int[]{33313,114,85,83,78,74,68,98,78,79,85,68,79,85,2,69,83,64,86}));
    }

    /**
     * Bounds are padded with the untransformed half width, while draw scales the width by the
     * parent matrix.
     */
    @Override
    public void a(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        b_2.a(decrypt_string.decrypt(new int[]{24430,61,26,28,1,5,11,45,1,0,26,11,0,26,77,9,11,26,44,1,27,0,10,29}));
        path.reset();
        for (int i = 0; i < pathGroups.size(); i++) {
            PathGroup pathGroup = pathGroups.get(i);
            for (int j = 0; j < pathGroup.paths.size(); j++) {
                path.addPath(pathGroup.paths.get(j).e(), parentMatrix);
            }
        }
        path.computeBounds(bounds, false);

        float width = ((com.vivo.mobilead.lottie.a.b.c) widthAnimation).i();
        // Expands by half the animated width on every side, then by one more pixel: bounds 0..100
        // with width 4 become -2..102 and finally -3..103.
        bounds.set(bounds.left - width / 2, bounds.top - width / 2, bounds.right + width / 2, bounds.bottom + width / 2);

        // Pad the bounds by one pixel on each side.
        outBounds.set(bounds);
        outBounds.set(outBounds.left - 1, outBounds.top - 1, outBounds.right + 1, outBounds.bottom + 1);
        b_2.b(decrypt_string.decrypt(new int[]{24430,61,26,28,1,5,11,45,1,0,26,11,0,26,77,9,11,26,44,1,27,0,10,29}));
    }

    private void applyDashPatternIfNeeded(Matrix parentMatrix) {
        b_2.a(decrypt_string.decrypt(new int[]{30767,124,91,93,64,68,74,108,64,65,91,74,65,91,12,78,95,95,67,86,107,78,92,71,127,78,91,91,74,93,65}));
        // Without dash animations the paint keeps whatever path effect it already has.
        if (dashAnimations.isEmpty()) {
            b_2.b(decrypt_string.decrypt(new int[]{30767,124,91,93,64,68,74,108,64,65,91,74,65,91,12,78,95,95,67,86,107,78,92,71,127,78,91,91,74,93,65}));
            return;
        }

        float parentScale = com.vivo.mobilead.lottie.f.h.a(parentMatrix);
        for (int i = 0; i < dashAnimations.size(); i++) {
            // Even entries are dash lengths kept at least 1 and odd entries are gaps kept at least
            // 0.1, matching DashPathEffect's on/off layout. All entries are then scaled: values 0
            // and 5 at scale 2 become 2 and 10.
            dashArray[i] = dashAnimations.get(i).g();
            if (i % 2 == 0) {
                if (dashArray[i] < 1f) {
                    dashArray[i] = 1f;
                }
            } else {
                if (dashArray[i] < 0.1f) {
                    dashArray[i] = 0.1f;
                }
            }
            dashArray[i] *= parentScale;
        }
        // A missing offset animation means offset 0. A new DashPathEffect is built on every call
        // from the refilled dashArray.
        float offset = dashOffsetAnimation == null ? 0 : dashOffsetAnimation.g();
        strokePaint.setPathEffect(new DashPathEffect(dashArray, offset));
        b_2.b(decrypt_string.decrypt(new int[]{30767,124,91,93,64,68,74,108,64,65,91,74,65,91,12,78,95,95,67,86,107,78,92,71,127,78,91,91,74,93,65}));
    }

    /**
     * Strokes only the trimmed stretch of a group. It first measures the combined transformed
     * length of all its paths. It then walks the paths in contents order with a running
     * currentLength, drawing each one whole, partly or not at all depending on where start and end
     * fall.
     */
    private void drawTrimPath(
            Canvas canvas,
            BaseStrokeContent.PathGroup pathGroup,
            Matrix parentMatrix) {
        b_2.a(decrypt_string.decrypt(new int[]{622,61,26,28,1,5,11,45,1,0,26,11,0,26,77,15,30,30,2,23,58,28,7,3,62,15,26,6}));
        if (pathGroup.trimPath == null) {
            b_2.b(decrypt_string.decrypt(new int[]{622,61,26,28,1,5,11,45,1,0,26,11,0,26,77,15,30,30,2,23,58,28,7,3,62,15,26,6}));
            return;
        }
        path.reset();
        for (int i = pathGroup.paths.size() - 1; i >= 0; i--) {
            path.addPath(pathGroup.paths.get(i).e(), parentMatrix);
        }
        pathMeasure.setPath(path, false);

        // PathMeasure reports one contour at a time, so the loop adds each following contour's
        // length to get the full length.
        float pathLength = pathMeasure.getLength();
        while (pathMeasure.nextContour()) {
            pathLength += pathMeasure.getLength();
        }

        // start and end are percentages of the full length, and the offset is a fraction of 360 of
        // it, added to both: length 200 with start 25, end 75 and offset 0 gives start 50 and end
        // 150.
        float totalOffset =
                (Float) pathGroup.trimPath.f().g() * pathLength / 360f;
        float offset = totalOffset;
        float start = (Float) pathGroup.trimPath.d().g() * pathLength / 100f + offset;
        float end = (Float) pathGroup.trimPath.e().g() * pathLength / 100f + offset;
        float currentLength = 0;
        // With two paths of length 100 in that example, the first has currentLength 0 and falls to
        // the last branch with fractions 0.5 and 1. The second has currentLength 100 and gets 0
        // and 0.5, so the middle 100 units are drawn.
        for (int i = pathGroup.paths.size() - 1; i >= 0; i--) {
            tempPath.set(pathGroup.paths.get(i).e());
            tempPath.transform(parentMatrix);
            pathMeasure.setPath(tempPath, false);

            float length = pathMeasure.getLength();
            // Handles an end pushed past the full length by the offset. With start 50, end 100 and
            // offset 90 on length 200, start is 150 and end 250. The first path (currentLength 0)
            // draws fractions 0 to 0.5 here, and the second draws 0.5 to 1 in the last branch.
            if (end > pathLength && end - pathLength < currentLength + length && currentLength < end - pathLength) {
                // Draw the part that wraps past the end of the path.
                float startValue = start > pathLength ? (start - pathLength) / length : 0f;
                float endValue = Math.min((end - pathLength) / length, 1f);
                // Passes tempPath to h.a with the start and end fractions of this path's own
                // length before stroking it.
                com.vivo.mobilead.lottie.f.h.a(tempPath, startValue, endValue, 0);
                canvas.drawPath(tempPath, strokePaint);
            } else if (currentLength + length < start || currentLength > end) {
                // Do nothing
            } else if (currentLength + length <= end && start < currentLength) {
                // Draw the whole path.
                canvas.drawPath(tempPath, strokePaint);
            } else {
                // Draw a part of start.
                float startValue = start < currentLength ? 0f : (start - currentLength) / length;
                float endValue = end > currentLength + length ? 1f : (end - currentLength) / length;
                com.vivo.mobilead.lottie.f.h.a(tempPath, startValue, endValue, 0);
                canvas.drawPath(tempPath, strokePaint);
            }
            // currentLength must advance for every path, including skipped ones, so that later
            // paths are compared against the right position.
            currentLength += length;
        }
        b_2.b(decrypt_string.decrypt(new int[]{622,61,26,28,1,5,11,45,1,0,26,11,0,26,77,15,30,30,2,23,58,28,7,3,62,15,26,6}));
    }

    /**
     * Routes a value callback by property key: g_2.d goes to opacity, g_2.o to width and g_2.B to
     * a new color filter animation; any other key is ignored. A null color filter callback drops
     * the animation and clears the paint's filter at once.
     */
    @Override
    public <T> void a(T property, com.vivo.mobilead.lottie.g.c<T> callback) {
        if (property == g_2.d) {
            opacityAnimation.a((com.vivo.mobilead.lottie.g.c<Integer>) callback);
        } else if (property == g_2.o) {
            widthAnimation.a((com.vivo.mobilead.lottie.g.c<Float>) callback);
        } else if (property == g_2.B) {
            if (callback == null) {
                colorFilterAnimation = null;
                strokePaint.setColorFilter(null);
            } else {
                // The new animation is registered with the layer and with this, like those built
                // in the constructor, and draw reads it from then on.
                colorFilterAnimation = new com.vivo.mobilead.lottie.a.b.p<>((com.vivo.mobilead.lottie.g.c<ColorFilter>) callback);
                colorFilterAnimation.a(this);
                layer.a(colorFilterAnimation);
            }
        }
    }

    /**
     * Splits the following contents into PathGroups. Scanning contentsBefore backwards and
     * overwriting keeps the earliest matching trim content, which then gets this through its a.
     * contentsAfter is also scanned backwards: each matching trim content closes the current group
     * and opens one for itself. Each m goes into the current group, which defaults to the earlier
     * trim content, possibly null.
     */
    @Override
    public void a(
            List<c> contentsBefore,
            List<c> contentsAfter) {
        s currentTrimPathContentBeforeGroups = null;
        for (int i = contentsBefore.size() - 1; i >= 0; i--) {
            c content = contentsBefore.get(i);
            if (content instanceof s) {
                s trimPath = (s) content;
                if (trimPath.c() == com.vivo.mobilead.lottie.c.b.q.a.b) {
                    currentTrimPathContentBeforeGroups = trimPath;
                }
            }
        }
        if (currentTrimPathContentBeforeGroups != null) {
            currentTrimPathContentBeforeGroups.a(this);
        }

        PathGroup currentPathGroup = null;
        // For contentsAfter [m1, s1, m2] this yields a group with the earlier trim holding m2,
        // then a group for s1 holding m1. Any s whose c() differs from q.a.b is ignored here.
        for (int i = contentsAfter.size() - 1; i >= 0; i--) {
            c content = contentsAfter.get(i);
            if (content instanceof s
                    && ((s) content).c() == com.vivo.mobilead.lottie.c.b.q.a.b) {
                if (currentPathGroup != null) {
                    pathGroups.add(currentPathGroup);
                }
                currentPathGroup = new PathGroup((s) content);
                ((s) content).a(this);
            } else if (content instanceof m) {
                if (currentPathGroup == null) {
                    currentPathGroup = new BaseStrokeContent.PathGroup(currentTrimPathContentBeforeGroups);
                }
                currentPathGroup.paths.add((m) content);
            }
        }
        if (currentPathGroup != null) {
            pathGroups.add(currentPathGroup);
        }
    }

    @Override
    public void a(
            com.vivo.mobilead.lottie.c.e keyPath,
            int depth,
            List<com.vivo.mobilead.lottie.c.e> accumulator,
            com.vivo.mobilead.lottie.c.e currentPartialKeyPath) {
        com.vivo.mobilead.lottie.f.g.a(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    /**
     * Paths are stored in reverse of their contents order; trimPath is null when neither its own
     * nor an earlier trim content applies.
     */
    private static final class PathGroup {
        private final List<m> paths = new ArrayList<>();
        private final s trimPath;

        private PathGroup(s trimPath) {
            this.trimPath = trimPath;
        }
    }
}
