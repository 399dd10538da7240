/*
 * Builds a two-row ad footer: the top row shows the reward ad's title, video title and a count
 * string, and the bottom row shows three underlined links, with thin vertical dividers between the
 * items in each row. updateAd stores the config and report URL. If AdValidator rejects the config,
 * it hides the view. Otherwise it applies one of two colour sets and then fills the top row from
 * the config's reward ad. Each link click builds a PrivacyPolicyDialog from the stored config,
 * report URL and dialog listener, and opens it on tab 0, 1 or 2. The dialog reads these fields at
 * click time, so a click before updateAd passes a null config and a click before setDialogListener
 * passes a null listener.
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

public class LinkGridView extends LinearLayout {
    private TextView titleView;
    private TextView subtitleView;
    private TextView countView;
    private View dividerView1;
    private View dividerView2;
    private View dividerView3;
    private View dividerView4;
    private TextView firstLinkView;
    private TextView secondLinkView;
    private TextView thirdLinkView;
    /**
     * The last config passed to updateAd, stored even when validation fails. Every dialog opened
     * from the links receives it.
     */
    private AdConfig adItem;
    /**
     * Holds updateAd's reportUrl argument and becomes the third constructor argument of each
     * PrivacyPolicyDialog.
     */
    private String adSource;
    /**
     * Null until setDialogListener is called. Each new dialog gets whatever value is current when
     * the link is clicked.
     */
    private PrivacyPolicyDialog.DialogListener dialogListener;

    public LinkGridView(Context context) {
        this(context, null);
    }

    public void setDialogListener(PrivacyPolicyDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public LinkGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here. initViews must run in the constructor because it
     * creates every child view that updateAd and the themes later dereference.
     */
    public LinkGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initViews(context);
    }

    private void initViews(Context context) {
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        countView = new TextView(context);
        firstLinkView = new TextView(context);
        secondLinkView = new TextView(context);
        thirdLinkView = new TextView(context);
        titleView.setIncludeFontPadding(false);
        subtitleView.setIncludeFontPadding(false);
        countView.setIncludeFontPadding(false);
        // The count view is limited to a 64dp single line with an end ellipsis, so a long extra
        // string is trimmed instead of widening the top row.
        countView.setMaxWidth(DensityUtils.dip2px(context, 64));
        countView.setEllipsize(TextUtils.TruncateAt.END);
        countView.setSingleLine();
        firstLinkView.setIncludeFontPadding(false);
        secondLinkView.setIncludeFontPadding(false);
        thirdLinkView.setIncludeFontPadding(false);
        titleView.setMaxLines(1);
        // The title and count are each capped at 64dp and the subtitle at 136dp. Each divider
        // takes 1 + 5 + 5 = 11dp, so the top row is at most 64 + 11 + 136 + 11 + 64 = 286dp wide.
        titleView.setMaxWidth(DensityUtils.dip2px(context, 64));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setMaxLines(1);
        subtitleView.setMaxWidth(DensityUtils.dip2px(context, 136));
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        firstLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        secondLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        thirdLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags already set and only adds the
        // underline.
        firstLinkView.setPaintFlags(firstLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        secondLinkView.setPaintFlags(secondLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        thirdLinkView.setPaintFlags(thirdLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The link labels are set once here. bindText changes only the top row, so these labels
        // never change.
        firstLinkView.setText(decrypt_string.decrypt(new int[]{8242, 83825, 112226}));
        secondLinkView.setText(decrypt_string.decrypt(new int[]{8288, 112368, 88481}));

        thirdLinkView.setText(decrypt_string.decrypt(new int[]{44572, 123095, 118993}));

        dividerView1 = new View(context);
        dividerView2 = new View(context);
        dividerView3 = new View(context);
        dividerView4 = new View(context);

        // All four dividers share this one LayoutParams object: 1dp wide, 10dp tall, with 5dp on
        // each side. Changing it after addView would change every divider at once.
        LayoutParams dividerParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_VERTICAL lines up the 10dp divider with the middle of the 9dp text in each
        // horizontal row.
        dividerParam.gravity = Gravity.CENTER_VERTICAL;
        dividerParam.height = DensityUtils.dip2px(context, 10);
        dividerParam.width = DensityUtils.dip2px(context, 1);
        dividerParam.leftMargin = DensityUtils.dip2px(context, 5);
        dividerParam.rightMargin = DensityUtils.dip2px(context, 5);
        {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            row.setOrientation(HORIZONTAL);
            row.addView(titleView);
            row.addView(dividerView1, dividerParam);
            row.addView(subtitleView);
            row.addView(dividerView2, dividerParam);
            row.addView(countView);
            // MATCH_PARENT width together with the row's CENTER gravity centres the items
            // horizontally across the full width.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            row.setOrientation(HORIZONTAL);
            // On screen the links read second, first, third, so the left link opens tab 0, the
            // middle link tab 1 and the right link tab 2.
            row.addView(secondLinkView);
            row.addView(dividerView3, dividerParam);
            row.addView(firstLinkView);
            row.addView(dividerView4, dividerParam);
            row.addView(thirdLinkView);
            LayoutParams secRowParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The 5dp top margin separates the link row from the info row.
            secRowParam.topMargin = DensityUtils.dip2px(context, 5);
            addView(row, secRowParam);
        }

        // the argument is the tab the dialog opens on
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
     * Must be called before the view shows ad text or theme colours; until then the child views
     * keep their default colours and the top row is empty. Each valid call restyles and rebinds
     * the view, so the last call wins.
     */
    public void updateAd(AdConfig item, boolean isHighTheme, String reportUrl) {
        adItem = item;
        adSource = reportUrl;
        if (!AdValidator.isValid(item)) {
            // INVISIBLE keeps the view's measured space, so the surrounding layout does not shift
            // when the ad is rejected. A later valid call makes the view visible again.
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            // isHighTheme only chooses between the two colour sets. Both branches end in bindText,
            // so the displayed text does not depend on the theme.
            if (isHighTheme) {
                applyHighlightTheme(item, reportUrl);
            } else {
                applyNormalTheme(item, reportUrl);
            }
        }
    }

    private void applyNormalTheme(AdConfig item, String reportUrl) {
        // The normal theme uses one colour string for all six text views and a second for the four
        // dividers. Color.parseColor throws IllegalArgumentException if a string is not a colour
        // it recognises.
        titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{40610,129,148,146,228,228,228,228,228,228})));
        subtitleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{40610,129,148,146,228,228,228,228,228,228})));
        countView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{40610,129,148,146,228,228,228,228,228,228})));
        firstLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{40610,129,148,146,228,228,228,228,228,228})));
        secondLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{40610,129,148,146,228,228,228,228,228,228})));
        thirdLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{40610,129,148,146,228,228,228,228,228,228})));
        dividerView1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{27470,109,125,126,8,8,8,8,8,8})));
        dividerView2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{27470,109,125,126,8,8,8,8,8,8})));
        dividerView3.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{27470,109,125,126,8,8,8,8,8,8})));
        dividerView4.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{27470,109,125,126,8,8,8,8,8,8})));
        bindText(item, reportUrl);
    }

    private void applyHighlightTheme(AdConfig item, String reportUrl) {
        // The highlight theme uses the same pattern with its own text and divider colours. Only
        // the colours differ from applyNormalTheme.
        titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{4328,203,208,208,208,208,208,208})));
        subtitleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{4328,203,208,208,208,208,208,208})));
        countView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{4328,203,208,208,208,208,208,208})));
        firstLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{4328,203,208,208,208,208,208,208})));
        secondLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{4328,203,208,208,208,208,208,208})));
        thirdLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{4328,203,208,208,208,208,208,208})));
        dividerView1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{21721,250,234,234,233,233,233,233,233,233})));
        dividerView2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{21721,250,234,234,233,233,233,233,233,233})));
        dividerView3.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{21721,250,234,234,233,233,233,233,233,233})));
        dividerView4.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{21721,250,234,234,233,233,233,233,233,233})));
        bindText(item, reportUrl);
    }

    /**
     * This method is reached only after AdValidator accepts the config. The null checks still
     * apply: with no reward ad, the method returns early and the top row keeps whatever text an
     * earlier call set.
     */
    private void bindText(AdConfig item, String reportUrl) {
        if (item != null && item.getRewardAd() != null) {
            AdDetail primaryAd = item.getRewardAd();
            titleView.setText(primaryAd.getTitle());
            subtitleView.setText(primaryAd.getVideoTitle());
            // The count text is a fixed prefix joined to getExtra(). The 64dp limit and end
            // ellipsis set in initViews trim it if it is long.
            countView.setText(decrypt_string.decrypt(new int[]{55576,78}) + primaryAd.getExtra());
        }
    }

    /**
     * Builds a new dialog on every click, using the activity that ActivityProvider resolves from
     * this view's context. pos is the tab index passed by each link's listener: 0, 1 or 2.
     */
    private void openDialog(int pos) {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(ActivityProvider.getActivity(getContext()), adItem, adSource);
        dialog.setListener(dialogListener);
        if (!dialog.isShowing()) {
            dialog.showTab(pos);
        }
    }
}
