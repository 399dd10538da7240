/*
 * Binds named layout attributes to an ArcView, a custom View that draws a circular track with a
 * progress arc over it and, in one mode, triangular tips at both ends. applyAttribute maps each
 * attribute name to a setter, and names it does not know go to the superclass. Each setter stores
 * its value and calls postInvalidate, and onDraw recomputes the square bounds from the current
 * size and stroke width on every pass. Measuring goes through the owning component's
 * ContainerMeasurer, so setComponent has to run before the view is measured.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.expr.ValueParser;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.layout.container.ContainerMeasurer;

import org.json.JSONArray;

class ArcViewComponent extends AnimatableView<ArcViewComponent.ArcView> {

    public ArcViewComponent(RenderContext pv) {
        super(pv);
    }

    @Override
    protected boolean applyAttribute(String name, ExpressionPart value) {
        int index;
        // A two-step lookup: the hash picks a candidate case and equals confirms it, because
        // different strings can share a hash; a mismatch leaves -1, and the name goes to
        // super.applyAttribute.
        switch (name.hashCode()) {
            case -1640131257:
                index = name.equals(decrypt_string.decrypt(new int[]{39706, 104, 127, 116, 126, 127, 104, 72, 123,
                        116, 125, 127})) ? 2 : -1;
                break;
            case -968653863:
                index = name.equals(decrypt_string.decrypt(new int[]{46212, 244, 246, 235, 227, 246, 225, 247, 247,
                        226})) ? 0 : -1;
                break;
            case 1573:
                index = name.equals(decrypt_string.decrypt(new int[]{25483, 186, 189})) ? 3 : -1;
                break;
            case 109780401:
                index = name.equals(decrypt_string.decrypt(new int[]{60419, 112, 119, 122, 111, 102})) ? 1 : -1;
                break;
            case 1575:
                index = name.equals(decrypt_string.decrypt(new int[]{57273, 136, 129})) ? 5 : -1;
                break;
            case 1576:
                index = name.equals(decrypt_string.decrypt(new int[]{10165, 132, 140})) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Index 0 is a float progress, 1 an int arc mode, 2 an angle pair, 3 the track color, 4
        // the highlight color and 5 an int stroke width.
        switch (index) {
            case 0:
                view.setProgress(value.asFloat());
                break;
            case 1:
                view.setArcMode(value.asInt());
                break;
            case 2:
                // A value that is not a JSONArray is ignored but still reported as handled;
                // missing elements default to 0 and 360, so [90] gives an arc from 90 to 360.
                if (value.asObject() instanceof JSONArray) {
                    JSONArray arr = (JSONArray) value.asObject();
                    view.setAngles((float) arr.optDouble(0, 0), (float) arr.optDouble(1, 360));
                }
                break;
            case 3:
                view.setBackgroundColor(ValueParser.parseColor(value));
                break;
            case 4:
                view.setHighlightColor(ValueParser.parseColor(value));
                break;
            case 5:
                view.setStrokeWidth(value.asInt());
                break;
            default:
                return super.applyAttribute(name, value);
        }
        return true;
    }

    @Override
    protected ArcView createView(RenderContext pv) {
        return new ArcView(pv.getContext());
    }

    static class ArcView extends View implements DynamicView<ArcViewComponent> {

        /**
         * Track color, set through the overridden setBackgroundColor, so the View's own background
         * is never changed.
         */
        private int color;
        /**
         * Fraction of the angle range to fill, not clamped; the progress arc is drawn only above
         * 0, and at 1 or more the tips switch to highlightColor.
         */
        private float progress;
        private int strokeWidth;
        private int highlightColor;
        /**
         * Mode 1 draws butt caps on the track plus tips; mode 2 grows progress from the start
         * angle; any other value centers progress on the arc's midpoint.
         */
        private int arcMode;
        // [0]起始角度, [1]结束角度, [2]角度范围, [3]开始角度到结束角度的中线
        private final float[] angles = new float[]{0, 360, 360, 180};
        /**
         * Rewritten on every onDraw; the draw methods read it for the arc and for the center used
         * by buildTipPath.
         */
        private final RectF arcBounds = new RectF();
        /**
         * Paint and path are reused across draws, so each draw method resets the paint before
         * styling it.
         */
        private final Paint paint = new Paint();
        private final Path path = new Path();
        /**
         * Null until setComponent is called; onMeasure dereferences it.
         */
        private ArcViewComponent owner;

        public ArcView(Context context) {
            super(context);
        }

        private void drawTrack(Canvas canvas) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(isButtCap() ? Paint.Cap.BUTT : Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
            // Android measures angles clockwise from the 3 o'clock direction, and angles[2] is the
            // sweep from the start angle.
            canvas.drawArc(arcBounds, angles[0], angles[2], false, paint);
        }

        private void drawIndicator(Canvas canvas, float radius, float strokeWidth) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(progress >= 1f ? highlightColor : color);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            // The start tip uses max=true and the end tip max=false, so each apex is offset
            // tangentially away from the arc's body, beyond its end.
            buildTipPath(path, radius, strokeWidth, angles[0], true);
            canvas.drawPath(path, paint);
            buildTipPath(path, radius, strokeWidth, angles[1], false);
            canvas.drawPath(path, paint);
        }

        private void buildTipPath(Path path, float radius, float strokeWidth, double deg, boolean max) {
            // Builds a triangle whose base is the radial segment from radius-strokeWidth to
            // radius+strokeWidth at deg, with the apex one strokeWidth along the tangent; e.g. deg
            // 0, radius 100, strokeWidth 15 gives a base from (115,0) to (85,0) and, with max, an
            // apex at (100,-15), relative to the center.
            double angle = (deg * Math.PI / 180);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float cx = radius * cos;
            float cy = radius * sin;
            // Here strokeWidth is the 1.5x strokeSize passed from onDraw, not the field.
            float maxRadius = radius + strokeWidth;
            float minRadius = radius - strokeWidth;
            float x0 = cx + (max ? sin * strokeWidth : -sin * strokeWidth);
            float y0 = cy + (max ? -cos * strokeWidth : cos * strokeWidth);
            float dx = arcBounds.centerX();
            float dy = arcBounds.centerY();
            path.reset();
            path.moveTo(x0 + dx, y0 + dy);
            path.lineTo(maxRadius * cos + dx, maxRadius * sin + dy);
            path.lineTo(minRadius * cos + dx, minRadius * sin + dy);
            path.close();
        }

        private boolean isButtCap() {
            return arcMode == 1;
        }

        private boolean isRoundCap() {
            return arcMode == 2;
        }

        private void drawProgress(Canvas canvas) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(highlightColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
            float sweepAngle = angles[2] * progress;
            // Example: angles 0 to 360 give a midpoint of 180; at progress 0.5 the sweep is 180,
            // so outside mode 2 the arc starts at 90 and spans 90 to 270.
            float startAngle = isRoundCap() ? angles[0] : angles[3] - sweepAngle / 2;
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        }

        void setProgress(float progress) {
            this.progress = progress;
            postInvalidate();
        }

        /**
         * setAngles(135, 405) gives a range of 270 and a midpoint of 270; angles are not
         * normalized, and an end below the start gives a negative sweep.
         */
        void setAngles(float start, float end) {
            angles[0] = start;
            angles[1] = end;
            angles[2] = end - start;
            angles[3] = start + angles[2] / 2;
            postInvalidate();
        }

        @Override
        public void setBackgroundColor(int color) {
            this.color = color;
            postInvalidate();
        }

        void setHighlightColor(int color) {
            this.highlightColor = color;
            postInvalidate();
        }

        @Override
        public void setComponent(ArcViewComponent component) {
            this.owner = component;
        }

        void setStrokeWidth(int width) {
            this.strokeWidth = width;
            postInvalidate();
        }

        void setArcMode(int type) {
            this.arcMode = type;
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A margin of 1.5 stroke widths on each side leaves room for the tips; e.g. width 200,
            // height 300, strokeWidth 10 gives strokeSize 15, size 170, radius 85 and bounds from
            // 15 to 185 in the top-left square.
            float strokeSize = 1.5f * strokeWidth;
            float size = Math.min(getWidth(), getHeight()) - strokeSize * 2;
            float radius = size / 2;
            arcBounds.top = arcBounds.left = strokeSize;
            arcBounds.bottom = arcBounds.right = size + strokeSize;

            drawTrack(canvas);

            // Tips are drawn only in butt-cap mode and before the progress arc, so the progress
            // arc paints over them.
            if (isButtCap()) {
                drawIndicator(canvas, radius, strokeSize);
            }
            if (progress > 0f) {
                drawProgress(canvas);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // After the first measure, a second pass runs only when remeasure returns new specs;
            // otherwise the first result stands.
            ContainerMeasurer<ArcView> container = owner.getMeasurer();
            Pair<Integer, Integer> specs = container.measure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(specs.first, specs.second);
            specs = container.remeasure(widthMeasureSpec, heightMeasureSpec);
            if (specs != null) {
                super.onMeasure(specs.first, specs.second);
            }
        }
    }

    /**
     * Each create call builds a new component for the given render context.
     */
    static class Factory implements AnimatableView.Factory {

        @Override
        public AnimatableView create(RenderContext pv) {
            return new ArcViewComponent(pv);
        }
    }
}
