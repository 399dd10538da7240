/*
 * Draws a horizontal row of star images for a rating and plugs into the virtual view framework
 * through the IView and IViewExt callbacks. The constructor only loads the three star bitmaps and
 * the defaults: five stars, 10dp square, a 3dp gap and rating 5. No star views exist until
 * setRating clears the children and rebuilds them from the current mode, size and gap. The mode,
 * size and gap setters must therefore run before it to affect the images. Touch coordinates
 * captured on release are later sent with the click event to the attached ViewBase.
 */
package com.vivo.mobilead.unified.base.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.decrypt_string;
import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.core.IViewExt;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;

public class StarRatingView extends LinearLayout implements IView, IViewExt, View.OnClickListener {

    /**
     * Number of stars drawn in multi-star mode and the upper bound that setRating clamps to;
     * initResources sets it to 5 and nothing here changes it afterwards.
     */
    private int starCount;
    /**
     * This 4.0 initializer is overwritten with 5 by initResources during construction.
     */
    private float rating = 4.0f;
    private int starWidth;
    private int starHeight;
    private int ratingDivider;
    /**
     * A value of 1 selects the single-star layout in both addStarViews and onMeasure; any other
     * value draws starCount stars.
     */
    private int ratingMode;
    private Bitmap fullStarBitmap;
    private Bitmap halfStarBitmap;
    private Bitmap emptyStarBitmap;
    /**
     * Raw area id that getArea maps through dynamicCondition.
     */
    private int clickArea = 0;
    private IDynamicCondition dynamicCondition;
    private ViewBase viewBase;
    /**
     * Position of the last ACTION_UP relative to this view; the raw fields below hold the same
     * release in screen coordinates.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;

    public StarRatingView(Context context) {
        super(context);
        initResources(context);
    }

    /**
     * Appends ImageViews without clearing the existing children, so the caller must remove the old
     * ones first, as setRating does.
     */
    private void addStarViews(Context context) {
        // Mode 1 shows a single full star
        if (ratingMode == 1) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(fullStarBitmap);
            LayoutParams starParams = new LayoutParams(starWidth, starHeight);
            starParams.gravity = Gravity.CENTER_VERTICAL;
            addView(imageView, starParams);
        } else {
            for (int i = 0; i < starCount; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LayoutParams starParams = new LayoutParams(starWidth, starHeight);
                starParams.gravity = Gravity.CENTER_VERTICAL;
                // Every star after the first gets the gap as a left margin, giving starCount - 1
                // gaps, which matches the width computed in onMeasure.
                if (i > 0) {
                    starParams.leftMargin = ratingDivider;
                }
                // For star i, a rating below i+0.3 shows empty, [i+0.3, i+0.7] shows half, and
                // anything above i+0.7 shows full. For rating 3.5, stars 0 to 2 are full (3.5 >
                // 3), star 3 is half (3.3 <= 3.5 <= 3.7) and star 4 is empty (3.5 < 4.3).
                float tmpRating = rating;
                if (tmpRating > i + 1) {
                    imageView.setImageBitmap(fullStarBitmap);
                } else if (tmpRating < i + 0.3f) {
                    imageView.setImageBitmap(emptyStarBitmap);
                } else if (tmpRating >= i + 0.3f && tmpRating <= i + 0.7f) {
                    imageView.setImageBitmap(halfStarBitmap);
                } else {
                    imageView.setImageBitmap(fullStarBitmap);
                }
                addView(imageView, starParams);
            }

        }
    }

    private void initResources(Context context) {
        setOrientation(HORIZONTAL);
        String emptyStarIcon = decrypt_string.decrypt(new int[] {42641, 231, 248, 231, 254, 206, 252, 254, 245, 228, 253, 244, 206, 243, 248, 235, 206, 228, 248, 206, 227, 240, 229, 248, 255, 246, 206, 255, 254, 252, 240, 253, 191, 225, 255, 246});
        emptyStarBitmap = DrawableUtils.loadBitmap(context, emptyStarIcon);
        String fullStarIcon =  decrypt_string.decrypt(new int[] {55261, 171, 180, 171, 178, 130, 176, 178, 185, 168, 177, 184, 130, 191, 180, 167, 130, 168, 180, 130, 175, 188, 169, 180, 179, 186, 130, 173, 175, 184, 174, 174, 243, 173, 179, 186});
        fullStarBitmap = DrawableUtils.loadBitmap(context, fullStarIcon);
        String halfStarIcon = decrypt_string.decrypt(new int[] {10457, 175, 176, 175, 182, 134, 180, 182, 189, 172, 181, 188, 134, 187, 176, 163, 134, 172, 176, 134, 171, 184, 173, 176, 183, 190, 134, 177, 184, 181, 191, 247, 169, 183, 190});
        halfStarBitmap = DrawableUtils.loadBitmap(context, halfStarIcon);

        // Defaults are converted from dp to pixels here using the context's density; the width,
        // height and divider setters take pixel values as given.
        starWidth = DensityUtils.dip2px(context, 10);
        starHeight = DensityUtils.dip2px(context, 10);
        starCount = 5;
        rating = 5f;
        ratingDivider = DensityUtils.dip2px(context, 3);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) ev.getRawX();
            rawTouchY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getArea() {
        if (dynamicCondition != null) {
            return dynamicCondition.getMappingArea(clickArea);
        } else {
            return 0;
        }
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (viewBase == null) return;
        EventData eventData = EventData.obtainData(viewBase.getVafContext(), viewBase);
        eventData.rawX = rawTouchX;
        eventData.rawY = rawTouchY;
        eventData.x = touchX;
        eventData.y = touchY;
        viewBase.sendEventData(0, eventData);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first to measure the children, and then its result is replaced by
        // the star geometry. At 3x density, five 30px stars and 9px gaps give 5*30 + 4*9 = 186 by
        // 30 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratingMode == 1) {
            setMeasuredDimension(starWidth, starHeight);
        } else {
            setMeasuredDimension(starWidth * starCount + (starCount - 1) * ratingDivider, starHeight);
        }
    }

    @Override
    public void setClickArea(int i) {
        clickArea = i;
    }

    @Override
    public void setDynamicCondition(IDynamicCondition iDynamicCondition) {
        dynamicCondition = iDynamicCondition;
    }

    public void setRating(float rating) {
        // Only the upper end is clamped: 7 becomes starCount (5). A negative rating is kept and
        // draws every star empty.
        if (rating > starCount) {
            this.rating = starCount;
        } else {
            this.rating = rating;
        }
        removeAllViews();
        addStarViews(getContext());
    }

    public void setRatingDivider(int ratingDivider) {
        // Zero or negative values are ignored and the previous gap stays. A new gap reaches the
        // images only on the next setRating, but onMeasure uses it right away.
        if (ratingDivider > 0) {
            this.ratingDivider = ratingDivider;
        }
    }

    public void setRatingHeight(int height) {
        if (height > 0) {
            starHeight = height;
        }
    }

    public void setRatingMode(int mode) {
        // Neither validates nor rebuilds; onMeasure and the next setRating read the mode.
        this.ratingMode = mode;
    }

    public void setRatingWidth(int width) {
        if (width > 0) {
            starWidth = width;
        }
    }

    public void setViewBase(ViewBase viewBase) {
        this.viewBase = viewBase;
    }
}
