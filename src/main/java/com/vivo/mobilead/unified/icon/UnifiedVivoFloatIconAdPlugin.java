/*
 * Puts a draggable ad icon over an activity's content view. After the base class loads an ad into
 * adConfig, onAdsLoaded only reports that the ad is ready. showAd then builds a FrameLayout that
 * holds the icon image and a close label, places it through its left and top margins, and attaches
 * it to android.R.id.content. A DragListener on the image moves the icon by rewriting those
 * margins, and a touch that did not move opens the ad. Showing, dragging, closing and destroy all
 * share the single iconView field, and removeIcon runs before each new show, so this plugin has at
 * most one icon attached.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.unified.base.AdCreativeView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.dispatch.AdErrorNotifier;
import com.vivo.mobilead.util.ActivityUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.media.loader.MediaLoader;
import com.vivo.mobilead.util.media.loader.callback.ImageLoadCallback;

import java.util.List;

/**
 * A float icon ad: a small icon over the media's activity that the user can drag; a tap opens the
 * ad, the corner button closes it.
 */
public class UnifiedVivoFloatIconAdPlugin extends BaseUnifiedAd {

    /**
     * Icon side in dp; dip2px turns it into pixels, so 64 dp is 192 px at a density of 3. The
     * close label takes a third of that side.
     */
    private static final int ICON_DP = 64;

    private final UnifiedVivoFloatIconAdListener listener;
    /**
     * The icon currently attached, or null before the first show and after close or destroy.
     * DragListener checks it on every touch.
     */
    private FrameLayout iconView;

    public UnifiedVivoFloatIconAdPlugin(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        super(activity, adParams, TYPE_TEMPLATE);
        this.listener = listener;
    }

    @Override
    protected void onAdsLoaded(List<AdConfig> ads) {
        if (listener != null) {
            listener.onAdReady();
        }
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        AdErrorNotifier.notifyFloatIconAdFailed(listener, error);
    }

    /** Shows the icon at the right edge, a third down the screen. */
    public void showAd(Activity activity) {
        // Unlike the positioned overload, a null activity returns quietly here and does not tell
        // the listener.
        if (activity == null) {
            return;
        }
        // Example: on a 1080 x 2340 screen at density 3, side is 192 px, so x = 1080 - 192 = 888
        // and y = 2340 / 3 = 780. The icon sits flush with the right edge.
        int side = DensityUtils.dip2px(activity, ICON_DP);
        int x = activity.getResources().getDisplayMetrics().widthPixels - side;
        int y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        showAd(activity, x, y);
    }

    /** Shows the icon with its top-left corner at x, y (pixels) of the activity's content. */
    public void showAd(final Activity activity, int x, int y) {
        final AdConfig ad = adConfig;
        // An ad that is not loaded, a destroyed plugin or a finishing activity is reported to the
        // listener as ERROR_NOT_READY, and nothing is shown.
        if (ad == null || destroyed || !ActivityUtils.isValid(activity)) {
            AdErrorNotifier.notifyFloatIconAdFailed(listener, new VivoAdError(ERROR_NOT_READY, "ad not ready"));
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Without a content view this returns without telling the listener.
        if (content == null) {
            return;
        }
        // Detaches the icon from any earlier show so that repeated calls don't stack icons.
        removeIcon();
        int side = DensityUtils.dip2px(activity, ICON_DP);
        iconView = new FrameLayout(activity);
        final ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.addView(image, new FrameLayout.LayoutParams(side, side));
        // Prefers the logo URL and falls back to the image URL. With neither, the image stays
        // empty but the icon is still added and reported as shown.
        String iconUrl = !TextUtils.isEmpty(ad.getLogoUrl()) ? ad.getLogoUrl() : ad.getImageUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            // The bitmap arrives later through the callback, so the icon can appear blank until it
            // loads.
            MediaLoader.getInstance().load(iconUrl, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    image.setImageBitmap(bitmap);
                }
            });
        }
        TextView close = new TextView(activity);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x80000000);
        close.setGravity(Gravity.CENTER);
        // For a 192 px icon the label is 192 / 3 = 64 px square, pinned to the top-right corner
        // over the image.
        int closeSide = side / 3;
        iconView.addView(close, new FrameLayout.LayoutParams(closeSide, closeSide, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is detached before the listener is told.
                removeIcon();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        // The touch handler goes on the image only, so taps on the close label keep their own
        // click handling.
        image.setOnTouchListener(new DragListener(activity, ad));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(side, side);
        // Negative coordinates are clamped to 0, so the icon never starts past the left or top
        // edge.
        lp.leftMargin = Math.max(0, x);
        lp.topMargin = Math.max(0, y);
        // Top-start gravity makes the margins measure from the content's top-left corner.
        lp.gravity = Gravity.TOP | Gravity.START;
        content.addView(iconView, lp);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /** Moves the icon with the finger; a touch that did not move is a click. */
    private class DragListener implements View.OnTouchListener {
        /**
         * Finger travel in pixels that a touch must exceed before it counts as a drag.
         */
        private final int touchSlop;
        private final AdConfig ad;
        /**
         * Raw screen coordinates are used because the view moves under the finger; view-relative
         * coordinates would shift with it.
         */
        private float downX;
        private float downY;
        /**
         * The icon's margins when the touch began. Each move offsets from these, not from the
         * previous move.
         */
        private int startLeft;
        private int startTop;
        /**
         * Set to true once the slop is crossed, so the rest of the gesture keeps dragging and
         * ACTION_UP is not taken as a click.
         */
        private boolean dragging;

        DragListener(Activity activity, AdConfig ad) {
            this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            this.ad = ad;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The icon is null after close or destroy; returning false leaves the event
            // unconsumed.
            if (iconView == null) {
                return false;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startLeft = lp.leftMargin;
                    startTop = lp.topMargin;
                    dragging = false;
                    // The view must consume DOWN to receive the MOVE and UP events that follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Example: with a slop of 24 px, a 10 px wobble moves nothing. Once a move
                    // reaches 30 px, the icon jumps to startLeft + 30 and then follows the finger
                    // even when it comes back within the slop.
                    if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        dragging = true;
                        // The offsets are clamped at 0, so the icon can't be dragged past the left
                        // or top edge.
                        lp.leftMargin = Math.max(0, startLeft + (int) dx);
                        lp.topMargin = Math.max(0, startTop + (int) dy);
                        iconView.setLayoutParams(lp);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // Only a gesture that never became a drag opens the ad and reports a click.
                    if (!dragging) {
                        AdCreativeView.open(v.getContext(), ad);
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                    return true;
                // Other actions, such as ACTION_CANCEL, are not consumed, and the dragging flag
                // stays as it is until the next DOWN resets it.
                default:
                    return false;
            }
        }
    }

    private void removeIcon() {
        // The parent check covers an icon that is already detached. The field is cleared either
        // way.
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }

    @Override
    public void destroy() {
        // The base cleanup runs first, then the icon is taken off the screen.
        super.destroy();
        removeIcon();
    }
}
