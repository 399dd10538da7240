/*
 * Draws a floating ad widget as a fixed 60 dp square. It holds a rounded image in the centre, a
 * tag bar along the bottom and a close button in the top-right corner. Touch handling steals any
 * gesture that moves past the system touch slop from the children. It then reports each movement
 * step as pixel deltas to a DragListener, which decides how the view moves. While the view is
 * attached, a pre-draw hook calls the ExposureListener on every frame in which the view is shown.
 * updateImage fills in the image and the bar content.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.privacy.AdTagView;
import com.vivo.mobilead.archive.ImageCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.LoadCallbacks;
import com.vivo.mobilead.unified.base.clickable.RoundAdImageView;
import com.vivo.mobilead.util.AdClickUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;

import java.io.File;

public final class DraggableAdView extends FrameLayout {

    /**
     * downX and downY hold the raw screen position of the last reference point, and touchSlop
     * holds the scaled system slop in pixels.
     */
    private float downX, downY, touchSlop;

    private RoundAdImageView adImageView;

    private AdTagView bottomBar;

    private RelativeLayout closeContainer;

    /**
     * Set to true on the first move that passes the slop and cleared on ACTION_UP. While it is
     * true, onTouchEvent consumes events.
     */
    private boolean dragging = false;

    private DragListener dragListener;

    private LoadCallbacks.ExposureListener exposureListener;

    private boolean exposureEnabled = true;

    /**
     * Runs before every draw pass, so onExposure can fire many times while the view stays shown.
     * Returning true lets the frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (exposureEnabled) {
                if (isShown()) {
                    if (exposureListener != null) {
                        exposureListener.onExposure();
                    }
                }
            }
            return true;
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hook is added on attach and removed on detach, so no exposure callbacks arrive while
        // the view is detached.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    public DraggableAdView(Context context) {
        this(context, null, 0, 0);
    }

    /**
     * Uses FrameLayout's four-argument constructor, which needs API level 21 or later.
     */
    public DraggableAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initViews();
    }

    private void initViews() {
        int cornerRadius = DensityUtils.dp2px(getContext(), 8);
        int widgetCornerRadius = DensityUtils.dp2px(getContext(), 1);
        // The 60 dp side is used for the image and the bar width, and it matches the size forced
        // in onMeasure.
        int len = DensityUtils.dip2px(getContext(), 60);


        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(cornerRadius);
        setBackground(background);

        setContentDescription(decrypt_string.decrypt(new int[]{17676, 101, 111, 99, 98, 79, 99, 98, 120, 109, 101, 98, 105, 126}));


        adImageView = new RoundAdImageView(getContext(), cornerRadius);
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImageView.setContentDescription(decrypt_string.decrypt(new int[]{6835, 218, 208, 220, 221, 250, 222, 210, 212, 214}));
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(len, len);
        iconLayoutParams.gravity = Gravity.CENTER;
        addView(adImageView, iconLayoutParams);

        bottomBar = new AdTagView(getContext());
        // The eight radii are x,y pairs for top-left, top-right, bottom-right and bottom-left.
        // Only the bottom corners are rounded, so the bar follows the container's lower corners.
        bottomBar.setCornerBackground(Color.parseColor(decrypt_string.decrypt(new int[]{3895, 20, 1, 1, 7, 7, 7, 7, 7, 7})), new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        bottomBar.setTextStyle(10, Color.WHITE);
        FrameLayout.LayoutParams bottomLp = new FrameLayout.LayoutParams(len,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomLp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        addView(bottomBar, bottomLp);

        GradientDrawable closeBg = new GradientDrawable();

        // Only the top-right pair uses the full corner radius, matching the container corner where
        // the close button sits. The other corners get 1 dp.
        closeBg.setCornerRadii(new float[]{widgetCornerRadius, widgetCornerRadius, cornerRadius, cornerRadius, widgetCornerRadius, widgetCornerRadius, widgetCornerRadius, widgetCornerRadius});
        closeBg.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{3895, 20, 1, 1, 7, 7, 7, 7, 7, 7})));
        int margin = DensityUtils.dp2px(getContext(), 4.33f);
        int iconSize = DensityUtils.dp2px(getContext(), 6.67f);

        closeContainer = new RelativeLayout(getContext());
        closeContainer.setPadding(margin, margin, margin, margin);
        closeContainer.setBackground(closeBg);
        closeContainer.setContentDescription(decrypt_string.decrypt(new int[]{63091, 16, 31, 28, 0, 22, 48, 28, 29, 7, 18, 26, 29, 22, 1}));

        ImageView imageCloseView = new ImageView(getContext());
        imageCloseView.setContentDescription(decrypt_string.decrypt(new int[]{9817, 58, 53, 54, 42, 60, 16, 52, 56, 62, 60}));
        imageCloseView.setImageDrawable(DrawableUtils.getDrawable(getContext(), decrypt_string.decrypt(new int[]{61019, 45, 50, 45, 52, 4, 54, 52, 63, 46, 55, 62, 4, 61, 55, 52, 58, 47, 50, 56, 52, 53, 4, 56, 55, 52, 40, 62, 117, 43, 53, 60})));

        RelativeLayout.LayoutParams closeViewLp = new RelativeLayout.LayoutParams(iconSize, iconSize);
        closeContainer.addView(imageCloseView, closeViewLp);

        LayoutParams closeLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeLp.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(closeContainer, closeLp);
    }


    /**
     * If the context, config, sdk params or description is missing or empty, the listener is used
     * directly. For example, a 19-character description routes clicks through
     * AdClickUtils.handleWidgetClick, while an 18-character one keeps the plain listener.
     */
    public void setWidgetClickListener(final LoadCallbacks.AdEventListener listener, final AdConfig adConfig) {

        if (getContext() == null || adConfig == null || adConfig.getSdkParams() == null || TextUtils.isEmpty(adConfig.getSdkParams().getDescription())) {
            adImageView.setOnADWidgetClickListener(listener);
            return;
        }
        String describe = adConfig.getSdkParams().getDescription();
        if (describe.length() > 18) {
            adImageView.setOnADWidgetClickListener(new LoadCallbacks.AdEventListener() {
                @Override
                public void onAdClick(View view, AdClickInfo adClickInfo) {
                    AdClickUtils.handleWidgetClick(getContext(), adConfig, listener);
                }
            });
        } else {
            adImageView.setOnADWidgetClickListener(listener);
        }

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaX = (ev.getRawX() - downX);
                final float deltaY = (ev.getRawY() - downY);
                // Returning true takes the gesture away from the image and the close button, so
                // later events go to onTouchEvent. Movements smaller than the slop leave taps with
                // the children.
                if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
                    return true;
                }
                break;
            default:
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int len = DensityUtils.dip2px(getContext(), 60);
        // super.onMeasure still measures the children first. The view's own size is then forced to
        // 60 dp on both sides, whatever specs the parent passes.
        setMeasuredDimension(len, len);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // If a child consumed ACTION_DOWN, the origin was already recorded by
                // onInterceptTouchEvent. Both paths write the same fields.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaX = (ev.getRawX() - downX);
                final float deltaY = (ev.getRawY() - downY);
                // Example with a slop of 24 px: moving from x=100 to x=130 reports onDrag(30, 0)
                // and moves the origin to 130. A later move to 140 gives a delta of 10, which is
                // reported only once it reaches 24 px. Deltas therefore arrive in steps of at
                // least the slop.
                if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
                    dragging = true;
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    if (dragListener != null) {
                        dragListener.onDrag(deltaX, deltaY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
            default:
        }
        // During a drag every event is consumed. Otherwise FrameLayout's normal handling decides.
        return dragging || super.onTouchEvent(ev);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setCloseListener(OnClickListener listener) {
        closeContainer.setOnClickListener(listener);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setExposureListener(LoadCallbacks.ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    /**
     * Receives pixel offsets since the last reported point, not since the finger went down. Moving
     * the view is left to the implementer.
     */
    public interface DragListener {
        void onDrag(final float deltaX, final float deltaY);
    }

    /**
     * A bitmap is used only when both bytes and file are null. The key looks up the logo in
     * ImageCache, and a missing logo gives null.
     */
    public void updateImage(Bitmap bitmap, byte[] bytes, File file, String key, String btnStr, String rating) {
        if (bytes == null && file == null) {
            adImageView.setImageBitmap(bitmap);
        } else {
            adImageView.setImageData(bytes, file);
        }

        int ratingLen = (rating == null) ? 0 : rating.length();
        int btnStrLen = (btnStr == null) ? 0 : btnStr.length();

        Bitmap logo = ImageCache.getInstance().decodeBitmap(key);

        bottomBar.refreshContent(logo, btnStr, rating);

        // Long text gets a smaller style so it fits the bar
        if (ratingLen > 6 || (logo == null && ratingLen + btnStrLen > 6)) {
            // Example: rating "4.5" (3 characters) plus btnStr "Open" (4) with no logo gives 7,
            // which is over 6 and switches to size 7. With a logo present, only a rating longer
            // than 6 characters shrinks the text.
            bottomBar.setTextStyle(7, Color.WHITE);
        }


    }
}
