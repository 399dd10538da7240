/*
 * Builds a bottom or side dialog for an ad item with three switchable pages under a tab bar: a web
 * page loaded from the ad detail, a permission list, and a description text. The private
 * constructor sizes and places the window by orientation, picks the corner radii, builds the whole
 * view tree once through createContentView, and registers the dialog as its own show and dismiss
 * listener. The views it creates are kept in fields that selectTab later toggles to show one page
 * and highlight one tab. showTab is the entry point: it picks a page and then shows the dialog
 * through ActivityUtils.executeShow, and each show and dismiss is forwarded to an optional
 * DialogListener and reported with the ad item and source.
 */
package com.vivo.ad.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.BaseAdInfo;
import com.vivo.ad.permission.PermissionAdapter;
import com.vivo.ic.webview.NestedScrollWebView;
import com.vivo.ic.webview.WebViewScrollView;
import com.vivo.mobilead.util.ActivityUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ShowCallback;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.web.AdWebViewClient;

/**
 * Implements both dialog listener interfaces so the constructor can register the instance itself
 * for show and dismiss events.
 */
public class PrivacyPolicyDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private TextView tabFirst, tabSecond, tabThird;
    /**
     * Holds the ListView built by createListView; typed as View because selectTab only changes its
     * visibility.
     */
    private View listView;
    private ScrollView descriptionScroll;
    private NestedScrollWebView webView;
    private WebViewScrollView webScrollView;
    private TextView descriptionText;
    /**
     * Field initializers run after the Dialog super constructor returns, so getContext is usable
     * here, and the value is ready before the constructor body builds cornerRadii from it.
     */
    private float cornerRadius = DensityUtils.dp2px(getContext(), 20);
    private View indicatorFirst, indicatorSecond, indicatorThird;
    private LinearLayout appInfoLayout;
    private AdConfig adItem;
    private DialogListener listener;
    /**
     * Eight values in GradientDrawable order, one x/y pair per corner starting top-left and going
     * clockwise; set by the constructor before createContentView reads it for the root background.
     */
    private float[] cornerRadii;
    /**
     * Kept separately from getContext; createContentView uses it for several views and showTab
     * passes it to ActivityUtils.executeShow.
     */
    private Context context;
    /**
     * Passed unchanged to both ReportUtil calls so show and close reports carry the same origin.
     */
    private String source;

    /**
     * Theme id 0 makes Dialog fall back to the default dialog theme of the given context.
     */
    public PrivacyPolicyDialog(Context context, AdConfig adItem, String source) {
        this(context, 0, adItem, source);
    }

    // position 0 shows the web page, 1 the permission list, 2 the description
    private void selectTab(final int position) {
        // Both colour strings are decoded and parsed again on every call; the selected colour is
        // used for both the active tab text and its indicator line.
        String normalColor = decrypt_string.decrypt(new int[]{58614, 213, 198, 198, 198, 198, 198, 198});
        String selectedColor = decrypt_string.decrypt(new int[]{36612, 39, 49, 71, 60, 53, 66, 66});
        // Any position other than 1 or 2 takes the final branch, so for example -1 or 5 show the
        // web page.
        if (position == 1) {
            tabFirst.setTextColor(Color.parseColor(normalColor));
            tabSecond.setTextColor(Color.parseColor(selectedColor));
            tabThird.setTextColor(Color.parseColor(normalColor));


            // Exactly one page container is VISIBLE per branch; the others are GONE so they take
            // no height in the vertical root layout.
            listView.setVisibility(View.VISIBLE);
            webScrollView.setVisibility(View.GONE);
            descriptionScroll.setVisibility(View.GONE);

            // The indicator must be recoloured as well as shown, because createContentView paints
            // the second and third indicators in the divider colour.
            indicatorSecond.setVisibility(View.VISIBLE);
            indicatorSecond.setBackgroundColor(Color.parseColor(selectedColor));
            indicatorFirst.setVisibility(View.INVISIBLE);
            indicatorThird.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            tabFirst.setTextColor(Color.parseColor(normalColor));
            tabSecond.setTextColor(Color.parseColor(normalColor));
            tabThird.setTextColor(Color.parseColor(selectedColor));


            descriptionScroll.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            webScrollView.setVisibility(View.GONE);

            indicatorThird.setVisibility(View.VISIBLE);
            indicatorThird.setBackgroundColor(Color.parseColor(selectedColor));
            indicatorFirst.setVisibility(View.INVISIBLE);
            indicatorSecond.setVisibility(View.INVISIBLE);
        } else {
            tabFirst.setTextColor(Color.parseColor(selectedColor));
            tabSecond.setTextColor(Color.parseColor(normalColor));
            tabThird.setTextColor(Color.parseColor(normalColor));

            listView.setVisibility(View.GONE);
            descriptionScroll.setVisibility(View.GONE);

            webScrollView.setVisibility(View.VISIBLE);
            indicatorFirst.setVisibility(View.VISIBLE);
            indicatorFirst.setBackgroundColor(Color.parseColor(selectedColor));
            indicatorSecond.setVisibility(View.INVISIBLE);
            indicatorThird.setVisibility(View.INVISIBLE);

            // On each scroll, checks whether the app info row above the web view is still partly
            // on screen and passes that flag to the scroll view.
            webScrollView.setOnScrollChangeListener(new WebViewScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int x, int y, int oldx, int oldy) {
                    // getLocalVisibleRect writes into the same rect it is given, so only its
                    // boolean result is used here.
                    Rect rect = new Rect();
                    webScrollView.getHitRect(rect);
                    boolean infoCLV = appInfoLayout.getLocalVisibleRect(rect);
                    webScrollView.setIsRecLayoutShow(infoCLV);
                }
            });

        }
    }

    /**
     * Builds a new header on each call because a view can have only one parent; createListView and
     * createContentView each call it once. It holds two small text lines: an app info line and the
     * video URL.
     */
    private View createHeaderView() {
        int margin = DensityUtils.dp2px(getContext(), 20);
        int validSpace = DensityUtils.dp2px(getContext(), 8);

        LinearLayout listHeader = new LinearLayout(getContext());
        // AbsListView params are needed because this header is added to a ListView via
        // addHeaderView.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listHeader.setLayoutParams(layoutParams);

        LinearLayout appInfoLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 20dp left, top and right, with only 8dp below so the content starts close under the
        // header.
        headerParam.setMargins(margin, margin, margin, validSpace);
        appInfoLayout.setLayoutParams(headerParam);
        appInfoLayout.setOrientation(LinearLayout.VERTICAL);

        TextView appInfoText = new TextView(getContext());
        TextView urlText = new TextView(getContext());

        styleTab(appInfoText);
        styleTab(urlText);

        // With no ad item or reward ad, both text views stay empty but are still added.
        if (adItem != null && adItem.getRewardAd() != null) {
            AdDetail adDetail = adItem.getRewardAd();
            // The timestamp is integer-divided as a long before concatenation, e.g. 5000 / 1024
            // gives 4 and a value under 1024 gives 0.
            appInfoText.setText(adDetail.getTitle() + decrypt_string.decrypt(new int[]{59405, 45, 91}) + adDetail.getExtra()
                    + decrypt_string.decrypt(new int[]{18623, 159}) + adDetail.getTimestamp() / 1024L
                    + decrypt_string.decrypt(new int[]{31286, 123, 116}));
            urlText.setText(adDetail.getVideoUrl());
        }

        appInfoLayout.addView(appInfoText);
        appInfoLayout.addView(urlText);
        listHeader.addView(appInfoLayout);

        return listHeader;
    }

    /**
     * Despite the name, it styles the small header text lines, not the tabs: fixed colour and 11dp
     * text.
     */
    private void styleTab(TextView tabTextView) {
        tabTextView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{64574, 29, 7, 7, 7, 7, 7, 7})));
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }


    /**
     * Builds the vertical root: a tab bar with close icon, a divider with three indicators, then
     * the web, list and description pages in that order. All three pages are added; selectTab
     * decides which is visible. It needs cornerRadii set beforehand and assigns webScrollView
     * before createWebView runs, since that method's posted task and listener read the field.
     */
    private View createContentView() {
        LinearLayout rootView = new LinearLayout(getContext());

        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Rounds the root with the orientation-specific radii so its corners match the window
        // shape.
        rootView.setBackgroundDrawable(createBackground(Color.parseColor(decrypt_string.decrypt(new int[]{22417, 178, 247, 247, 247, 247, 247, 247})), cornerRadii));

        RelativeLayout tabContainer = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams tabContainerParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int leftMargin = DensityUtils.dp2px(getContext(), 20);
        int spaceHeight = DensityUtils.dp2px(getContext(), 23.33f);
        int rightIconMargin = DensityUtils.dp2px(getContext(), 26);
        int betweenMargin = DensityUtils.dp2px(getContext(), 23.33f);

        // Each tab needs an id because the next tab is placed RIGHT_OF it; the first uses
        // View.generateViewId, the others IdGenerator.
        tabFirst = new TextView(getContext());
        tabFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tabFirst.setText(decrypt_string.decrypt(new int[]{43330, 81874, 118915, 117885, 119316}));
        tabFirst.setId(View.generateViewId());
        // Only the first tab and its indicator start in this colour; the others start in
        // otherTabColor or lineColor until selectTab recolours them.
        String firstTabColor = decrypt_string.decrypt(new int[]{60205, 14, 24, 110, 21, 28, 107, 107});
        tabFirst.setTextColor(Color.parseColor(firstTabColor));

        RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstParams.leftMargin = leftMargin;
        firstParams.topMargin = spaceHeight;
        firstParams.bottomMargin = betweenMargin;
        firstParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        tabContainer.addView(tabFirst, firstParams);


        tabSecond = new TextView(getContext());
        tabSecond.setText(decrypt_string.decrypt(new int[]{43746, 118177, 81074, 129269, 74378}));
        tabSecond.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        String otherTabColor = decrypt_string.decrypt(new int[]{35010, 225, 242, 242, 242, 242, 242, 242});
        tabSecond.setTextColor(Color.parseColor(otherTabColor));
        tabSecond.setId(IdGenerator.generateId());
        RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondParams.leftMargin = leftMargin;
        secondParams.topMargin = spaceHeight;
        secondParams.bottomMargin = betweenMargin;
        // Chains the tabs left to right, each 20dp after the previous one.
        secondParams.addRule(RelativeLayout.RIGHT_OF, tabFirst.getId());
        tabContainer.addView(tabSecond, secondParams);

        tabThird = new TextView(getContext());
        tabThird.setText(decrypt_string.decrypt(new int[]{31911, 77368, 130138, 78444, 66154}));
        tabThird.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tabThird.setTextColor(Color.parseColor(otherTabColor));
        tabThird.setId(IdGenerator.generateId());
        RelativeLayout.LayoutParams thirdParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thirdParams.leftMargin = leftMargin;
        thirdParams.topMargin = spaceHeight;
        thirdParams.bottomMargin = betweenMargin;
        thirdParams.addRule(RelativeLayout.RIGHT_OF, tabSecond.getId());
        tabContainer.addView(tabThird, thirdParams);

        ImageView closeIcon = new ImageView(getContext());
        // The close icon drawable is looked up by a decoded resource name through DrawableUtils.
        closeIcon.setBackground(DrawableUtils.getDrawable(getContext(), decrypt_string.decrypt(new int[]{32406, 224, 255, 224, 249, 201, 251, 249, 242, 227, 250, 243, 201, 244, 255, 236, 201, 225, 243, 244, 224, 255, 243, 225, 201, 245, 250, 249, 229, 243, 244, 226, 184, 230, 248, 241})));
        RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 25), DensityUtils.dip2px(getContext(), 25));
        iconParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParam.rightMargin = rightIconMargin;
        tabContainer.addView(closeIcon, iconParam);

        // This id lets the divider and all three indicators be placed BELOW the tab row.
        tabContainer.setId(IdGenerator.generateId());

        RelativeLayout indicatorContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams indicatorParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorContainer.addView(tabContainer, tabContainerParam);

        //divider view
        View divider = new View(getContext());
        String lineColor = decrypt_string.decrypt(new int[]{55104, 99, 37, 37, 37, 37, 37, 37});
        divider.setBackgroundColor(Color.parseColor(lineColor));
        // A 1dp full-width line under the tabs.
        RelativeLayout.LayoutParams dividerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 1));
        dividerParam.addRule(RelativeLayout.BELOW, tabContainer.getId());

        indicatorContainer.addView(divider, dividerParam);

        indicatorFirst = new View(getContext());
        indicatorFirst.setBackgroundColor(Color.parseColor(firstTabColor));

        // Indicators are 55dp by 1dp and share the divider's row; added after it, they are drawn
        // over it.
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 55),
                DensityUtils.dp2px(getContext(), 1));

        indicatorParams.addRule(RelativeLayout.BELOW, tabContainer.getId());
        indicatorParams.leftMargin = DensityUtils.dp2px(getContext(), 20);
        indicatorContainer.addView(indicatorFirst, indicatorParams);

        indicatorSecond = new View(getContext());
        indicatorSecond.setBackgroundColor(Color.parseColor(lineColor));
        RelativeLayout.LayoutParams indicatorParams2 = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 55),
                DensityUtils.dp2px(getContext(), 1));
        indicatorParams2.addRule(RelativeLayout.BELOW, tabContainer.getId());
        // Left margin 20 + 88 = 108dp, a fixed offset that does not follow the measured tab
        // widths.
        indicatorParams2.leftMargin = DensityUtils.dp2px(getContext(), 20 + 88);
        indicatorContainer.addView(indicatorSecond, indicatorParams2);

        indicatorThird = new View(getContext());
        indicatorThird.setBackgroundColor(Color.parseColor(lineColor));
        RelativeLayout.LayoutParams indicatorParams3 = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 55),
                DensityUtils.dp2px(getContext(), 1));
        indicatorParams3.addRule(RelativeLayout.BELOW, tabContainer.getId());
        // Left margin 20 + 88 + 82 = 190dp for the third indicator.
        indicatorParams3.leftMargin = DensityUtils.dp2px(getContext(), 20 + 88 + 82);
        indicatorContainer.addView(indicatorThird, indicatorParams3);

        rootView.addView(indicatorContainer, indicatorParam);

        webScrollView = new WebViewScrollView(getContext());
        LinearLayout.LayoutParams constrainParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        constrainParam.setMargins(DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 8), 0);

        webView = createWebView();
        // createListView dereferences adItem.getRewardAd(), so it needs a reward ad to be present.
        listView = createListView();


        LinearLayout webContainer = new LinearLayout(context);
        webContainer.setFocusableInTouchMode(true);
        webContainer.setFocusable(true);
        LinearLayout.LayoutParams webViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webContainer.setOrientation(LinearLayout.VERTICAL);

        // createAppInfoView also stores the row in the appInfoLayout field that the web page
        // scroll listener checks.
        View appInfoLayout = createAppInfoView();
        webContainer.addView(appInfoLayout);
        webContainer.addView(webView);

        webScrollView.addView(webContainer, webViewParam);

        rootView.addView(webScrollView, constrainParam);
        // Added without params here; the LinearLayout params set inside createListView apply.
        rootView.addView(listView);

        descriptionScroll = new ScrollView(context);
        LinearLayout descriptionLayout = new LinearLayout(context);
        descriptionLayout.setOrientation(LinearLayout.VERTICAL);
        View header = createHeaderView();
        descriptionLayout.addView(header);
        descriptionText = new TextView(context);
        descriptionText.setTextColor(ColorUtils.parseColor(decrypt_string.decrypt(new int[]{37161, 10, 26, 26, 26, 26, 26, 26})));
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        // Description text comes from the reward ad; when it is null the text view stays empty.
        BaseAdInfo adDetail = adItem.getRewardAd();
        if (adDetail != null) {
            String description = adDetail.getDescriptionText();
            descriptionText.setText(description);
        }

        LinearLayout.LayoutParams descriptionParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 20dp right padding keeps the description text off the right edge.
        descriptionScroll.setPadding(0, 0, DensityUtils.dip2px(context, 20), 0);

        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionParams.leftMargin = DensityUtils.dp2px(getContext(), 20);
        descriptionLayout.addView(descriptionText, descriptionParams);

        descriptionScroll.addView(descriptionLayout);
        rootView.addView(descriptionScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Tab clicks map to selectTab positions 0, 1 and 2 in bar order.
        tabFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        tabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs onDismiss, which notifies the listener and sends the close
                // report.
                dismiss();
            }
        });


        return rootView;
    }

    /**
     * Builds a list of the reward ad's permissions through PermissionAdapter, with a header from
     * createHeaderView as its first row.
     */
    private ListView createListView() {
        ListView listView = new ListView(getContext());
        ViewGroup.LayoutParams listParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) listParams).setMargins(0, 0,
                DensityUtils.dp2px(getContext(), 20),
                DensityUtils.dp2px(getContext(), 10));
        View listHeader = createHeaderView();
        listView.addHeaderView(listHeader);
        PermissionAdapter adapter = new PermissionAdapter(adItem.getRewardAd().getPermissions(), getContext());
        // These AbsListView params are replaced by the LinearLayout params set just before
        // returning, so only the 20dp right and 10dp bottom margins take effect.
        listView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // No row dividers, and a transparent selector so tapped rows show no highlight.
        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(adapter);
        listView.setLayoutParams(listParams);
        return listView;
    }

    /**
     * Returns a filled GradientDrawable with per-corner radii; used with an opaque colour for the
     * root and with transparent for the window.
     */
    public Drawable createBackground(int color, float[] cornerRadii) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadii(cornerRadii);
        return shape;
    }

    /**
     * Creates the web view for the first page: wide viewport, overview mode and zoom controls,
     * with an AdWebViewClient bound to the ad item, then loads the string from getButtonText as
     * the URL.
     */
    private NestedScrollWebView createWebView() {
        final NestedScrollWebView webView = new NestedScrollWebView(getContext());

        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);
            settings.setLoadWithOverviewMode(true);
        }

        ViewGroup.LayoutParams webViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(webViewParam);
        webView.setWebViewClient(new AdWebViewClient(getContext(), webView, webView, false, false, adItem));

        // Runs after the view is attached and laid out, fixes the web view height at 800dp, then
        // scrolls the outer view down and back to the top. smoothScrollTo takes pixels, so its 800
        // is not converted as the height is.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                    layoutParams.height = DensityUtils.dp2px(getContext(), 800);
                    webView.setLayoutParams(layoutParams);
                    webScrollView.smoothScrollTo(0, 800);
                    webScrollView.smoothScrollTo(0, 0);
                }
            }
        });

        // Passes the over-scroll touch flag to the outer scroll view so the two scrollers can
        // coordinate.
        webView.setOnOverScrollListener(new NestedScrollWebView.OnOverScrollListener() {
            @Override
            public void onOverScrolled(NestedScrollWebView webView, boolean isTouchEvent) {
                webScrollView.setIsWebViewOnTop(isTouchEvent);
            }


        });
        if (adItem != null && adItem.getRewardAd() != null) {
            webView.loadUrl(adItem.getRewardAd().getButtonText());
        }
        return webView;
    }

    /**
     * Runs on every dismissal, including close icon, outside tap and back; the listener is
     * notified before the close report is sent.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(listener != null){
            listener.dismiss();
        }
        ReportUtil.reportPrivacyPolicyDialogClose(adItem,source);
    }


    @Override
    public void onShow(DialogInterface dialog) {
        if(listener != null){
            listener.onShow();
        }
        ReportUtil.reportPrivacyPolicyDialogShow(adItem,source);
    }

    /**
     * The window feature must be requested before setContentView, so the order here matters. The
     * first branch makes a full-width 360dp bottom sheet with rounded top corners; the other
     * branch makes a 360dp-wide full-height panel on the right with rounded left corners and
     * immersive system UI flags.
     */
    private PrivacyPolicyDialog(Context context, int themeResId, AdConfig adItem, String source) {
        super(context, themeResId);
        this.context = context;
        this.adItem = adItem;
        this.source = source;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setFitsSystemWindows(true);

        WindowManager.LayoutParams attributes = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // BOTTOM is the default; the second branch replaces it with RIGHT.
        attributes.gravity = Gravity.BOTTOM;
        // Portrait: bottom sheet with rounded top corners; otherwise a full-height panel on the right
        if (DensityUtils.getOrientation(context) == 1) {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = DensityUtils.dp2px(context, 360);
            // Only indices 0 to 3, the top-left and top-right pairs, are rounded, leaving the
            // bottom square against the screen edge.
            cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        } else {
            attributes.gravity = Gravity.RIGHT;
            attributes.width = DensityUtils.dip2px(getContext(), 360);
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Indices 0, 1, 6 and 7 are the top-left and bottom-left pairs, rounding the edge that
            // faces the screen centre.
            cornerRadii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
        // A transparent window background lets the rounded corners of the root view show through.
        window.setBackgroundDrawable(createBackground(Color.TRANSPARENT, cornerRadii));
        setContentView(createContentView());
        window.setAttributes(attributes);
        setOnDismissListener(this);
        setOnShowListener(this);
        // Outside taps and back also close the dialog, and both lead to onDismiss.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Builds the app info row shown above the web view: the same two text lines as
     * createHeaderView, but in a fixed 50dp row centred vertically with an 8dp top margin. It also
     * stores the row in a field for the scroll visibility check.
     */
    private View createAppInfoView() {
        appInfoLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams containParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getContext(), 50));
        appInfoLayout.setLayoutParams(containParams);
        appInfoLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout textLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams headerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) headerParam).setMargins(0, DensityUtils.dp2px(getContext(), 8), 0, 0);
        textLayout.setLayoutParams(headerParam);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        TextView appInfoText = new TextView(getContext());
        TextView urlText = new TextView(getContext());

        styleTab(appInfoText);
        styleTab(urlText);

        if (adItem != null && adItem.getRewardAd() != null) {
            AdDetail adDetail = adItem.getRewardAd();
            appInfoText.setText(adDetail.getTitle() + decrypt_string.decrypt(new int[]{22281, 41, 95}) + adDetail.getExtra()
                    + decrypt_string.decrypt(new int[]{60275, 83}) + adDetail.getTimestamp() / 1024L
                    + decrypt_string.decrypt(new int[]{34883, 14, 1}));
            urlText.setText(adDetail.getVideoUrl());
        }

        textLayout.addView(appInfoText);
        textLayout.addView(urlText);
        appInfoLayout.addView(textLayout);

        return appInfoLayout;
    }

    /**
     * onShow and dismiss are called from the dialog's own show and dismiss handlers, before the
     * reports are sent.
     */
    public interface DialogListener {
        void onShow();
        void dismiss();
    }

    /**
     * May stay null; both handlers check for it before calling.
     */
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Only acts when the dialog is not already showing: it resets the scroll view's row flag to
     * true, selects the page (0 web, 1 list, 2 description, any other value web), then shows
     * through executeShow, which calls Dialog.show. Any Throwable is logged and swallowed, so the
     * caller gets no error.
     */
    public void showTab(int tab) {
        try {
            if (!isShowing()) {
                webScrollView.setIsRecLayoutShow(true);
                selectTab(tab);
                ActivityUtils.executeShow(new ShowCallback() {
                    @Override
                    public void show() {
                        PrivacyPolicyDialog.super.show();
                    }
                }, context);
            }
        } catch (Throwable e) {
            VADLog.print(e);
        }
    }
}
