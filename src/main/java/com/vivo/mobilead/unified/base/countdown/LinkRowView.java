/*
 * Lays out a single horizontal ad row: the reward ad's video title followed by three underlined
 * links, separated by thin vertical dividers. updateAd stores the config and report URL and
 * removes the view from layout with GONE when AdValidator rejects the config. Otherwise it applies
 * one fixed colour pair, narrows the title for non-high themes, binds the text and shows the view.
 * Each link click opens a PrivacyPolicyDialog on tab 0, 1 or 2, using the stored fields and the
 * listener from setPermissionDialogListener, all read at click time.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.vivo.ad.privacy.PrivacyPolicyDialog;
import com.vivo.mobilead.unified.base.dispatch.ActivityProvider;
import com.vivo.mobilead.util.AdValidator;
import com.vivo.mobilead.util.DensityUtils;

public class LinkRowView extends LinearLayout {

    private TextView titleView;
    private View dividerView1;
    private View dividerView2;
    private View dividerView3;
    private TextView secondLinkView;
    private TextView firstLinkView;
    private TextView thirdLinkView;
    private AdConfig adItem;
    private String adSource;
    /**
     * Null until setPermissionDialogListener is called. Each dialog receives the value current at
     * click time.
     */
    private PrivacyPolicyDialog.DialogListener dialogListener;

    public LinkRowView(Context context) {
        this(context, null);
    }

    public void setPermissionDialogListener(PrivacyPolicyDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public LinkRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initViews(context);
    }

    private void initViews(Context context) {
        titleView = new TextView(context);
        firstLinkView = new TextView(context);
        secondLinkView = new TextView(context);
        thirdLinkView = new TextView(context);
        titleView.setIncludeFontPadding(false);
        firstLinkView.setIncludeFontPadding(false);
        secondLinkView.setIncludeFontPadding(false);
        thirdLinkView.setIncludeFontPadding(false);
        titleView.setMaxLines(1);
        // The title starts with a 20-em limit, and updateAd lowers it to 12 for non-high themes.
        // Nothing in this class sets it back to 20, so after one non-high call a later high-theme
        // call keeps the 12-em limit.
        titleView.setMaxEms(20);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        firstLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        secondLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        thirdLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        firstLinkView.setPaintFlags(firstLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        secondLinkView.setPaintFlags(secondLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        thirdLinkView.setPaintFlags(thirdLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        firstLinkView.setText(decrypt_string.decrypt(new int[]{58760, 99019, 95192}));
        secondLinkView.setText(decrypt_string.decrypt(new int[]{2219, 106043, 94570}));
        thirdLinkView.setText(decrypt_string.decrypt(new int[]{15830, 95005, 82715}));
        dividerView1 = new View(context);
        dividerView2 = new View(context);
        dividerView3 = new View(context);
        // The three dividers share this LayoutParams object: each is 1dp wide and 10dp tall with
        // 5dp margins, so 11dp horizontally. No per-child gravity is set, so the row's CENTER
        // gravity positions them vertically.
        LayoutParams dividerParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dividerParam.height = DensityUtils.dip2px(context, 10);
        dividerParam.width = DensityUtils.dip2px(context, 1);
        dividerParam.leftMargin = DensityUtils.dip2px(context, 5);
        dividerParam.rightMargin = DensityUtils.dip2px(context, 5);
        // Left to right the row reads: title, second link (tab 0), first link (tab 1), third link
        // (tab 2).
        addView(titleView);
        addView(dividerView1, dividerParam);
        addView(secondLinkView);
        addView(dividerView2, dividerParam);
        addView(firstLinkView);
        addView(dividerView3, dividerParam);
        addView(thirdLinkView);
        // Listeners are attached once, here. They read adItem, adSource and dialogListener only
        // when a link is clicked.
        setClickListeners();
    }

    // the argument is the tab the dialog opens on
    private void setClickListeners() {
        firstLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(1);
            }
        });

        secondLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(0);
            }
        });

        thirdLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(2);
            }
        });
    }

    /**
     * When the config is rejected, GONE removes the view's space from the parent layout. A later
     * valid call restyles and rebinds the view and makes it visible again.
     */
    public void updateAd(AdConfig item, boolean isHighTheme, String reportUrl) {
        adItem = item;
        adSource = reportUrl;
        if (!AdValidator.isValid(item)) {
            setVisibility(View.GONE);
        } else {
            // Both colours are parsed once per call and shared by all the views. Unlike the
            // two-row views, this class uses the same colours whether or not isHighTheme is set.
            final int textColor = Color.parseColor(decrypt_string.decrypt(new int[]{2493,158,133,133,133,133,133,133})), textDiverColor = Color.parseColor(decrypt_string.decrypt(new int[]{42897,178,162,162,161,161,161,161,161,161}));
            titleView.setTextColor(textColor);
            firstLinkView.setTextColor(textColor);
            secondLinkView.setTextColor(textColor);
            thirdLinkView.setTextColor(textColor);
            dividerView1.setBackgroundColor(textDiverColor);
            dividerView2.setBackgroundColor(textDiverColor);
            dividerView3.setBackgroundColor(textDiverColor);
            if (!isHighTheme) {
                titleView.setMaxEms(12);
            }
            bindText(item, reportUrl);
            // VISIBLE is set only after the colours and text are applied, so the view appears
            // already filled.
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the reward ad's video title. Any exception from the getter or setText is
     * swallowed, which leaves the previous title in place.
     */
    private void bindText(AdConfig item, String reportUrl) {
        if (item != null && item.getRewardAd() != null) {
            try {
                AdDetail primaryAd = item.getRewardAd();
                titleView.setText(primaryAd.getVideoTitle());
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Builds a new dialog on each click, using the activity resolved from this view's context, and
     * opens it on tab pos, which is 0, 1 or 2 depending on the link.
     */
    private void openDialog(int pos) {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(ActivityProvider.getActivity(getContext()), adItem, adSource);
        dialog.setListener(dialogListener);
        if (!dialog.isShowing()) {
            dialog.showTab(pos);
        }
    }
}
