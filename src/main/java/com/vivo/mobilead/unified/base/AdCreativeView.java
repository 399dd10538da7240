/*
 * Builds one ad's card as a FrameLayout stacked in add order: a center-cropped picture filling the
 * frame, an optional title strip at the bottom, an "AD" label top-left and, when closable, a 24dp
 * close button top-right. The picture comes through MediaLoader from the image URL, else the logo
 * URL. A click anywhere but the close button goes through open and then the callback; the close
 * button only calls onClose.
 */
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.media.loader.MediaLoader;
import com.vivo.mobilead.util.media.loader.callback.ImageLoadCallback;

/**
 * The view of one loaded ad: its picture, title and ad label, and a close button when the format
 * may be closed. It tells its callback once when it is first shown on screen, on each click (after
 * opening the ad's deep link or landing page) and on close.
 */
public class AdCreativeView extends FrameLayout {

    public interface Callback {
        void onShow();

        void onClick();

        void onClose();
    }

    private final AdConfig ad;
    private final Callback callback;
    private final ImageView imageView;
    /**
     * Set by the first on-screen check that passes, so onShow fires at most once per view even if
     * it is detached and attached again.
     */
    private boolean shown;

    public AdCreativeView(Context context, AdConfig ad, boolean closable, Callback callback) {
        super(context);
        this.ad = ad;
        this.callback = callback;
        setBackgroundColor(Color.WHITE);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (!TextUtils.isEmpty(ad.getTitle())) {
            TextView title = new TextView(context);
            title.setText(ad.getTitle());
            title.setTextColor(Color.WHITE);
            title.setBackgroundColor(0x80000000);
            int pad = DensityUtils.dip2px(context, 6);
            title.setPadding(pad, pad, pad, pad);
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0x80000000);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        if (closable) {
            TextView close = new TextView(context);
            close.setText("\u00d7");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(0x80000000);
            close.setGravity(Gravity.CENTER);
            int side = DensityUtils.dip2px(context, 24);
            addView(close, new LayoutParams(side, side, Gravity.TOP | Gravity.END));
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AdCreativeView.this.callback != null) {
                        AdCreativeView.this.callback.onClose();
                    }
                }
            });
        }

        // The frame's listener takes clicks on the picture, title and label; the close button has
        // its own listener and consumes its clicks, so closing never opens the ad.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback hears the click whether or not open managed to start an activity.
                open(getContext(), AdCreativeView.this.ad);
                if (AdCreativeView.this.callback != null) {
                    AdCreativeView.this.callback.onClick();
                }
            }
        });

        // With neither URL set, no load starts and the card stays a white frame under its text
        // overlays.
        String imageUrl = !TextUtils.isEmpty(ad.getImageUrl()) ? ad.getImageUrl() : ad.getLogoUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            MediaLoader.getInstance().load(imageUrl, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the check to after the attach pass, when isShown can see this view's and
        // its ancestors' visibility; if the view is hidden then, onShow waits for a later attach.
        post(new Runnable() {
            @Override
            public void run() {
                if (!shown && isShown() && callback != null) {
                    shown = true;
                    callback.onShow();
                }
            }
        });
    }

    /**
     * Opens the ad's deep link, else its landing page. Returns whether an activity was started.
     */
    public static boolean open(Context context, AdConfig ad) {
        // The deep link is tried before the landing page; an empty entry is skipped and a failed
        // start is logged before the next is tried, so both empty or both failing returns false.
        String[] targets = {ad.getDeepLink(), ad.getClickUrl()};
        for (String target : targets) {
            if (TextUtils.isEmpty(target)) {
                continue;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                // Starting an activity from a context that is not an Activity, such as an
                // application context, needs a new task, so the flag is added only then.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                VADLog.w("AdCreativeView", "cannot open " + target, e);
            }
        }
        return false;
    }
}
