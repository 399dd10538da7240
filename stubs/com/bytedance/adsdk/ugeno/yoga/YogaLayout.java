// Stand-in for the Yoga flexbox layout engine (native code) behind the template engine's flex containers.
package com.bytedance.adsdk.ugeno.yoga;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.WidgetLifecycle;

/**
 * A flex container on one line: children in the flow are placed one after the other along the main
 * axis (with their margins, shared out by justifyContent, grown by flexGrow into free space) and
 * aligned on the cross axis; absolute children cover the padded area. No wrapping.
 */
public class YogaLayout extends ViewGroup {
    private final YogaNodeWrapper node = new YogaNodeWrapper();
    private WidgetLifecycle widget;

    public YogaLayout(Context context) {
        super(context);
    }

    public YogaNodeWrapper getYogaNode() {
        return node;
    }

    public void setWidget(WidgetLifecycle widget) {
        this.widget = widget;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    private static boolean isAbsolute(View child) {
        return ((LayoutParams) child.getLayoutParams()).positionType == AlignSelf.ABSOLUTE.value();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widget != null) {
            int[] specs = widget.onMeasure(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec = specs[0];
            heightMeasureSpec = specs[1];
        }
        boolean row = node.flexDirection.isRow();
        int padH = (int) (node.padding[0] + node.padding[2]);
        int padV = (int) (node.padding[1] + node.padding[3]);
        int main = 0;
        int cross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isAbsolute(child)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.setPadding(lp.paddingLeft >= 0 ? lp.paddingLeft : child.getPaddingLeft(),
                    lp.paddingTop >= 0 ? lp.paddingTop : child.getPaddingTop(), child.getPaddingRight(),
                    lp.paddingBottom >= 0 ? lp.paddingBottom : child.getPaddingBottom());
            measureChildWithMargins(child, widthMeasureSpec, padH, heightMeasureSpec, padV);
            if (lp.maxWidth > 0 && child.getMeasuredWidth() > lp.maxWidth) {
                child.measure(MeasureSpec.makeMeasureSpec((int) lp.maxWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            main += row ? w : h;
            cross = Math.max(cross, row ? h : w);
        }
        int width = resolveSize((row ? main : cross) + padH, widthMeasureSpec);
        int height = resolveSize((row ? cross : main) + padV, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && isAbsolute(child)) {
                // Absolute children are sized to fill the whole padded area and placed at its
                // top-left corner, whereas Yoga sizes them from their own dimensions and position
                // offsets.
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - padV), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean row = node.flexDirection.isRow();
        int left = (int) node.padding[0];
        int top = (int) node.padding[1];
        int innerW = r - l - left - (int) node.padding[2];
        int innerH = b - t - top - (int) node.padding[3];
        int mainSize = row ? innerW : innerH;
        int crossSize = row ? innerH : innerW;
        int used = 0;
        float grow = 0;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isAbsolute(child)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            used += row ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                    : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            grow += Math.max(0, lp.flexGrow);
            count++;
        }
        // Overflow is clamped to zero free space, so children that run past the end are not shrunk
        // as Yoga would shrink them.
        int free = Math.max(0, mainSize - used);
        float pos = 0;
        float gap = 0;
        if (grow <= 0) {
            switch (node.justifyContent) {
                case CENTER:
                    pos = free / 2f;
                    break;
                case FLEX_END:
                    pos = free;
                    break;
                case SPACE_BETWEEN:
                    gap = count > 1 ? free / (float) (count - 1) : 0;
                    break;
                case SPACE_AROUND:
                    gap = count > 0 ? free / (float) count : 0;
                    pos = gap / 2;
                    break;
                default:
                    break;
            }
        }
        for (int k = 0; k < getChildCount(); k++) {
            int i = node.flexDirection.isReverse() ? getChildCount() - 1 - k : k;
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (isAbsolute(child)) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                continue;
            }
            int extra = grow > 0 ? (int) (free * Math.max(0, lp.flexGrow) / grow) : 0;
            int w = child.getMeasuredWidth() + (row ? extra : 0);
            int h = child.getMeasuredHeight() + (row ? 0 : extra);
            int crossChild = row ? h + lp.topMargin + lp.bottomMargin : w + lp.leftMargin + lp.rightMargin;
            int crossPos;
            switch (node.alignItems) {
                case CENTER:
                    crossPos = (crossSize - crossChild) / 2;
                    break;
                case FLEX_END:
                    crossPos = crossSize - crossChild;
                    break;
                case STRETCH:
                    crossPos = 0;
                    if (row && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        h = crossSize - lp.topMargin - lp.bottomMargin;
                    } else if (!row && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        w = crossSize - lp.leftMargin - lp.rightMargin;
                    }
                    break;
                default:
                    crossPos = 0;
                    break;
            }
            int x;
            int y;
            if (row) {
                x = left + (int) pos + lp.leftMargin;
                y = top + crossPos + lp.topMargin;
                pos += w + lp.leftMargin + lp.rightMargin + gap;
            } else {
                x = left + crossPos + lp.leftMargin;
                y = top + (int) pos + lp.topMargin;
                pos += h + lp.topMargin + lp.bottomMargin + gap;
            }
            child.layout(x, y, x + w, y + h);
        }
        if (widget != null) {
            widget.onLayout(l, t, r, b);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (widget != null) {
            widget.onDrawEnd(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (widget != null) {
            widget.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (widget != null) {
            widget.onAttached();
            widget.onStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (widget != null) {
            widget.onStop();
            widget.onDetached();
        }
    }

    /** A child's margins and flex settings. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * flexShrink, flexBasisPercent, alignSelf and aspectRatio are stored but never read by
         * this stub's measure or layout, whereas Yoga applies each of them.
         */
        int flexShrink = 1;
        float flexGrow;
        float flexBasisPercent = -1f;
        int alignSelf;
        float maxWidth = -1f;
        int positionType;
        float aspectRatio;
        int paddingLeft = -1;
        int paddingTop = -1;
        int paddingBottom = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setLeftMargin(int value) {
            leftMargin = value;
        }

        public void setRightMargin(int value) {
            rightMargin = value;
        }

        public void setTopMargin(int value) {
            topMargin = value;
        }

        public void setBottomMargin(int value) {
            bottomMargin = value;
        }

        public void setMarginTop(int value) {
            topMargin = value;
        }

        public void setFlexShrink(int value) {
            flexShrink = value;
        }

        public void setFlexGrow(float value) {
            flexGrow = value;
        }

        public void setFlexBasisPercent(float value) {
            flexBasisPercent = value;
        }

        public void setAlignSelf(int value) {
            alignSelf = value;
        }

        public void setMaxWidth(float value) {
            maxWidth = value;
        }

        public void setPositionType(int value) {
            positionType = value;
        }

        public void setAspectRatio(float value) {
            aspectRatio = value;
        }

        public void setPaddingLeft(int value) {
            paddingLeft = value;
        }

        public void setPaddingTop(int value) {
            paddingTop = value;
        }

        public void setPaddingBottom(int value) {
            paddingBottom = value;
        }
    }
}
