/*
 * Builds a two-row ad footer: the top row shows the reward ad's title, video title and a count
 * string, and the bottom row shows three underlined links, separated by thin dividers. updateAd
 * stores the config and report URL. If AdValidator rejects the config, it removes the view from
 * layout with GONE. Otherwise it applies a highlight or normal colour set and then binds the text.
 * Widths are limited in ems rather than dp. Link clicks open a PrivacyPolicyDialog on tab 0, 1 or
 * 2, but no dialog listener is ever passed to it.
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

public class LinkRowsView extends LinearLayout {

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
     * The last config given to updateAd, stored even when rejected. It is read when a link is
     * clicked.
     */
    private AdConfig adItem;
    /**
     * Holds updateAd's reportUrl argument and becomes the third argument of each
     * PrivacyPolicyDialog.
     */
    private String adSource;

    public LinkRowsView(Context context) {
        this(context, null);
    }

    public LinkRowsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkRowsView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        firstLinkView.setIncludeFontPadding(false);
        secondLinkView.setIncludeFontPadding(false);
        thirdLinkView.setIncludeFontPadding(false);
        titleView.setMaxLines(1);
        // The title is limited to 5 ems and the subtitle to 10 ems, each on one line with an end
        // ellipsis. countView has no width or line limit here, so a long extra string widens the
        // top row.
        titleView.setMaxEms(5);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setMaxLines(1);
        subtitleView.setMaxEms(10);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        firstLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        secondLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        thirdLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        firstLinkView.setPaintFlags(firstLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        secondLinkView.setPaintFlags(secondLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        thirdLinkView.setPaintFlags(thirdLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        firstLinkView.setText(decrypt_string.decrypt(new int[]{32532, 71767, 125252}));
        secondLinkView.setText(decrypt_string.decrypt(new int[]{41757, 79245, 121564}));
        thirdLinkView.setText(decrypt_string.decrypt(new int[]{27037, 75606, 71504}));
        dividerView1 = new View(context);
        dividerView2 = new View(context);
        dividerView3 = new View(context);
        dividerView4 = new View(context);
        // The four dividers share these params: 1dp wide, 10dp tall, 5dp on each side. With no
        // per-child gravity, each row's CENTER gravity centres them.
        LayoutParams dividerParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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
            LayoutParams secRowParam =new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
     * The fields are stored before validation, so even after a rejection, link clicks pass the
     * rejected config and its URL to the dialog.
     */
    public void updateAd(AdConfig item, boolean isHighTheme, String reportUrl) {
        this.adItem = item;
        this.adSource = reportUrl;
        if (AdValidator.isValid(item)) {
            setVisibility(VISIBLE);
            // The theme only chooses colours. Both branches call bindText with the same arguments.
            if (isHighTheme) {
                applyHighlightTheme(item, reportUrl);
            } else {
                applyNormalTheme(item, reportUrl);
            }
        } else {
            // A later valid update shows the view again, then restyles and rebinds it.
            setVisibility(GONE);
        }
    }

    private void applyHighlightTheme(AdConfig item, String reportUrl) {
        // The highlight theme uses one colour string for all six text views and another for the
        // four dividers. Color.parseColor throws IllegalArgumentException for a string it does not
        // recognise.
        titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{9750,53,46,46,46,46,46,46})));
        subtitleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{9750,53,46,46,46,46,46,46})));
        countView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{9750,53,46,46,46,46,46,46})));
        firstLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{9750,53,46,46,46,46,46,46})));
        secondLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{9750,53,46,46,46,46,46,46})));
        thirdLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{9750,53,46,46,46,46,46,46})));
        dividerView1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{16007,164,180,180,183,183,183,183,183,183})));
        dividerView2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{16007,164,180,180,183,183,183,183,183,183})));
        dividerView3.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{16007,164,180,180,183,183,183,183,183,183})));
        dividerView4.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{16007,164,180,180,183,183,183,183,183,183})));

        bindText(item, reportUrl);
    }

    private void applyNormalTheme(AdConfig item, String reportUrl) {
        // The normal theme follows the same pattern as the highlight theme with its own pair of
        // colours.
        titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{2758,229,240,246,128,128,128,128,128,128})));
        subtitleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{2758,229,240,246,128,128,128,128,128,128})));
        countView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{2758,229,240,246,128,128,128,128,128,128})));
        firstLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{2758,229,240,246,128,128,128,128,128,128})));
        secondLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{2758,229,240,246,128,128,128,128,128,128})));
        thirdLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{2758,229,240,246,128,128,128,128,128,128})));
        dividerView1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{30512,19,3,0,118,118,118,118,118,118})));
        dividerView2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{30512,19,3,0,118,118,118,118,118,118})));
        dividerView3.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{30512,19,3,0,118,118,118,118,118,118})));
        dividerView4.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{30512,19,3,0,118,118,118,118,118,118})));

        bindText(item, reportUrl);
    }

    /**
     * With a null config or no reward ad, the method returns early and keeps the text from an
     * earlier call. Otherwise it sets the title, video title and count text from the reward ad.
     */
    private void bindText(AdConfig item, String reportUrl) {
        if (item != null && item.getRewardAd() != null) {
            AdDetail primaryAd = item.getRewardAd();
            titleView.setText(primaryAd.getTitle());
            subtitleView.setText(primaryAd.getVideoTitle());
            // The count text is a fixed prefix joined to getExtra(). Because nothing limits its
            // width, its full length is shown.
            countView.setText(decrypt_string.decrypt(new int[]{1261,187}) + primaryAd.getExtra());
        }
    }

    /**
     * Creates a new dialog per click from the stored config and URL. Unlike the other two views,
     * it never calls setListener on the dialog.
     */
    private void openDialog(int pos) {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(ActivityProvider.getActivity(getContext()), adItem, adSource);
        if (!dialog.isShowing()) {
            dialog.showTab(pos);
        }
    }
}
