/*
 * Shows one row of app details for an ad: a name, a version and a size, then a PrivacyTextView,
 * with thin vertical dividers between them. The row is built once in the constructor. bind() then
 * either fills the texts from the ad's detail and shows the row, or hides the row when AdValidator
 * finds no app info. The colour, size and shadow methods each change all four text holders
 * together, so every label keeps a matching style.
 */
package com.vivo.ad.privacy;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetail;
import com.vivo.mobilead.util.AdValidator;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdGenerator;

public class PrivacyInfoView extends LinearLayout {
    /**
     * Protected so subclasses can reach it. The instance added to the layout is the one created in
     * setBottomPrivacy(), which replaces the one assigned in init().
     */
    protected PrivacyTextView iconView;
    private TextView nameText;
    private TextView sizeText;
    private TextView versionText;

    public PrivacyInfoView(Context context) {
        this(context, null);
    }

    public PrivacyInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view gives itself wrap-content layout params before any parent assigns its own.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        iconView = new PrivacyTextView(getContext());
        setBottomPrivacy(getContext());
    }

    private void setBottomPrivacy(Context context) {
        // Weight 1 lets the name take any leftover width. A maximum of 6 ems with an end ellipsis
        // caps long names.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        String textColor = decrypt_string.decrypt(new int[]{37016, 187, 161, 161, 161, 161, 161, 161});
        nameText = new TextView(getContext());
        nameText.setTextColor(ColorUtils.parseColor(textColor));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setMaxEms(6);
        nameText.setSingleLine();
        nameText.setLayoutParams(nameParams);
        addView(nameText);

        View divider1 = new View(context);
        // Each divider is 1dp wide and 8dp tall, centred vertically, with a 4dp gap on each side.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.0f), DensityUtils.dip2px(context, 8.0f));
        dividerParams.leftMargin = DensityUtils.dip2px(context, 4.0f);
        dividerParams.rightMargin = DensityUtils.dip2px(context, 4.0f);
        dividerParams.gravity = Gravity.CENTER_VERTICAL;
        String dividerColor = decrypt_string.decrypt(new int[]{52779, 8, 104, 104, 104, 104, 104, 104});
        divider1.setBackgroundColor(Color.parseColor(dividerColor));
        addView(divider1, dividerParams);

        versionText = new TextView(context);
        versionText.setTextColor(ColorUtils.parseColor(textColor));
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        versionText.setMaxEms(7);
        versionText.setSingleLine();
        addView(versionText);

        View divider2 = new View(context);
        LinearLayout.LayoutParams divider2Params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.0f), DensityUtils.dip2px(context, 8.0f));
        divider2Params.leftMargin = DensityUtils.dip2px(context, 4.0f);
        divider2Params.rightMargin = DensityUtils.dip2px(context, 4.0f);
        divider2Params.gravity = Gravity.CENTER_VERTICAL;
        divider2.setBackgroundColor(Color.parseColor(dividerColor));
        addView(divider2, divider2Params);

        sizeText = new TextView(context);
        sizeText.setTextColor(ColorUtils.parseColor(textColor));
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        sizeText.setMaxEms(5);
        sizeText.setSingleLine();
        addView(sizeText);

        View divider3 = new View(context);
        LinearLayout.LayoutParams divider3Params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.0f), DensityUtils.dip2px(context, 8.0f));
        divider3Params.leftMargin = DensityUtils.dip2px(context, 4.0f);
        // This last divider has only a left margin, so it sits directly against the icon view.
        divider3Params.gravity = Gravity.CENTER_VERTICAL;
        divider3.setBackgroundColor(Color.parseColor(dividerColor));
        addView(divider3, divider3Params);

        iconView = new PrivacyTextView(getContext());
        // The icon text gets the same colour as the other labels at size 9. Note that colour comes
        // first and size second in this call.
        iconView.setTextStyle(Color.parseColor(textColor), 9);
        iconView.setId(IdGenerator.nextId());
        addView(iconView);
    }

    /**
     * All four holders get the same shadow: a 1dp blur radius, no horizontal offset and a 1dp
     * downward offset.
     */
    public void applyShadows() {
        String shadowColor = decrypt_string.decrypt(new int[]{22409, 170, 203, 186, 189, 205, 189, 205, 189, 205});
        iconView.setShadow(DensityUtils.dp2px(getContext(), 1.0f), 0.0f, DensityUtils.dp2px(getContext(), 1.0f), Color.parseColor(shadowColor));
        nameText.setShadowLayer(DensityUtils.dp2px(getContext(), 1.0f), 0.0f, DensityUtils.dp2px(getContext(), 1.0f), Color.parseColor(shadowColor));
        versionText.setShadowLayer(DensityUtils.dp2px(getContext(), 1.0f), 0.0f, DensityUtils.dp2px(getContext(), 1.0f), Color.parseColor(shadowColor));
        sizeText.setShadowLayer(DensityUtils.dp2px(getContext(), 1.0f), 0.0f, DensityUtils.dp2px(getContext(), 1.0f), Color.parseColor(shadowColor));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds nothing to the default LinearLayout measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces the colour set at construction on all four holders, including the icon view.
     */
    public void setTextColor(int color) {
        nameText.setTextColor(color);
        versionText.setTextColor(color);
        sizeText.setTextColor(color);
        iconView.setTextColor(color);
    }

    /**
     * The three TextViews read the size as dp. The icon view receives the same number through its
     * own setTextSize().
     */
    public void setTextSize(float size) {
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        iconView.setTextSize(size);
    }

    public void bind(AdConfig adData, String logoUrl) {
        // The icon view is bound even when the row is then hidden for lacking app info.
        iconView.bind(adData, logoUrl);
        if (AdValidator.hasAppInfo(adData)) {
            AdDetail detail = adData.getRewardAd();
            setVisibility(VISIBLE);
            // The size in KB is the detail's getTimestamp() value divided by 1024, truncated, with
            // a floor of 1. So 1536 gives 1, 500 gives 0 and is raised to 1, and 2097152 gives
            // 2048.
            int sizeKb = (int) (detail.getTimestamp() / 1024);
            if (sizeKb <= 0) {
                sizeKb = 1;
            }

            sizeText.setText(sizeKb + decrypt_string.decrypt(new int[]{47011, 238}));
            nameText.setText(detail.getVideoUrl());
            // The version text is a fixed prefix followed by getExtra().
            versionText.setText(decrypt_string.decrypt(new int[]{4635, 59, 77}) + detail.getExtra());
        } else {
            // GONE removes the whole row from layout, not just its texts.
            setVisibility(GONE);
        }
    }
}
