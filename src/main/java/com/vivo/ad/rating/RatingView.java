/*
 * Draws a horizontal row of star images from a rating, choosing a full, half or empty bitmap for
 * each star. init() loads the three bitmaps, takes the default star size from the empty bitmap and
 * builds five full stars. setRating() clamps the value and rebuilds the row. setStarSize() and
 * setFirstNoMargin() only change fields, so the star views pick up those changes when setRating()
 * next rebuilds the row.
 */
package com.vivo.ad.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.decrypt_string;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;

public class RatingView extends LinearLayout {
    private Bitmap emptyStar;
    private boolean firstNoMargin = false;
    private Bitmap fullStar;
    private Bitmap halfStar;
    private int starCount;
    private int starHeight;
    private int starSpacing;
    private int starWidth;
    private float rating;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        this.emptyStar = DrawableUtils.loadBitmap(context, decrypt_string.decrypt(new int[]{40165, 147, 140, 147, 138, 186, 136, 138, 129, 144, 137, 128, 186, 135, 140, 159, 186, 144, 140, 186, 151, 132, 145, 140, 139, 130, 186, 139, 138, 136, 132, 137, 203, 149, 139, 130}));
        this.fullStar = DrawableUtils.loadBitmap(context, decrypt_string.decrypt(new int[]{23434, 252, 227, 252, 229, 213, 231, 229, 238, 255, 230, 239, 213, 232, 227, 240, 213, 255, 227, 213, 248, 235, 254, 227, 228, 237, 213, 250, 248, 239, 249, 249, 164, 250, 228, 237}));
        this.halfStar = DrawableUtils.loadBitmap(context, decrypt_string.decrypt(new int[]{62804, 34, 61, 34, 59, 11, 57, 59, 48, 33, 56, 49, 11, 54, 61, 46, 11, 33, 61, 11, 38, 53, 32, 61, 58, 51, 11, 60, 53, 56, 50, 122, 36, 58, 51}));
        // The default size is the empty star bitmap's own pixel size. setStarSize(), by contrast,
        // takes dp values.
        this.starWidth = this.emptyStar.getWidth();
        this.starHeight = this.emptyStar.getHeight();
        this.starCount = 5;
        // The rating starts at the maximum, so all five stars are full until setRating() is
        // called.
        this.rating = 5.0f;
        this.starSpacing = DensityUtils.dip2px(context, 3.0f);
        addStars(getContext());
    }

    public void setStarSize(int starWidth, int starHeight) {
        // Zero or negative values are ignored, but a layout pass is still requested.
        if (starWidth > 0 && starHeight > 0) {
            this.starWidth = DensityUtils.dip2px(getContext(), starWidth);
            this.starHeight = DensityUtils.dip2px(getContext(), starHeight);
        }
        requestLayout();
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from the star count, not from the children. With 5 stars 30px wide and
        // 6px spacing, the width is 150 + 24 + 10 = 184px. The height is one star.
        setMeasuredDimension((this.starWidth * this.starCount) + (this.starSpacing * (this.starCount - 1)) + 10, this.starHeight);
    }

    public void setFirstNoMargin(boolean firstNoMargin) {
        this.firstNoMargin = firstNoMargin;
    }

    public void setRating(float rating) {
        int i = this.starCount;
        // Clamps the rating to the range 4 to starCount: 5.5 becomes 5, 2 becomes 4, and 4.6 stays
        // 4.6.
        if (rating > i) {
            this.rating = i;
        } else if (rating < 4.0f) {
            this.rating = 4.0f;
        } else {
            this.rating = rating;
        }
        // The stars are rebuilt from scratch, so the current size, margin and rating settings all
        // apply.
        removeAllViews();
        addStars(getContext());
    }

    private void addStars(Context context) {
        int i = 0;
        while (i < this.starCount) {
            ImageView list_star = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.starWidth, this.starHeight);
            // Every star gets a left gap except the first, and the first gets none only when
            // firstNoMargin is set.
            if (!this.firstNoMargin || i > 0) {
                params.leftMargin = this.starSpacing;
            }
            float f = this.rating;
            // Star i is full when the rating is above i+1 and empty below i+0.3. It is half from
            // i+0.3 to i+0.7 and full above that. So 4.5 gives four full stars and a half, 4.2
            // gives four full and one empty, and 4.8 gives five full.
            if (f > i + 1) {
                list_star.setImageBitmap(this.fullStar);
            } else if (f < i + 0.3f) {
                list_star.setImageBitmap(this.emptyStar);
            } else if (f >= i + 0.3f && f <= i + 0.7f) {
                list_star.setImageBitmap(this.halfStar);
            } else {
                list_star.setImageBitmap(this.fullStar);
            }
            addView(list_star, params);
            i++;
        }
    }
}
