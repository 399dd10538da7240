/*
 * Builds an ad card entirely in code: a styled ad-mark label sits above a rounded card that holds
 * a top text line, an icon, a title, an app-info row with three links, an action button with two
 * looping animations, a disclaimer, and two close controls. The constructor lays everything out in
 * one of two arrangements chosen by compactLayout. Views in the card are placed by RelativeLayout
 * rules that refer to each other's ids, so they must be created in the order initViews uses.
 * bindAdData then fills the views from an AdConfig, keeps that config and the report source for
 * the privacy links, and forwards button and card clicks to the listener with different click
 * types. The animators start at construction, pause and resume with window focus, and are torn
 * down by releaseAnimations.
 */
package com.vivo.mobilead.unified.base.rewardvideo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdBaseConfig;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdInteractConfig;
import com.vivo.mobilead.unified.base.clickable.RoundAdImageView;
import com.vivo.ad.privacy.PrivacyPolicyDialog;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.dispatch.ActivityProvider;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;
import com.vivo.mobilead.unified.base.clickable.AdTouchClickView;
import com.vivo.mobilead.unified.base.clickable.NativeHotAreaView;
import com.vivo.mobilead.unified.interstitial.widget.AdRelativeLayout;
import com.vivo.mobilead.util.AdDisplayHelper;
import com.vivo.mobilead.util.AdHelper;
import com.vivo.mobilead.util.AdValidator;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.view.ViewUtils;
import com.vivo.mobilead.util.media.loader.MediaLoader;
import com.vivo.mobilead.util.media.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.span.SpanBuilder;

import java.io.File;

import org.json.JSONObject;

/**
 * Vertical container with two children: the ad-mark text first, then the card below it, both
 * centred.
 */
public class AdCardView extends LinearLayout {
    /**
     * Rounded RelativeLayout-based card. It is the parent of every view except the ad mark, and in
     * display mode two it also reports taps as clicks of its own.
     */
    private AdTouchClickView cardContainer;
    private TextView scoreText;
    private TextView titleText;
    private TextView developerText;
    private TextView sizeText;
    private TextView versionText;
    private TextView privacyPolicyText;
    private TextView permissionText;
    private TextView functionIntroText;
    private ImageView closeImage;
    private TextView closeText;
    private TextView disclaimerText;
    /**
     * Pulsing image over the action button. alphaAnimator fades it out while it grows.
     */
    private ImageView rippleView;
    /**
     * Image anchored to the ripple's top-left corner. scaleAnimator swings it back and forth.
     */
    private ImageView guideImage;
    private RoundAdImageView iconView;
    private NativeHotAreaView actionButton;
    private TextView adMarkText;

    /**
     * Fixed at construction. It chooses between a side-by-side layout (icon left, text to its
     * right) and a centred column. It also changes card, button and margin sizes.
     */
    private final boolean compactLayout;
    /**
     * Set only by bindAdData once its null and enabled checks pass. It stays null until then, so
     * the privacy links open nothing before a successful bind.
     */
    private AdConfig adObject;
    private String reportSource;
    /**
     * Read at click time, not at bind time, so it can be set before or after bindAdData.
     */
    private AdEventListener widgetClickListener;

    /**
     * Both animators are created lazily in startAnimations and set back to null in
     * releaseAnimations, so a later focus gain can rebuild them.
     */
    private ValueAnimator scaleAnimator;
    private ValueAnimator alphaAnimator;


    /**
     * All views are built and the animations started here. The instance is usable right away, and
     * ad content comes later through bindAdData.
     */
    public AdCardView(Context context, boolean compactLayout) {
        super(context);
        this.compactLayout = compactLayout;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // The ad mark is added before the card, so in this vertical layout it appears above the
        // card.
        initAdMarkView();
        initViews();
    }


    /**
     * Builds the developer, size and version labels and the three link labels (privacy,
     * permission, function intro). In compact mode they go in two rows under the title, aligned to
     * its left edge. Otherwise they go in one horizontal strip centred below the title. This reads
     * titleText's id, so initTitleView must run first.
     */
    private void initInfoViews() {
        developerText = new TextView(getContext());
        developerText.setId(IdGenerator.generateId());
        developerText.setIncludeFontPadding(false);
        developerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        developerText.setTextColor(0x59000000);
        developerText.setSingleLine(true);
        developerText.setMaxEms(5);
        developerText.setEllipsize(TextUtils.TruncateAt.END);


        // A thin vertical bar is set as the right compound drawable, so each label shows a
        // separator after its text, spaced 4 dp from it.
        developerText.setCompoundDrawables(null, null, createSeparatorDrawable(), null);
        developerText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));

        sizeText = new TextView(getContext());
        sizeText.setId(IdGenerator.generateId());
        sizeText.setIncludeFontPadding(false);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sizeText.setTextColor(0x59000000);
        sizeText.setMaxLines(1);
        sizeText.setGravity(Gravity.CENTER);
        sizeText.setMaxEms(4);
        sizeText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        sizeText.setCompoundDrawables(null, null, createSeparatorDrawable(), null);
        sizeText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));

        versionText = new TextView(getContext());
        versionText.setId(IdGenerator.generateId());
        versionText.setIncludeFontPadding(false);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        versionText.setTextColor(0x59000000);
        versionText.setSingleLine(true);
        versionText.setMaxEms(4);
        versionText.setEllipsize(TextUtils.TruncateAt.END);
        // In compact mode the version label ends the first row and the privacy label starts a new
        // row, so only the wide layout needs a separator after the version.
        if (!compactLayout) {
            versionText.setCompoundDrawables(null, null, createSeparatorDrawable(), null);
            versionText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        }

        privacyPolicyText = new TextView(getContext());
        privacyPolicyText.setId(IdGenerator.generateId());
        privacyPolicyText.setIncludeFontPadding(false);
        privacyPolicyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        privacyPolicyText.setTextColor(0x59000000);
        privacyPolicyText.setText(decrypt_string.decrypt(new int[]{2054, 106134, 94663}));

        privacyPolicyText.setCompoundDrawables(null, null, createSeparatorDrawable(), null);
        privacyPolicyText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        // Each of the three links reports the same click event, then opens the privacy dialog on
        // its own tab: 0 here, 1 for permissions and 2 for the function intro.
        privacyPolicyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtil.reportPrivacyPolicyDialogClick(adObject, reportSource);
                openPrivacyPage(0);
            }
        });

        permissionText = new TextView(getContext());
        permissionText.setId(IdGenerator.generateId());
        permissionText.setIncludeFontPadding(false);
        permissionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        permissionText.setTextColor(0x59000000);
        permissionText.setText(decrypt_string.decrypt(new int[]{57158, 112645, 84246}));

        permissionText.setCompoundDrawables(null, null, createSeparatorDrawable(), null);
        permissionText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        permissionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtil.reportPrivacyPolicyDialogClick(adObject, reportSource);
                openPrivacyPage(1);
            }
        });

        functionIntroText = new TextView(getContext());
        functionIntroText.setIncludeFontPadding(false);
        functionIntroText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        functionIntroText.setTextColor(0x59000000);
        functionIntroText.setText(decrypt_string.decrypt(new int[]{54319, 105188, 109282}));
        functionIntroText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtil.reportPrivacyPolicyDialogClick(adObject, reportSource);
                openPrivacyPage(2);

            }
        });

        // The compact layout chains views by id. Developer goes under the title, size and version
        // follow to its right, privacy goes under developer, and permission and intro follow
        // privacy. Every view that others refer to needs an id, which is why those labels get one
        // from IdGenerator.
        if (compactLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, titleText.getId());
            layoutParams.addRule(RelativeLayout.BELOW, titleText.getId());
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), 4);
            cardContainer.addView(developerText, layoutParams);

            RelativeLayout.LayoutParams sizeTextParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            sizeTextParams.addRule(RelativeLayout.ALIGN_TOP, developerText.getId());
            sizeTextParams.addRule(RelativeLayout.RIGHT_OF, developerText.getId());
            sizeTextParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            cardContainer.addView(sizeText, sizeTextParams);

            RelativeLayout.LayoutParams versionTextParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            versionTextParams.addRule(RelativeLayout.ALIGN_TOP, developerText.getId());
            versionTextParams.addRule(RelativeLayout.RIGHT_OF, sizeText.getId());
            versionTextParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            cardContainer.addView(versionText, versionTextParams);

            RelativeLayout.LayoutParams privacyParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            privacyParams.addRule(RelativeLayout.ALIGN_LEFT, developerText.getId());
            privacyParams.addRule(RelativeLayout.BELOW, developerText.getId());
            privacyParams.topMargin = DensityUtils.dip2px(getContext(), 4);
            cardContainer.addView(privacyPolicyText, privacyParams);

            RelativeLayout.LayoutParams permissionParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            permissionParams.addRule(RelativeLayout.RIGHT_OF, privacyPolicyText.getId());
            permissionParams.addRule(RelativeLayout.ALIGN_TOP, privacyPolicyText.getId());
            permissionParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            cardContainer.addView(permissionText, permissionParams);

            RelativeLayout.LayoutParams introParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            introParams.addRule(RelativeLayout.RIGHT_OF, permissionText.getId());
            introParams.addRule(RelativeLayout.ALIGN_TOP, permissionText.getId());
            introParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            cardContainer.addView(functionIntroText, introParams);
        } else {
            // One LayoutParams instance with a 4 dp left margin is shared by every label after the
            // first. Changing it would change the spacing of all five.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 4);

            LinearLayout infoContainer = new LinearLayout(getContext());
            infoContainer.setOrientation(LinearLayout.HORIZONTAL);

            // The developer label is added without the shared params, so it has no left margin and
            // starts the strip flush.
            infoContainer.addView(developerText);
            infoContainer.addView(sizeText, layoutParams);
            infoContainer.addView(versionText, layoutParams);
            infoContainer.addView(privacyPolicyText, layoutParams);
            infoContainer.addView(permissionText, layoutParams);
            infoContainer.addView(functionIntroText, layoutParams);

            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            containerParams.addRule(RelativeLayout.BELOW, titleText.getId());
            containerParams.topMargin = DensityUtils.dip2px(getContext(), 8);

            cardContainer.addView(infoContainer, containerParams);
        }
    }

    /**
     * Creates the ad-mark label and adds it to this view. The same 13.33 dp icon sits on both
     * sides of the text. The text itself is set later by setAdMarkText.
     */
    private void initAdMarkView() {
        adMarkText = new TextView(getContext());
        adMarkText.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        adMarkText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        adMarkText.setIncludeFontPadding(false);
        BitmapDrawable adIconDrawable = new BitmapDrawable(
                getResources(),
                DrawableUtils.loadBitmap(getContext(), decrypt_string.decrypt(new int[]{
                        41906, 196, 219, 196, 221, 237, 223, 221, 214, 199, 222, 215,
                        237, 192, 215, 197, 211, 192, 214, 237, 214, 215, 215, 194, 237,
                        209, 221, 220, 196, 237, 193, 198, 211, 192, 156, 194, 220, 213
                }))
        );
        // setCompoundDrawables uses the drawable's current bounds instead of its intrinsic size.
        // Without setBounds the icon would have empty bounds and would not be drawn.
        int iconSize = DensityUtils.dip2px(getContext(), 13.33f);
        adIconDrawable.setBounds(0, 0, iconSize, iconSize);

        adMarkText.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        adMarkText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 3));
        adMarkText.setCompoundDrawables(adIconDrawable, null, adIconDrawable, null);
        LinearLayout.LayoutParams adMarkParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adMarkParams.gravity = Gravity.CENTER_HORIZONTAL;
        adMarkText.setLayoutParams(adMarkParams);
        addView(adMarkText);
    }

    /**
     * Builds the card background and adds the card, then creates the children in dependency order.
     * The icon comes before the title, button and info row. The title comes before the info row.
     * The button comes before the disclaimer and close text. The button also creates rippleView
     * and guideImage, which startAnimations needs.
     */
    private void initViews() {
        // Four colours spread evenly from top to bottom: the first blends into the second over the
        // top third of the card, and the last three are equal so the lower two thirds stay one
        // flat colour.
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFFFFD2AD, 0xFFFFFBF6, 0xFFFFFBF6, 0xFFFFFBF6}
        );
        Bitmap glowBitmap = DrawableUtils.loadBitmap(getContext(), decrypt_string.decrypt(new int[]{37058, 180, 171, 180, 173, 157, 175, 173, 166, 183, 174, 167, 157, 166, 167, 167, 178, 157, 161, 173, 172, 180, 157, 176, 167, 181, 163, 176, 166, 157, 160, 165, 236, 178, 172, 165}));
        BitmapDrawable glowDrawable = new BitmapDrawable(getResources(), glowBitmap);
        // 0xB2 is 178 of 255, so the glow layer is drawn at about 70% opacity over the gradient.
        glowDrawable.setAlpha(0xB2);
        glowDrawable.setBounds(0, 0, glowDrawable.getIntrinsicWidth(), glowDrawable.getIntrinsicHeight());
        LayerDrawable backgroundDrawable = new LayerDrawable(new Drawable[]{gradient, glowDrawable});
        // The bottom inset keeps the glow in the top part of the card. Compact: 276.33 - 124.33 =
        // 152 dp. Wide: 340 - 188 = 152 dp. Either way the glow covers the top 152 dp.
        backgroundDrawable.setLayerInset(1,
                0, 0, 0,
                DensityUtils.dip2px(getContext(), compactLayout ? 124.33f : 188)
        );

        // The card's corners are rounded to 15 dp through setRadius, and the layered background is
        // applied to it.
        cardContainer = new AdTouchClickView(getContext());
        cardContainer.setRadius(DensityUtils.dip2px(getContext(), 15));
        cardContainer.setBackground(backgroundDrawable);


        // The card is 330 dp wide in both modes. Its height is 276.33 dp in compact mode and 340
        // dp otherwise. The top margin sets it off from the ad mark.
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(getContext(), 330),
                DensityUtils.dip2px(getContext(), compactLayout ? 276.33f : 340)
        );
        cardParams.topMargin = DensityUtils.dip2px(getContext(), compactLayout ? 7 : 11);
        addView(cardContainer, cardParams);

        // Top text line of the card, 21 dp tall and centred 24 dp from the top. Its text comes
        // from setSizeText or setCommonActionText after binding.
        scoreText = new TextView(getContext());
        scoreText.setId(IdGenerator.generateId());
        scoreText.setIncludeFontPadding(false);
        scoreText.setTypeface(null, Typeface.BOLD);
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        scoreText.setTextColor(ColorUtils.parseColor(decrypt_string.decrypt(new int[]{
                46956, 79, 95, 95, 95, 95, 95, 95
        })));
        scoreText.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dip2px(getContext(), 21));
        scoreParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scoreParams.topMargin = DensityUtils.dip2px(getContext(), 24);
        cardContainer.addView(scoreText, scoreParams);

        // The close image only uses parent-alignment rules, so it can go first. The calls after it
        // each depend on ids created by an earlier one.
        createCloseButton();
        initIconView();
        initTitleView();
        initInfoViews();
        initActionButton(cardContainer);
        addDisclaimerText(cardContainer);
        initCloseButton();

        // Starting here means the animators already exist before the view gains window focus.
        // onWindowFocusChanged later reuses them.
        startAnimations();
    }

    /**
     * Creates each animator only if it is null, then (re)starts both. Calling this again after
     * stopAnimations restarts from the first frame rather than resuming.
     */
    private void startAnimations() {
        if (scaleAnimator == null) {
            // 500 ms each way with REVERSE and infinite repeat, so the guide image goes forward
            // and back once per second.
            scaleAnimator = ValueAnimator.ofFloat(0f, 1f);
            scaleAnimator.setDuration(500);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    // The pivot is the top-left corner, so at fraction 1 the image is 10% larger
                    // and shifted 10 px right and down. setTranslation takes raw pixels, not dp.
                    guideImage.setPivotX(0);
                    guideImage.setPivotY(0);
                    guideImage.setScaleX(1 + 0.1f * fraction);  //缩放大小
                    guideImage.setScaleY(1 + 0.1f * fraction); //缩放大小
                    guideImage.setTranslationX(fraction * 10); //位移
                    guideImage.setTranslationY(fraction * 10); //位移
                }
            });
            scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimator.setInterpolator(new LinearInterpolator());
        }

        if (alphaAnimator == null) {
            // One second per cycle with RESTART. Each cycle the ripple fades from opaque to
            // transparent while scaling from 1x to 2x, then jumps back.
            alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
            alphaAnimator.setDuration(1000);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    rippleView.setAlpha(1 - fraction);
                    // The pivot is recomputed each frame from the measured size so the ripple
                    // grows around its centre. Before layout the width and height are 0, and the
                    // pivot is the corner.
                    rippleView.setPivotX(rippleView.getWidth() / 2f);
                    rippleView.setPivotY(rippleView.getHeight() / 2f);
                    rippleView.setScaleX(1 + fraction);  //缩放大小
                    rippleView.setScaleY(1 + fraction); //缩放大小
                }
            });
            alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimator.setInterpolator(new LinearInterpolator());
        }

        scaleAnimator.start();
        alphaAnimator.start();
    }

    /**
     * Cancels without removing listeners or clearing the fields, so startAnimations can restart
     * the same instances.
     */
    private void stopAnimations() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }

        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
    }

    /**
     * Delegates to ViewUtils to build a JSON object for the action button.
     */
    public JSONObject getBtnCompntInfo() {
        return ViewUtils.buildViewBoundsJson(actionButton);
    }

    /**
     * Unlike stopAnimations, this drops the listeners and clears both fields. A later
     * startAnimations call, for example from a focus change, builds fresh animators.
     */
    public void releaseAnimations() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator.removeAllUpdateListeners();
            scaleAnimator = null;
        }

        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator = null;
        }
    }


    /**
     * Animations run only while the window has focus. Losing focus cancels them, and regaining it
     * restarts them from the start.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startAnimations();
        } else {
            stopAnimations();
        }
    }

    /**
     * Replaces the top line with a plain label chosen by ad type through getActionText, resetting
     * its colour. bindAdData uses this when the base config is not an AdInteractConfig.
     */
    public void setCommonActionText(int adType) {
        if (scoreText != null) {
            scoreText.setTextColor(ColorUtils.parseColor(decrypt_string.decrypt(new int[]{
                    13601, 2, 18, 18, 18, 18, 18, 18
            })));
            scoreText.setText(getActionText(adType));
        }
    }

    public void setOnAdWidgetClickListener(AdEventListener listener) {
        this.widgetClickListener = listener;
    }


    /**
     * The close text and the close image share one listener, so both controls behave the same.
     */
    public void setOnCloseClick(OnClickListener onClickListener) {
        if(closeText != null){
            closeText.setOnClickListener(onClickListener);
        }
        if(closeImage != null){
            closeImage.setOnClickListener(onClickListener);
        }
    }

    /**
     * Shows the privacy dialog on the given tab only after bindAdData has stored a config that
     * AdValidator accepts. Otherwise the click only produces the report made by the caller.
     */
    private void openPrivacyPage(int page) {
        if (adObject != null && AdValidator.isValid(adObject)) {
            new PrivacyPolicyDialog(ActivityProvider.getActivity(getContext()), adObject, reportSource).showTab(page);
        }
    }

    /**
     * 60 dp icon with 12 dp rounded corners, 68.67 dp from the top of the card. Compact mode pins
     * it 46.67 dp from the left edge. The wide layout centres it.
     */
    private void initIconView() {
        int iconSize = DensityUtils.dip2px(getContext(), 60);
        iconView = new RoundAdImageView(getContext(), DensityUtils.dip2px(getContext(), 12));
        iconView.setId(IdGenerator.generateId());
        // The icon takes no clicks, so touches on it are handled by the card container.
        iconView.setOnClickListener(null);
        iconView.setClickable(false);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.topMargin = DensityUtils.dip2px(getContext(), 68.67f);

        if (compactLayout) {
            iconParams.leftMargin = DensityUtils.dip2px(getContext(), 46.67f);
        } else {
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        cardContainer.addView(iconView, iconParams);

    }

    /**
     * Single-line title ending in an ellipsis, at most 8 ems wide in compact mode and 11
     * otherwise. The info row and the compact layout's chain both depend on its id.
     */
    private void initTitleView() {
        titleText = new TextView(getContext());
        titleText.setId(IdGenerator.generateId());
        titleText.setIncludeFontPadding(false);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        titleText.setTextColor(0xFF333333);
        titleText.setSingleLine(true);
        titleText.setMaxEms(compactLayout ? 8 : 11);
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Compact: top-aligned to the icon and 8 dp to its right. Wide: centred 16 dp below the
        // icon.
        if (compactLayout) {
            titleParams.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
            titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            titleParams.leftMargin = DensityUtils.dip2px(getContext(), 8);
        } else {
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleParams.addRule(RelativeLayout.BELOW, iconView.getId());
            titleParams.topMargin = DensityUtils.dip2px(getContext(), 16);
        }

        cardContainer.addView(titleText, titleParams);
    }

    /**
     * Adds the text close control, centred below the action button. It relies on actionButton's
     * id, so initActionButton must run first.
     */
    private void initCloseButton() {
        closeText = new TextView(getContext());
        closeText.setIncludeFontPadding(false);
        closeText.setText(decrypt_string.decrypt(new int[]{
                47778, 115781, 115791, 122383, 122780, 78692, 74291
        }));
        closeText.setTextColor(0xFF666666);
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        RelativeLayout.LayoutParams closeTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        closeTextParams.addRule(RelativeLayout.BELOW, actionButton.getId());
        // Both closeText and disclaimerText hang below the action button. The 42 dp margin here,
        // against 8 dp for the disclaimer, keeps the close text below the disclaimer line.
        closeTextParams.topMargin = DensityUtils.dip2px(getContext(), 42);
        cardContainer.addView(closeText, closeTextParams);
    }

    /**
     * Adds an 18 dp close image in the card's top-right corner, inset 16.33 dp from the top and
     * right. bindAdData hides it when the ad is not clickable.
     */
    private void createCloseButton() {
        closeImage = new ImageView(getContext());
        Bitmap closeBitmap = DrawableUtils.loadBitmap(getContext(), decrypt_string.decrypt(new int[]{
                16650, 124, 99, 124, 101, 85, 103, 101, 110, 127, 102, 111, 85, 120, 111, 125, 107, 120, 110, 85, 110, 111, 111, 122, 85, 105, 101, 100, 124, 85, 105, 102, 101, 121, 111, 36, 122, 100, 109
        }));
        closeImage.setImageBitmap(closeBitmap);

        int size = DensityUtils.dip2px(getContext(), 18);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = DensityUtils.dip2px(getContext(), 16.33f);
        params.rightMargin = DensityUtils.dip2px(getContext(), 16.33f);
        cardContainer.addView(closeImage, params);
    }

    /**
     * Adds the disclaimer line centred 8 dp under the action button. bindAdData decides whether it
     * is shown.
     */
    private void addDisclaimerText(AdRelativeLayout parent) {
        disclaimerText = new TextView(getContext());
        disclaimerText.setIncludeFontPadding(false);
        disclaimerText.setText(decrypt_string.decrypt(new int[]{
                24145, 106841, 122036, 80251, 67032, 120468, 65733, 76665, 68680, 119714, 119101,
                122811, 68857, 69722, 119084, 106840
        }));
        disclaimerText.setTextColor(0x59000000);
        disclaimerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        RelativeLayout.LayoutParams disclaimerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        disclaimerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        disclaimerParams.addRule(RelativeLayout.BELOW, actionButton.getId());
        disclaimerParams.topMargin = DensityUtils.dip2px(getContext(), 8);
        parent.addView(disclaimerText, disclaimerParams);
    }


    /**
     * Returns a new 0.67 dp by 10 dp translucent bar for each call, so every label gets its own
     * drawable instance.
     */
    private Drawable createSeparatorDrawable() {
        Drawable drawable = new GradientDrawable();
        ((GradientDrawable) drawable).setShape(GradientDrawable.RECTANGLE);
        ((GradientDrawable) drawable).setSize(
                DensityUtils.dip2px(getContext(), 0.67f),
                DensityUtils.dip2px(getContext(), 10)
        );
        ((GradientDrawable) drawable).setColor(0x15000000);
        // Bounds are set from the size just given because setCompoundDrawables draws with the
        // drawable's bounds, not its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }


    /**
     * Creates the action button, then the ripple over its right side, then the guide image on top
     * of the ripple. Adding the guide image last means it is drawn above both. The button is
     * placed below the icon, so initIconView must run first.
     */
    private void initActionButton(RelativeLayout parent) {
        int buttonWidth = DensityUtils.dip2px(getContext(), compactLayout ? 240 : 206.67f);
        int buttonHeight = DensityUtils.dip2px(getContext(), 46);

        GradientDrawable buttonBg = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xFFFF9950, 0xFFFF644D});
        // A corner radius of half the 46 dp height turns the gradient rectangle into a pill shape.
        buttonBg.setCornerRadius(buttonHeight / 2.0f);

        actionButton = new NativeHotAreaView(getContext());
        actionButton.setId(IdGenerator.generateId());
        actionButton.setIncludeFontPadding(false);
        actionButton.setBackground(buttonBg);
        actionButton.setTypeface(Typeface.MONOSPACE);
        actionButton.setTextColor(0xFFFFFFFF);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setText(decrypt_string.decrypt(new int[]{
                51436, 109309, 82285, 109372, 105121, 109075, 102842, 105053
        }));
        actionButton.setTag(2);


        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                buttonWidth, buttonHeight);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonParams.addRule(RelativeLayout.BELOW, iconView.getId());
        // In compact mode the title and info sit beside the icon, so the button only needs 21.33
        // dp of gap. The wide layout leaves 80 dp for the title and info row stacked under the
        // icon.
        buttonParams.topMargin = DensityUtils.dip2px(getContext(),
                compactLayout ? 21.33f : 80);
        parent.addView(actionButton, buttonParams);


        // The ripple needs an id because the guide image is aligned to it.
        rippleView = new ImageView(getContext());
        rippleView.setId(IdGenerator.generateId());
        Bitmap rippleBitmap = DrawableUtils.loadBitmap(getContext(), decrypt_string.decrypt(new int[]{
                26484, 2, 29, 2, 27, 43, 25, 27, 16, 1, 24, 17, 43, 21, 26, 29, 25, 43, 16, 17, 17, 4, 43, 23, 27, 26, 2, 43, 6, 29, 4, 4, 24, 17, 90, 4, 26, 19
        }));
        rippleView.setImageBitmap(rippleBitmap);

        int rippleSize = DensityUtils.dip2px(getContext(), 22);
        RelativeLayout.LayoutParams rippleParams = new RelativeLayout.LayoutParams(rippleSize, rippleSize);
        // A 22 dp square set 18 dp in from the button's right edge and 12 dp down from its top. It
        // pulses inside the button's right end.
        rippleParams.addRule(RelativeLayout.ALIGN_RIGHT, actionButton.getId());
        rippleParams.rightMargin = DensityUtils.dip2px(getContext(), 18);

        rippleParams.addRule(RelativeLayout.ALIGN_TOP, actionButton.getId());
        rippleParams.topMargin = DensityUtils.dip2px(getContext(), 12);
        parent.addView(rippleView, rippleParams);

        guideImage = new ImageView(getContext());
        Bitmap guideBitmap = DrawableUtils.loadBitmap(getContext(), decrypt_string.decrypt(new int[]{
                31625, 255, 224, 255, 230, 214, 228, 230, 237, 252, 229, 236, 214, 232, 231, 224, 228, 214, 237, 236, 236, 249, 214, 234, 230, 231, 255, 214, 225, 232, 231, 237, 167, 249, 231, 238
        }));
        guideImage.setImageBitmap(guideBitmap);
        RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(getContext(), 56),
                DensityUtils.dip2px(getContext(), 48));

        // Offset 4 dp right and down from the ripple's top-left corner. The 56 by 48 dp image
        // overlaps the ripple and the button.
        guideParams.addRule(RelativeLayout.ALIGN_LEFT, rippleView.getId());
        guideParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
        guideParams.addRule(RelativeLayout.ALIGN_TOP, rippleView.getId());
        guideParams.topMargin = DensityUtils.dip2px(getContext(), 4);
        guideImage.setLayoutParams(guideParams);
        parent.addView(guideImage, guideParams);
    }

    /**
     * Fills the card from an ad config. The ad mark, icon, title, info row, disclaimer, top line,
     * close image and click routing are all set here. It returns without changing anything when
     * the config, its SDK params or its base model is missing, or when the base model is disabled.
     */
    public void bindAdData(AdConfig adObject, String reportSource) {
        if (adObject == null || adObject.getSdkParams() == null) return;

        final AdBaseConfig baseAdInfo = adObject.getSdkAdModel();
        if (baseAdInfo == null || !baseAdInfo.isEnabled()) return;

        // These are stored only after the early returns, so a rejected config leaves any earlier
        // binding in place for the privacy links.
        this.reportSource = reportSource;
        this.adObject = adObject;
        int sdkAdCode = adObject.getSdkAdCode();
        // An SDK ad code of 6 selects the first ad-mark label. The image-ad label is never chosen
        // from here, because false is passed for it.
        boolean isSelfAd = sdkAdCode == 6;
        setAdMarkText(isSelfAd, false);
        String iconUrl = AdHelper.getIconUrl(adObject);
        if (!TextUtils.isEmpty(iconUrl)) {
            // The icon is loaded only when a URL exists. Either callback may fill it, as a decoded
            // bitmap or as raw bytes plus file. Without a URL the icon view stays empty.
            MediaLoader.getInstance().load(iconUrl, new ImageLoadCallback() {
                @Override
                public void onImageLoaded(String src, Bitmap bitmap) {
                    iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onFileLoaded(String src, byte[] bytes, File file) {
                    iconView.setImageData(bytes, file);
                }
            });
        }

        // An SDK ad code of 1 replaces the button's default label. Every other code keeps the
        // label set in initActionButton.
        if (adObject.getSdkAdCode() == 1) {
            actionButton.setText(decrypt_string.decrypt(new int[]{
                    47319, 121542, 78166, 121384, 123265, 125542
            }));
        }

        titleText.setText(AdHelper.getAdTitle(adObject));

        AdDetail adDetail = adObject.getRewardAd();
        // The info row is shown only for native material with a reward detail and a config
        // AdValidator accepts. This branch sets visibility only on the three link labels. The
        // developer, size and version labels keep whatever visibility they already had.
        if (adObject.isNativeMaterial() && adDetail != null && AdValidator.isValid(adObject)) {
            developerText.setText(adDetail.getVideoUrl());
            // The detail's timestamp value is divided by 1024 with integer division before the
            // suffix is appended. For example, 5120 gives 5 and 1023 gives 0.
            sizeText.setText(adDetail.getTimestamp() / 1024L + decrypt_string.decrypt(new int[]{
                    39492, 9, 6
            }));
            versionText.setText(decrypt_string.decrypt(new int[]{
                    58400, 118
            }) + adDetail.getExtra());
            privacyPolicyText.setVisibility(View.VISIBLE);
            permissionText.setVisibility(View.VISIBLE);
            functionIntroText.setVisibility(View.VISIBLE);
        } else {
            developerText.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            versionText.setVisibility(View.GONE);
            privacyPolicyText.setVisibility(View.GONE);
            permissionText.setVisibility(View.GONE);
            functionIntroText.setVisibility(View.GONE);
        }

        // The disclaimer needs both native material and AdDisplayHelper's approval. It is hidden
        // otherwise.
        disclaimerText.setVisibility(adObject.isNativeMaterial() && AdDisplayHelper.isDisclaimerVisible(adObject) ? View.VISIBLE : View.GONE);

        // An interactive config shows its duration through setSizeText. Any other config shows the
        // ad-type label through setCommonActionText, which also resets the text colour.
        if (baseAdInfo instanceof AdInteractConfig) {
            setSizeText(((AdInteractConfig) baseAdInfo).getDuration(), false);
        } else {
            setCommonActionText(adObject.getSdkAdCode());
        }
        // The close image is shown only when the base model reports it as clickable.
        closeImage.setVisibility(!baseAdInfo.isClickable() ? View.GONE : View.VISIBLE);

        // Button clicks are stamped with click type 1002 before being forwarded. A null click info
        // is passed on as is. Nothing is forwarded if no widget listener is set at that moment.
        actionButton.setOnAWClickListener(new AdEventListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                if (clickInfo != null) {
                    clickInfo.setClickType(1002);
                }
                if (widgetClickListener != null) {
                    widgetClickListener.onClick(view, clickInfo);
                }
            }
        });
        // The card itself reports clicks, with type 1001, only when the base model is in display
        // mode two. Otherwise no card listener is registered here.
        if(baseAdInfo.isDisplayModeTwo()){
            cardContainer.setOnADWidgetClickListener(new AdEventListener() {
                @Override
                public void onClick(View view, AdClickInfo clickInfo) {
                    if (clickInfo != null) {
                        clickInfo.setClickType(1001);
                    }
                    if (widgetClickListener != null) {
                        widgetClickListener.onClick(view, clickInfo);
                    }
                }
            });
        }
    }

    /**
     * Picks one of three labels, with the self-ad flag checked before the image-ad flag. It styles
     * the whole string as bold, coloured and shadowed, then shows it in the ad-mark view. It does
     * nothing if the ad mark has not been created.
     */
    public void setAdMarkText(boolean isSelfAd, boolean isImageAd) {
        if (adMarkText != null) {
            int fillColor = ColorUtils.parseColor(decrypt_string.decrypt(new int[]{
                    1812, 55, 82, 82, 82, 80, 81, 86
            }));
            int shadowColor = ColorUtils.parseColor(decrypt_string.decrypt(new int[]{
                    41072, 83, 72, 64, 64, 64, 64, 64, 64, 64
            }));
            int shadowOffset = DensityUtils.dip2px(getContext(), 1.33f);
            SpannableString adText;
            if (isSelfAd) {
                adText = new SpannableString(decrypt_string.decrypt(new int[]{
                        10793, 84548, 98229, 108958, 95678, 96393, 113206, 85267, 91443
                }));
            } else if (isImageAd) {
                adText = new SpannableString(decrypt_string.decrypt(new int[]{
                        5557, 93010, 93016, 85561, 96165, 88910, 83732, 83546, 83192, 90814, 84938, 82431
                }));
            } else {
                adText = new SpannableString(decrypt_string.decrypt(new int[]{
                        16157, 89968, 92801, 113834, 90250, 93776, 83990, 90466, 93015, 88103, 94215
                }));
            }
            // One span covers the full text, from 0 to its length. SpanBuilder gets the parsed
            // fill colour and shadow colour, the values 5 and 0, and a 1.33 dp offset.
            adText.setSpan(new SpanBuilder()
                            .setBold(true)
                            .setColor(fillColor)
                            .setShadow(5, 0, shadowOffset, shadowColor),
                    0, adText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            adMarkText.setText(adText);
        }
    }


    /**
     * Writes prefix + duration + suffix into the top line, with the number shown bold and
     * coloured. The update flag picks between two prefixes. bindAdData passes false, so other
     * callers that update the count pass true.
     */
    public void setSizeText(int duration, boolean update) {
        if (scoreText != null) {
            String durationStr = String.valueOf(duration);
            String prefix = update ? decrypt_string.decrypt(new int[]{
                    56157, 107962, 107952, 109654
            }) : decrypt_string.decrypt(new int[]{
                    44547, 121096
            });
            String fullText = prefix + durationStr + decrypt_string.decrypt(new int[]{
                    12777, 84027, 83741, 86604, 108911, 92351
            });

            int prefixLength = prefix.length();
            int durationStart = prefixLength;
            // The span starts right after the prefix and ends one character past the digits. With
            // a prefix of length p and a duration of 15, it covers p to p + 3: both digits and the
            // first suffix character. A negative number counts its minus sign as one of the
            // digits.
            int durationEnd = durationStart + durationStr.length() + 1;
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils.parseColor(
                    decrypt_string.decrypt(new int[]{
                            35577, 218, 191, 191, 207, 193, 205, 189
                    })));
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

            // Both spans use EXCLUSIVE_EXCLUSIVE and the same range, and they are applied to a
            // fresh SpannableString each call, so old styling is never carried over.
            SpannableString sizeSpan = new SpannableString(fullText);
            sizeSpan.setSpan(colorSpan, durationStart, durationEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sizeSpan.setSpan(boldSpan, durationStart, durationEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            scoreText.setText(sizeSpan);
        }
    }


    /**
     * Maps the ad type to a label. Types 1 and 2 share one label, 3 and 4 share another, and 5 has
     * its own. Any other value, including 0 or negatives, falls to the default.
     */
    private String getActionText(int adType) {
        switch (adType) {
            case 1:
            case 2:
                return decrypt_string.decrypt(new int[]{
                        31839, 68838, 77220, 73558, 125169, 99155, 68267, 73722, 124121, 75017
                });
            case 3:
            case 4:
                return decrypt_string.decrypt(new int[]{
                        37020, 122917, 115047, 118506, 122519, 73697, 94096, 124520, 127801, 67610, 117194
                });
            case 5:
                return decrypt_string.decrypt(new int[]{
                        59622, 104543, 112925, 112272, 111471, 90147, 71658, 106002, 101187, 94304, 111024
                });
            default:
                return decrypt_string.decrypt(new int[]{
                        34051
                });
        }
    }
}
