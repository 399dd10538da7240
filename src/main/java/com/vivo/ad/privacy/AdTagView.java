/*
 * Builds a small horizontal ad tag that opens a feedback dialog when tapped. The tag shows an
 * optional logo, a one-line title and an optional arrow. bind() stores the ad data and the
 * caller's dialog listeners, then loadLogo() gets the brand image from the cache or the media
 * loader and passes the result through refreshContent() to updateContent(). The show and dismiss
 * wrappers set the showing flag before they forward each event to the caller's listeners. Once the
 * dialog reports feedback, clickBlocked stays set and later taps only show a toast.
 */
package com.vivo.ad.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.ad.dialog.FeedbackDialog.FeedbackCallback;
import com.vivo.ad.dialog.FeedbackDialog;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.archive.ImageCache;
import com.vivo.mobilead.listener.ClickCallback;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.dispatch.ActivityProvider;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.media.loader.MediaLoader;
import com.vivo.mobilead.util.media.loader.callback.ImageLoadCallback;

/**
 * Children are ordered logo, title, arrow. The logo view is inserted at index 0, and only when the
 * first non-null bitmap arrives.
 */
public class AdTagView extends LinearLayout {
    /**
     * Both colours are parsed once per instance when it is constructed. backgroundColor feeds the
     * default background that init() sets.
     */
    private final int backgroundColor = Color.parseColor(decrypt_string.decrypt(new int[]{32989, 254, 239, 235, 237, 237, 237, 237, 237, 237}));
    private final int textColor = Color.parseColor(decrypt_string.decrypt(new int[]{49196, 15, 74, 74, 74, 74, 74, 74}));
    private AdConfig adData;
    private String adId;
    private ImageView arrowView;
    private boolean clickBlocked = false;
    private View.OnClickListener clickListener = new ClickCallback() {

        @Override
        public void onClicked(View view) {
            // once feedback has been submitted, further clicks only show a toast
            if (clickBlocked) {
                showToast();
                return;
            }
            // The dialog gets the wrapper listeners, not the caller's, so the showing flag updates
            // before the caller is told. It opens with an activity context resolved from this
            // view's own context.
            new FeedbackDialog.Builder(ActivityProvider.getActivityContext(getContext())).setRequestId(adId)
                    .setAdData(adData)
                    .setOnDismissListener(dismissWrapper)
                    .setOnShowListener(showWrapper)
                    .setCallback(jumpCallback)
                    .show();
        }
    };

    /**
     * Caller's dismiss listener from bind(). It may be null, and then the wrapper only resets
     * showing.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnDismissListener dismissWrapper = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showing = false;
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    };

    /**
     * This is set as the dialog callback. Any feedback, whatever its string, latches clickBlocked,
     * and no method here resets it.
     */
    private FeedbackCallback jumpCallback = new FeedbackCallback() {
        @Override
        public void onFeedback(String s) {
            clickBlocked = true;
        }
    };

    private ImageView logoView;
    /**
     * True between the dialog's show and dismiss callbacks.
     */
    private boolean showing;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnShowListener showWrapper = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            showing = true;
            if (showListener != null) {
                showListener.onShow(dialog);
            }
        }
    };

    private TextView titleText;

    public AdTagView(Context context) {
        super(context);
        init();
    }

    /**
     * Replaces the default background set in init(). Unlike setCornerBackground(), it takes a
     * ready-made drawable.
     */
    public void setTagBackground(GradientDrawable background) {
        setBackground(background);
    }

    private void showToast() {
        Toast toast = Toast.makeText(getContext(), decrypt_string.decrypt(new int[]{42185, 116182, 76011, 115809, 119373, 128772, 81217, 89029, 128772, 81217, 129339, 125635, 116332}), Toast.LENGTH_SHORT);
        // Centres the toast on screen instead of using the default toast position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void init() {
        setTag(decrypt_string.decrypt(new int[]{26600, 142, 141, 141, 140, 138, 137, 139, 131}));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int px4 = DensityUtils.dp2px(getContext(), 4.0f);
        int px2 = DensityUtils.dp2px(getContext(), 2.0f);
        // Padding is 4dp on the left and right and 2dp on the top and bottom, converted to pixels
        // for the screen density.
        setPadding(px4, px2, px4, px2);

        titleText = new TextView(getContext());
        titleText.setMaxLines(1);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        titleText.setTextColor(textColor);
        addView(titleText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowView = new ImageView(getContext());
        // Stays hidden until updateContent() finds a non-empty ad list.
        arrowView.setVisibility(GONE);
        arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowView.setImageDrawable(DrawableUtils.loadDrawable(getContext(), decrypt_string.decrypt(new int[]{11245, 155, 132, 155, 130, 178, 128, 130, 137, 152, 129, 136, 178, 139, 136, 136, 137, 143, 140, 142, 134, 178, 140, 159, 159, 130, 154, 178, 137, 130, 154, 131, 195, 157, 131, 138})));
        // The arrow is a fixed 6.5 by 3.73 dp box, and FIT_XY stretches the drawable to fill it.
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 6.5f), DensityUtils.dp2px(getContext(), 3.73f));
        arrowParams.leftMargin = DensityUtils.dip2px(getContext(), 2.0f);
        addView(arrowView, arrowParams);
        setOnClickListener(clickListener);
        // Null radii leave no per-corner radii set, so the default background has square corners
        // until setCornerBackground() is called with an array.
        setCornerBackground(backgroundColor, null);
    }

    private void loadLogo() {
        // With no ad data there is no brand key to load, so the content is left unchanged.
        if (adData == null) {
            return;
        }

        // The cache is checked first, keyed by the brand value. Only a cache miss starts an
        // asynchronous load.
        Bitmap cached = ImageCache.getInstance().decodeBitmap(adData.getBrand());
        if (cached == null) {
            MediaLoader.getInstance().load(adData.getBrand(), new ImageLoadCallback() {
                @Override
                public void onSuccess(String imageUrl, Bitmap bitmap) {
                    // adData is read when the callback runs. If bind() is called again in between,
                    // the newer data supplies the app key and placeholder.
                    refreshContent(bitmap, adData.getAppKey(), adData.getPlaceholderUrl());
                }

                @Override
                public void onFailure(VivoAdError error) {
                    // On failure the content still refreshes with no logo, so updateContent() puts
                    // the app key text in front of the title.
                    refreshContent(null, adData.getAppKey(), adData.getPlaceholderUrl());
                }
            });
        } else {
            refreshContent(cached, adData.getAppKey(), adData.getPlaceholderUrl());
        }
    }

    /**
     * Public entry for callers that already hold a bitmap. It does the same work as the internal
     * load path.
     */
    public void refreshContent(Bitmap logo, String appName, String title) {
        updateContent(logo, appName, title);
    }

    /**
     * A null adData is ignored, and the previous listeners and data stay in place. Otherwise all
     * four values are replaced before the logo load starts, so the load callbacks see the new
     * data.
     */
    public void bind(AdConfig adData, String adId, DialogInterface.OnShowListener onShowListener, DialogInterface.OnDismissListener dismissListener) {
        if (adData == null) {
            return;
        }

        this.showListener = onShowListener;
        this.dismissListener = dismissListener;
        this.adId = adId;
        this.adData = adData;
        loadLogo();
    }

    public void updateContent(Bitmap logo, String brandText, String detailText) {
        // A null detail falls back to a fixed default, so the length check below never sees null.
        if (detailText == null) {
            detailText = decrypt_string.decrypt(new int[]{36102});
        }

        if (logo == null) {
            if (!TextUtils.isEmpty(brandText)) {
                // Without a logo, the brand text stands in front of the detail: brand "Abc" and
                // detail "Game" give "AbcGame".
                detailText = brandText + detailText;
            }
            if (logoView != null) {
                logoView.setVisibility(View.GONE);
            }
        } else {
            // The logo view is created once, on the first non-null bitmap, and reused after that.
            // It is 11dp square with a 3dp gap before the title.
            if (logoView == null) {
                int logoSize = DensityUtils.dp2px(getContext(), 11.0f);
                logoView = new ImageView(getContext());
                logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(logoSize, logoSize);
                logoParams.rightMargin = DensityUtils.dp2px(getContext(), 3.0f);
                addView(logoView, 0, logoParams);
            }
            logoView.setImageBitmap(logo);
            logoView.setVisibility(View.VISIBLE);
        }

        // Text longer than 10 characters is cut to its first 10 and a fixed suffix is appended. A
        // 12-character text keeps 10 characters; a text of exactly 10 stays unchanged.
        String displayText = detailText.length() > 10 ? detailText.substring(0, 10) + decrypt_string.decrypt(new int[]{25633, 15, 15, 15}) : detailText;
        titleText.setText(displayText);
        // The arrow shows only when the bound data has a non-empty ad list. Before bind() adData
        // is null, so the arrow stays hidden.
        if (adData != null && adData.getAdList() != null && adData.getAdList().size() > 0) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new drawable on each call. radii uses GradientDrawable's eight-value layout: an x/y
     * pair for each corner, starting top-left and going clockwise.
     */
    public void setCornerBackground(int color, float[] radii) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadii(radii);
        setBackground(background);
    }

    /** Title text size in dp and colour. */
    public void setTextStyle(int sizeDp, int color) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        titleText.setTextColor(color);
    }
}
