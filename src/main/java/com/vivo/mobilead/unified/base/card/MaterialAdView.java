/*
 * Builds a card ad on top of BaseTemplateView and holds its close button back until the card's
 * animation has finished. renderAd picks an animated container by adStyle: 52 gives a
 * ScrollHintView, any other value a TiltCardView. It then builds one vertical content column
 * (media, ad tag, close button, title, optional app row, action button, optional privacy line) and
 * places that column inside the container. The container's animator listener sets
 * animationFinished and then calls showCloseButton, and the override lets the base close button
 * appear only once that flag is set. For image material, applyBlurredCover shows the bitmap and
 * puts a blurred copy beneath it before reporting the material as loaded.
 */
package com.vivo.mobilead.unified.base.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.privacy.AdTagView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.clickable.AdSlotClickView;
import com.vivo.mobilead.unified.base.countdown.clickable.RoundIconView;
import com.vivo.mobilead.unified.base.countdown.template.BaseTemplateView;
import com.vivo.mobilead.util.AdHelper;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdValidator;
import com.vivo.mobilead.util.AppPrivacyHelper;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DownloadButtonHelper;
import com.vivo.mobilead.util.DrawableUtils;

/**
 * 素材广告的View
 */
public class MaterialAdView extends BaseTemplateView {

    /**
     * 动效容器view
     */
    private CardAnimationLayout flipView;
    /**
     * 动画效果结束
     */
    private boolean animationFinished;
    /**
     * 动效样式
     */
    private int adStyle;
    /**
     * 素材图片
     */
    private ImageView blurredImage;

    /**
     * adStyle is assigned after the chained constructor returns, so it must be in place before
     * renderAd reads it. Views made with the other constructors keep adStyle at 0 and get the tilt
     * card.
     */
    public MaterialAdView(Context context, int adStyle) {
        this(context, null);
        this.adStyle = adStyle;
    }

    public MaterialAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] getMinSize() {
        // Reports a fixed minimum size pair of 240 by 377 to the base template.
        return new int[]{240, 377};
    }

    @Override
    protected AdTagView createLoadingView(Context context) {
        // Small tag view with 4 dp horizontal and 2 dp vertical padding and 10-size white text.
        AdTagView loadingView = new AdTagView(context);
        int dp4 = DensityUtils.dip2px(getContext(), 4);
        int dp2 = DensityUtils.dip2px(getContext(), 2);
        loadingView.setPadding(dp4, dp2, dp4, dp2);
        loadingView.setTextSizeAndColor(10, Color.WHITE);
        return loadingView;
    }

    @Override
    protected GradientDrawable createBackground(float[] radii) {
        // Keeps the base shape and its corner radii, and replaces only the fill color.
        GradientDrawable drawable = super.createBackground(radii);
        drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{49883, 248, 239, 152, 235, 235, 235, 235, 235, 235})));
        return drawable;
    }

    @Override
    protected void renderAd(AdConfig adConfig, AdParams adParams) {
        super.renderAd(adConfig, adParams);

        String tagUrl;
        // With no AdParams, tagUrl falls back to a fixed string; otherwise it is the source-append
        // value that addAppInfoView receives.
        if (adParams == null) {
            tagUrl = decrypt_string.decrypt(new int[]{16691});
        } else {
            tagUrl = adParams.getSourceAppend();
        }

        setBackgroundColor(AdHelper.getBackgroundColor(adConfig));

        // The app info view goes into the root layout only when the ad carries app info.
        if (AdValidator.hasAppInfo(adConfig)) {
            addAppInfoView(rootLayout, adConfig, tagUrl);
        }
        LinearLayout contentView = createContentLayout();
        // Style 52 puts the content directly inside a padded ScrollHintView. At scale 1 the
        // padding is 48 dp top and bottom and 32.67 dp left and right, converted to pixels.
        if (adStyle == 52) {
            contentView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{47615, 220, 203, 187, 185, 185, 185, 185, 185, 185})));

            flipView = new ScrollHintView(getContext());
            int heightPadding = DensityUtils.dip2px(getContext(), scale * 48f);
            int widthPadding = DensityUtils.dip2px(getContext(), scale * 32.67f);
            flipView.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
            flipView.addView(contentView);
        } else {
            // Every other style uses the tilt card, whose addContent wraps the column in a
            // vertically padded frame on its upper layer.
            flipView = new TiltCardView(getContext(), scale);

            contentView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{27849, 234, 240, 240, 143, 143, 143, 251, 140, 249})));

            flipView.addContent(contentView);
        }
        setPadding(0, 0, 0, 0);
        // The flag is set before showCloseButton is called so that the override's check passes.
        flipView.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationFinished = true;
                showCloseButton();
            }
        });
        rootLayout.addView(flipView);

        loadMaterial(AdInfoUtils.getImageUrl(adConfig));
    }

    /**
     * 内容layout (素材、广告标识、关闭按钮、标题、应用信息、按钮)
     */
    private LinearLayout createContentLayout() {
        // One 12·scale dp gap is reused for the tag, close button, title and app-row margins.
        int padding = DensityUtils.dip2px(getContext(), scale * 12f);
        LinearLayout result = new LinearLayout(getContext());
        result.setLayoutParams(new FrameLayout.LayoutParams(
                getMaterialContainerWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        result.setOrientation(LinearLayout.VERTICAL);

        // Material type 4 is built as video, and every other type as an image.
        if (AdInfoUtils.getMaterialType(adConfig) == 4) {
            // 视频
            contentState = 0;
            materialContainer = createVideoContainer();
            videoView = createVideoView();
            // audioFocus stays null when there are no AdParams.
            Boolean audioFocus = null;
            if (adParams != null) {
                audioFocus = adParams.getAudioFocus();
            }
            videoView.bindData(adConfig, adParams == null ? decrypt_string.decrypt(new int[]{19625}) : adParams.getSourceAppend(), decrypt_string.decrypt(new int[]{61068, 184}), audioFocus);
            materialContainer.addView(videoView, new LinearLayout.LayoutParams(videoView.getLayoutParams()));
            materialContainer.setOnADWidgetClickListener(widgetClickListener);
            bindMaterialView(videoView, adConfig);
        } else {
            // 图片
            contentState = 0;
            materialContainer = createImageContainer();
            blurredImage = createImageView();
            materialContainer.addView(blurredImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            materialContainer.setOnADWidgetClickListener(widgetClickListener);
            // For images the whole container is bound as the material view, while for video only
            // the video view is bound.
            bindMaterialView(materialContainer, adConfig);
        }

        // Container size is 268 by 214.33 dp times scale, the same width as the column itself.
        result.addView(materialContainer, new LinearLayout.LayoutParams(
                getMaterialContainerWidth(), getMaterialContainerHeight()));

        prepareMaterial(adConfig);

        // The ad tag is pinned at the container's top-left, and the close button at its top-right
        // in a 24·scale dp square.
        RelativeLayout.LayoutParams tagViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagViewParams.topMargin = padding;
        tagViewParams.leftMargin = padding;
        materialContainer.addView(createAdTagView(adConfig, adParams), tagViewParams);

        RelativeLayout.LayoutParams closeButtonInnerParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), scale * 24f), DensityUtils.dp2px(getContext(), scale * 24f)
        );
        closeButtonInnerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonInnerParams.setMargins(0, padding, padding, 0);
        materialContainer.addView(createCloseButton(), closeButtonInnerParams);

        TextView titleView = createTitleView(2, adConfig);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(padding, padding, padding, 0);
        result.addView(titleView, titleParams);

        // The icon-and-name row appears only for ads with app info.
        if (AdValidator.hasAppInfo(adConfig)) {
            //标识
            LinearLayout tagLayout = createTagRow();
            LinearLayout.LayoutParams tagRowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), scale * 24f));
            tagRowParams.topMargin = padding;
            tagRowParams.leftMargin = padding;
            tagRowParams.rightMargin = padding;
            result.addView(tagLayout, tagRowParams);
        }

        // Action button is 244 by 48 dp times scale, centered horizontally, with a 28.67·scale dp
        // gap above it.
        actionButton = new AdSlotClickView(getContext());
        actionButton.applyDefaultStyle();
        actionButton.setText(adConfig);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 16);
        actionButton.setOnAWClickListener(widgetClickListener);
        int btnWidth = DensityUtils.dip2px(getContext(), scale * 244f);
        int btnHeight = DensityUtils.dip2px(getContext(), scale * 48f);
        actionButton.setWidth(btnWidth);
        actionButton.setHeight(btnHeight);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(btnWidth, btnHeight);
        btnParams.topMargin = DensityUtils.dip2px(getContext(), scale * 28.67f);
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
        result.addView(actionButton, btnParams);

        // When a privacy line is shown, btnParams is rebound to new params for that line, so the
        // button keeps no bottom margin. In the else branch btnParams still holds the button's own
        // params, and the 28·scale dp bottom margin set there takes effect at the next layout.
        if (AppPrivacyHelper.shouldShow(hostContext, result, adConfig)) {
            btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(), scale * 20.67f));
            btnParams.topMargin = DensityUtils.dip2px(getContext(), scale * 8f);
            btnParams.gravity = Gravity.CENTER_HORIZONTAL;

            privacyView = AppPrivacyHelper.addPrivacyView(hostContext, result, btnParams, adConfig, (int) (scale * 12f), privacyView, widgetClickListener);
        } else {
            btnParams.bottomMargin = DensityUtils.dip2px(getContext(), scale * 28f);
        }
        DownloadButtonHelper.bind(hostContext, 5, adConfig, actionButton);
        return result;
    }

    /**
     * Row of a 24·scale dp square icon (given a 4·scale dp radius) and a single-line app name
     * ellipsized at the end, 8·scale dp to the icon's right.
     */
    private LinearLayout createTagRow() {
        int iconSize = DensityUtils.dip2px(getContext(), scale * 24f);
        LinearLayout tagRow = new LinearLayout(getContext());
        RoundIconView iconView = new RoundIconView(getContext(),
                DensityUtils.dip2px(getContext(), scale * 4f));
        iconView.setOnADWidgetClickListener(widgetClickListener);
        tagRow.addView(iconView, iconSize, iconSize);
        loadIcon(iconView, AdInfoUtils.getIconUrl(adConfig));
        TextView nameView = new TextView(getContext());
        nameView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{31185, 242, 144, 228, 225, 225, 225, 225, 225, 225})));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 12f);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setIncludeFontPadding(false);
        nameView.setText(AdInfoUtils.getAppName(adConfig));
        nameView.setText(adConfig.getAppInfo().getName());
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = DensityUtils.dip2px(getContext(), scale * 8f);
        nameParams.gravity = Gravity.CENTER_VERTICAL;
        tagRow.addView(nameView, nameParams);
        return tagRow;
    }

    /**
     * 关闭按钮
     */
    private RelativeLayout createCloseButton() {
        // The close glyph is 8·scale dp, centered inside the 24·scale dp button square set by the
        // caller.
        int closeDip = DensityUtils.dip2px(getContext(), scale * 8f);
        // The button is stored in the inherited closeButton field, not just returned.
        closeButton = new RelativeLayout(getContext());
        closeButton.setContentDescription(decrypt_string.decrypt(new int[]{49627, 184, 183, 180, 168, 190, 152, 180, 181, 175, 186, 178, 181, 190, 169}));
        ImageView closeView = new ImageView(getContext());
        closeView.setImageDrawable(DrawableUtils.getDrawable(getContext(), decrypt_string.decrypt(new int[]{25998, 248, 231, 248, 225, 209, 227, 225, 234, 251, 226, 235, 209, 235, 246, 254, 252, 235, 253, 253, 209, 237, 226, 225, 253, 235, 160, 254, 224, 233})));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeDip, closeDip);
        closeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeButton.addView(closeView, closeParams);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are forwarded to the inherited closeClickListener.
                closeClickListener.onClick(v);
            }
        });
        // 关闭按钮背景
        int radius = DensityUtils.dip2px(getContext(), scale * 12f);
        // A 12·scale dp radius is half of the 24·scale dp button side, so the background is drawn
        // as a circle.
        final float[] outerR = {radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{24378, 25, 14, 121, 10, 10, 10, 10, 10, 10})));
        gradientDrawable.setCornerRadii(outerR);
        closeButton.setBackground(gradientDrawable);
        return closeButton;
    }

    @Override
    protected int getMaterialContainerHeight() {
        return DensityUtils.dip2px(getContext(), scale * 214.33f);
    }

    @Override
    protected int getMaterialContainerWidth() {
        return DensityUtils.dip2px(getContext(), scale * 268f);
    }

    @Override
    protected void showCloseButton() {
        // Calls from the base are ignored until the card's animation has ended or been disabled.
        // The animator listener calls this again once the flag is set.
        if (!animationFinished) {
            return;
        }
        super.showCloseButton();
    }

    /**
     * Disabling animation marks it finished at once, so the close button can show right away.
     * Enabling clears the flag until the container reports its end. Before renderAd, when flipView
     * is null, only the flag changes.
     */
    public void setAnimationEnable(boolean animationEnable) {
        if (flipView != null) {
            flipView.setAnimationEnable(animationEnable);
        }
        animationFinished = !animationEnable;
    }

    /**
     * 展示模糊背景
     */
    @Override
    public void applyBlurredCover(String tempPath, Bitmap defaultBitmap) {
        // With a missing or recycled bitmap no blur is attempted, and loading is reported with
        // whether the material is video.
        if (defaultBitmap == null || defaultBitmap.isRecycled()) {
            onMaterialLoaded(AdInfoUtils.getMaterialType(adConfig) == 4);
            return;
        }

        // blurredImage exists only on the image path, and the cover view is updated only together
        // with it.
        if (blurredImage != null) {
            blurredImage.setImageBitmap(defaultBitmap);
            if (coverImageView != null) {
                coverImageView.setImageBitmap(defaultBitmap);
            }
        }

        // Blur works on a copy at one third of the container size in pixels, using integer
        // division. For example, an 804 px wide container gives a 268 px wide copy.
        Bitmap scaledDefaultBitmap = BlurUtils.scale(defaultBitmap, getMaterialContainerWidth() / 3,
                getMaterialContainerHeight() / 3);
        BlurUtils.blur(scaledDefaultBitmap, 3f, 50, new BlurUtils.BlurCallback() {
            @Override
            public void onBlurred(Bitmap bitmap) {
                // Inserting at index 0 keeps the blurred copy beneath the sharp image, the tag and
                // the close button.
                if (materialContainer != null) {
                    // 模糊图放在最底层
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bitmap);
                    materialContainer.addView(imageView, 0,
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                // Loading is reported as true whether the blur succeeds or fails.
                onMaterialLoaded(true);
            }

            @Override
            public void onFailed() {
                onMaterialLoaded(true);
            }
        });
    }
}
