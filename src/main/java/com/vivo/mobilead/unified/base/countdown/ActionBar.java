package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.privacy.PrivacyPolicyDialog;
import com.vivo.mobilead.unified.base.dispatch.ActivityProvider;
import com.vivo.mobilead.util.AdValidator;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Single row of ad details (title, subtitle, info) followed by three underlined links that open
 * PrivacyPolicyDialog tabs. Views are separated by dividers.
 */
public class ActionBar extends LinearLayout {
    private TextView titleView;
    private TextView subtitleView;
    private TextView infoView;
    private TextView firstLink;
    private TextView secondLink;
    private TextView thirdLink;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    /**
     * One LayoutParams object is shared by all five dividers, so changing its margins affects
     * every divider.
     */
    private LayoutParams dividerParams;
    /**
     * Set only by the (Context, boolean) constructor and read only in bindText to choose the
     * separator. It is separate from the compact argument of bind, which chooses the theme.
     */
    private boolean compact;
    private String adSource;
    private AdConfig adData;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initViews(context);
    }

    private void initViews(Context context) {
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        infoView = new TextView(context);

        firstLink = new TextView(context);
        secondLink = new TextView(context);
        thirdLink = new TextView(context);

        titleView.setIncludeFontPadding(false);
        subtitleView.setIncludeFontPadding(false);
        infoView.setIncludeFontPadding(false);
        firstLink.setIncludeFontPadding(false);
        secondLink.setIncludeFontPadding(false);
        thirdLink.setIncludeFontPadding(false);

        titleView.setMaxLines(1);
        titleView.setMaxEms(5);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setMaxLines(1);
        subtitleView.setMaxEms(10);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        firstLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        secondLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        thirdLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        firstLink.setPaintFlags(firstLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        secondLink.setPaintFlags(secondLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        thirdLink.setPaintFlags(thirdLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        firstLink.setText(decrypt_string.decrypt(new int[]{64567, 105332, 92775}));
        secondLink.setText(decrypt_string.decrypt(new int[]{37929, 66233, 126440}));
        thirdLink.setText(decrypt_string.decrypt(new int[]{21771, 72640, 76742}));

        divider1 = new View(context);
        divider2 = new View(context);
        divider3 = new View(context);
        divider4 = new View(context);
        divider5 = new View(context);
        dividerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dividerParams.height = DensityUtils.dip2px(context, 10);
        dividerParams.width = DensityUtils.dip2px(context, 1);
        dividerParams.leftMargin = DensityUtils.dip2px(context, 5);
        dividerParams.rightMargin = DensityUtils.dip2px(context, 5);

        // secondLink is added before firstLink. Reading left to right, the links therefore open
        // tabs 0, 1 and 2.
        addView(titleView);
        addView(divider1, dividerParams);
        addView(subtitleView);
        addView(divider2, dividerParams);
        addView(infoView);
        addView(divider3, dividerParams);
        addView(secondLink);
        addView(divider4, dividerParams);
        addView(firstLink);
        addView(divider5, dividerParams);
        addView(thirdLink);

        bindClickListeners();
    }

    /**
     * The four apply*Layout methods only adjust width limits. The narrow and wide variants cap
     * infoView at 27dp, and the short and long variants at 52dp.
     */
    public void applyNarrowLayout() {
        subtitleView.setMaxEms(6);
        titleView.setMaxEms(4);
        infoView.setMaxWidth(DensityUtils.dip2px(getContext(), 27));
        infoView.setMaxEms(9);
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        infoView.setSingleLine();
    }

    public void applyWideLayout() {
        subtitleView.setMaxEms(12);
        titleView.setMaxEms(15);
        infoView.setMaxWidth(DensityUtils.dip2px(getContext(), 27));
        infoView.setMaxEms(9);
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        infoView.setSingleLine();
    }

    public void applyShortLayout() {
        subtitleView.setMaxEms(8);
        titleView.setMaxEms(4);
        infoView.setMaxWidth(DensityUtils.dip2px(getContext(), 52));
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        infoView.setSingleLine();
    }

    public void applyLongLayout() {
        subtitleView.setMaxEms(6);
        titleView.setMaxEms(12);
        infoView.setMaxWidth(DensityUtils.dip2px(getContext(), 52));
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        infoView.setSingleLine();
    }

    /**
     * Sets compact after the full view tree is built. It has no effect until the next bindText.
     */
    public ActionBar(Context context, boolean compact) {
        this(context);
        this.compact = compact;
    }

    private void applyDarkTheme(AdConfig ad, String source) {
        String textColor = decrypt_string.decrypt(new int[]{56731, 184, 163, 163, 163, 163, 163, 163});
        titleView.setTextColor(Color.parseColor(textColor));
        subtitleView.setTextColor(Color.parseColor(textColor));
        infoView.setTextColor(Color.parseColor(textColor));

        firstLink.setTextColor(Color.parseColor(textColor));
        secondLink.setTextColor(Color.parseColor(textColor));
        thirdLink.setTextColor(Color.parseColor(textColor));

        String dividerColor = decrypt_string.decrypt(new int[]{2516, 247, 231, 231, 228, 228, 228, 228, 228, 228});
        divider1.setBackgroundColor(Color.parseColor(dividerColor));
        divider2.setBackgroundColor(Color.parseColor(dividerColor));
        divider3.setBackgroundColor(Color.parseColor(dividerColor));
        divider4.setBackgroundColor(Color.parseColor(dividerColor));
        divider5.setBackgroundColor(Color.parseColor(dividerColor));

        bindText(ad, source);
    }

    public void applyLightTheme(AdConfig ad, String source) {
        // These margins change the shared divider params. Every divider is affected, including
        // ones added before this call.
        dividerParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
        dividerParams.rightMargin = DensityUtils.dip2px(getContext(), 4);

        String textColor = decrypt_string.decrypt(new int[]{58157, 14, 20, 20, 20, 20, 20, 20});
        titleView.setTextColor(Color.parseColor(textColor));
        subtitleView.setTextColor(Color.parseColor(textColor));
        infoView.setTextColor(Color.parseColor(textColor));

        firstLink.setTextColor(Color.parseColor(textColor));
        secondLink.setTextColor(Color.parseColor(textColor));
        thirdLink.setTextColor(Color.parseColor(textColor));

        String dividerColor = decrypt_string.decrypt(new int[]{1145, 90, 74, 74, 64, 64, 64, 64, 64, 64});
        divider1.setBackgroundColor(Color.parseColor(dividerColor));
        divider2.setBackgroundColor(Color.parseColor(dividerColor));
        divider3.setBackgroundColor(Color.parseColor(dividerColor));
        divider4.setBackgroundColor(Color.parseColor(dividerColor));
        divider5.setBackgroundColor(Color.parseColor(dividerColor));

        bindText(ad, source);
    }

    private void applyThemeIfValid(AdConfig ad, String source) {
        // With no AdDetail, neither colours nor text are applied.
        if (ad == null || ad.getRewardAd() == null) return;

        String textColor = decrypt_string.decrypt(new int[]{61613, 142, 155, 157, 235, 235, 235, 235, 235, 235});
        titleView.setTextColor(Color.parseColor(textColor));
        subtitleView.setTextColor(Color.parseColor(textColor));
        infoView.setTextColor(Color.parseColor(textColor));

        firstLink.setTextColor(Color.parseColor(textColor));
        secondLink.setTextColor(Color.parseColor(textColor));
        thirdLink.setTextColor(Color.parseColor(textColor));

        String dividerColor = decrypt_string.decrypt(new int[]{55962, 185, 169, 170, 220, 220, 220, 220, 220, 220});
        divider1.setBackgroundColor(Color.parseColor(dividerColor));
        divider2.setBackgroundColor(Color.parseColor(dividerColor));
        divider3.setBackgroundColor(Color.parseColor(dividerColor));
        divider4.setBackgroundColor(Color.parseColor(dividerColor));
        divider5.setBackgroundColor(Color.parseColor(dividerColor));

        bindText(ad, source);
    }

    /**
     * ad and source are kept even if the ad is invalid, because the link dialogs read them later.
     * compact true selects the dark colours, otherwise the other theme is used.
     */
    public void bind(AdConfig ad, boolean compact, String source) {
        adData = ad;
        adSource = source;
        if (AdValidator.isValid(ad)) {
            setVisibility(VISIBLE);
            if (compact) {
                applyDarkTheme(ad, source);
            } else {
                applyThemeIfValid(ad, source);
            }
        } else {
            // A later valid bind shows the bar again.
            setVisibility(GONE);
        }
    }

    private void bindText(AdConfig ad, String source) {
        if (ad == null || ad.getRewardAd() == null) return;

        // Any exception from AdDetail leaves the text views as they were before this call.
        try {
            AdDetail detail = ad.getRewardAd();
            titleView.setText(detail.getTitle());
            subtitleView.setText(detail.getVideoUrl());
            // The compact field, not the bind argument, chooses the prefix put before getExtra().
            String separator = compact ? decrypt_string.decrypt(new int[]{62029, 98309, 103777})
                    : decrypt_string.decrypt(new int[]{32509, 171});
            infoView.setText(separator + detail.getExtra());
        } catch (Exception e) {
        }
    }

    private void bindClickListeners() {
        // Tab numbers passed to PrivacyPolicyDialog: firstLink 1, secondLink 0, thirdLink 2.
        firstLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });
        secondLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(0);
            }
        });
        thirdLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(2);
            }
        });
    }

    private void showDialog(int tab) {
        // A new dialog is created for each click, built from the ad and source of the last bind
        // (null if never bound).
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(ActivityProvider.getActivity(getContext()), adData, adSource);
        if (!dialog.isShowing()) {
            dialog.showTab(tab);
        }
    }

    /**
     * Puts title, subtitle and info on one line each with end ellipsis, with limits of 5, 9 and 5
     * ems.
     */
    public void setSingleLineMode() {
        titleView.setSingleLine();
        titleView.setMaxEms(5);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        subtitleView.setSingleLine();
        subtitleView.setMaxEms(9);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);

        infoView.setMaxEms(5);
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        infoView.setSingleLine();
    }
}
