/*
 * Shows an ad's landing page as an end page: a 45 dp white toolbar above an ad web view, inside a
 * black vertical layout. The URL is loaded once, either when the page is first shown or on the
 * first media status change. The web client callbacks record the first load result in pageLoaded.
 * The one-time load report needs both that result and the shown flag, so whichever arrives last
 * sends it, and exposureReported keeps it to a single report. Clicks come from a TouchTracker on
 * the web view and go to the end-page callback.
 */
package com.qq.e.comm.plugin.fs.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.codec.ViewEventDispatcher;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.Interstitial;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.videoplayer.LoadState;
import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.e.comm.plugin.progress.LoadingProgressView;
import com.qq.ads.comm.plugin.util.AdUrlBuilder;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.EventSender;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.ViewUtil;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.webview.AdWebViewBuilder;
import com.qq.e.comm.plugin.webview.WebClientListener;

class WebPageView extends LinearLayout implements EndPage, TouchTracker.Listener {
    private final AdData adData;
    private LoadingProgressView toolbar;
    private final ReportParams reportParams;
    private AdWebView webView;
    /**
     * True when the remote integer setting for ad.getPosId() is 1 (default 0); it decides whether
     * the web view may jump before any touch.
     */
    private final boolean flagEnabled;
    private EndPageCallback listener;
    /**
     * urlLoaded guards the actual web view load inside loadUrl, while urlRequested guards its two
     * callers and also feeds the not-shown report in onDestroy.
     */
    private boolean urlLoaded;
    private boolean urlRequested;
    private boolean shown;
    /**
     * Shared by reportExposure and reportPageClosed, so at most one of the two reports is ever
     * sent.
     */
    private boolean exposureReported;
    private Boolean pageLoaded; // null -> no load result yet, true -> page finished loading, false -> page failed to load

    // shows the toolbar's back button once the page can go back, polling until then
    private final Runnable backCheckTask = new Runnable() {

        // Runs every 500 ms, starting from initViews, and stops rescheduling once the back button
        // is shown; onDestroy removes any pending run.
        public void run() {
            if (WebPageView.this.webView.canGoBack()) {
                WebPageView.this.toolbar.showLeftButton();
            } else {
                ThreadUtil.postDelayed(this, 500);
            }
        }
    };

    WebPageView(Context context, AdData ad) {
        super(context);
        // -16777216 is opaque black, 0xFF000000.
        setBackgroundColor(-16777216);
        this.adData = ad;
        this.reportParams = new ReportParams();
        this.flagEnabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{9586, 22, 5, 19, 24, 5, 30}), ad.getPosId(), 0) == 1;
        initViews(ad);
    }

    /**
     * Called once the page has failed to load and has been shown; it sends error 9001 for source
     * 3.
     */
    private void reportExposure() {
        if (!this.exposureReported) {
            EventSender.sendError(ReportContext.from(this.adData), 3, 9001, this.reportParams);
            this.exposureReported = true;
        }
    }

    /**
     * Called once the page has loaded and has been shown; it sends a show success for source 3.
     */
    private void reportPageClosed() {
        if (!this.exposureReported) {
            EventSender.reportShowSuccess(ReportContext.from(this.adData), 3);
            this.exposureReported = true;
        }
    }

    private void initViews(AdData ad) {
        // Vertical, so the toolbar sits above the web view.
        setOrientation(LinearLayout.VERTICAL);
        this.toolbar = new LoadingProgressView(getContext());
        // -1 is MATCH_PARENT for the width, and the height is 45 dp converted to pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DensityUtil.dpToPx(getContext(), 45));
        layoutParams.gravity = Gravity.TOP;
        this.toolbar.setLayoutParams(layoutParams);
        this.toolbar.setBackgroundColor(-1);
        this.toolbar.setLeftClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Back goes through the web history first and closes the end page only when there
                // is no history left.
                if (WebPageView.this.webView.canGoBack()) {
                    WebPageView.this.webView.goBack();
                } else if (WebPageView.this.listener != null) {
                    WebPageView.this.listener.onClose();
                }
            }
        });
        this.toolbar.setRightClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (WebPageView.this.listener != null) {
                    WebPageView.this.listener.onClose();
                }
            }
        });
        addView(this.toolbar);
        this.webView = new AdWebViewBuilder(getContext(), ad).build();
        this.webView.setWebClientListener(new WebClientListener() {

            @Override // com.qq.e.comm.plugin.webview.WebClientListener
            public void onCloseWindow() {
            }

            @Override // com.qq.e.comm.plugin.webview.WebClientListener
            public void onProgressChanged(int progress) {
            }

            @Override // com.qq.e.comm.plugin.webview.WebClientListener
            public void onPageStarted(String url, Bitmap bitmap) {
            }

            @Override // com.qq.e.comm.plugin.webview.WebClientListener
            public void openFileChooser(ValueCallback<Uri> valueCallback, Intent intent) {
            }

            @Override // com.qq.e.comm.plugin.webview.WebClientListener
            public boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback, Intent intent) {
                return false;
            }

            @Override // com.qq.e.comm.plugin.webview.WebClientListener
            public void onLoadResource(String url) {
            }

            @Override // com.qq.e.comm.plugin.webview.WebClientListener
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                // The report params map is shared and reused, and the failing URL is stored before
                // both reports so each includes it.
                WebPageView.this.reportParams.put(decrypt_string.decrypt(new int[]{11031, 96, 98}), failingUrl);
                StatReporter.reportWithParams(1020052, ReportContext.from(WebPageView.this.adData), Integer.valueOf(errorCode), WebPageView.this.reportParams);
                EventSender.reportLoadFail(ReportContext.from(WebPageView.this.adData), 3, errorCode, WebPageView.this.reportParams);
                // Only the first load result counts; a later error or finish leaves pageLoaded
                // unchanged but still sends its stat reports.
                if (WebPageView.this.pageLoaded == null) {
                    WebPageView.this.pageLoaded = false;
                    if (WebPageView.this.shown) {
                        WebPageView.this.reportExposure();
                    }
                }
            }

            @Override // com.qq.e.comm.plugin.webview.WebClientListener
            public void onReceivedTitle(String title) {
                if (WebPageView.this.toolbar != null) {
                    WebPageView.this.toolbar.setText(title);
                }
            }

            @Override // com.qq.e.comm.plugin.webview.WebClientListener
            public void onPageFinished(String url) {
                WebPageView.this.reportParams.put(decrypt_string.decrypt(new int[]{41592, 15, 13}), url);
                StatReporter.report(1020051, ReportContext.from(WebPageView.this.adData));
                // If the page finishes after show() ran, shown is already true and the success
                // report goes out here. If it finishes first, setContentVisible sends it later.
                if (WebPageView.this.pageLoaded == null) {
                    EventSender.reportLoadSuccess(ReportContext.from(WebPageView.this.adData), 3);
                    WebPageView.this.pageLoaded = true;
                    if (WebPageView.this.shown) {
                        WebPageView.this.reportPageClosed();
                    }
                }
            }
        });
        // Set from the flag before any touch; TouchTracker turns it on after every touch end.
        this.webView.setJumpAllowed(this.flagEnabled);
        TouchTracker touchTracker = new TouchTracker(this.adData, this.webView);
        touchTracker.setListener(this);
        this.webView.getView().setOnTouchListener(touchTracker);
        addView(this.webView.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ViewUtil.adjustView(this, 0);
        ViewEventDispatcher.getInstance().register(this, ad);
        // Starts the back-button poll run by backCheckTask.
        ThreadUtil.postDelayed(this.backCheckTask, 500);
    }

    @Override // com.qq.e.comm.plugin.fs.card.EndPage
    public void attachTo(ViewGroup viewGroup) {
        // Adding is skipped when the view already has a parent, so repeated calls do not throw.
        if (getParent() == null) {
            viewGroup.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override // com.qq.e.comm.plugin.fs.card.EndPage
    public void setListener(EndPageCallback endPageCallback) {
        this.listener = endPageCallback;
    }

    @Override // com.qq.e.comm.plugin.fs.card.TouchTracker.Listener
    public void onAdClicked(ActionInfo clickInfo) {
        StatReporter.report(1020050, ReportContext.from(this.adData));
        StatReporter.report(1403017, ReportContext.from(this.adData));
        EndPageCallback endPageCallback = this.listener;
        if (endPageCallback != null) {
            // Web page clicks always carry no duration and pass true to the callback.
            clickInfo.hasDuration = false;
            endPageCallback.onAdClick(clickInfo, true);
        }
    }

    @Override // com.qq.e.comm.plugin.fs.card.TouchTracker.Listener
    public void onTouchUp() {
    }

    public void loadUrl(String str) {
        // A null or empty URL is only logged, yet callers still set urlRequested afterwards, so
        // the page never loads for that ad.
        if (TextUtils.isEmpty(str)) {
            Logger.logMessage(decrypt_string.decrypt(new int[]{45718, 218, 247, 248, 242, 255, 248, 241, 198, 247, 241, 243, 192, 255, 243, 225}), decrypt_string.decrypt(new int[]{31980, 128, 131, 141, 136, 204, 153, 158, 128, 204, 133, 159, 204, 130, 153, 128, 128}));
            return;
        }
        // When the placement and ad ids pass the builder's check, an extra parameter is appended
        // before the ad parameters.
        if (AdUrlBuilder.containsId(this.adData.getPosId(), this.adData.getAdId())) {
            str = AdUrlBuilder.appendParam(str, decrypt_string.decrypt(new int[]{44236, 254}));
        }
        String appendAdParams = AdUrlBuilder.appendAdParams(str, this.adData, false);
        AdWebView adWebView = this.webView;
        // Loads at most once per view, and the start event is sent only with that load.
        if (adWebView != null && !this.urlLoaded) {
            adWebView.loadUrl(appendAdParams);
            this.urlLoaded = true;
            EventSender.sendStart(ReportContext.from(this.adData), 3);
        }
    }

    /**
     * Marks the page shown and, for interstitials, requests the URL on the first show; the
     * parameter only sets the toolbar to VISIBLE (0) or GONE (8).
     */
    public void setContentVisible(boolean showToolbar) {
        this.shown = true;
        setVisibility(View.VISIBLE);
        if ((this.adData instanceof Interstitial) && !this.urlRequested) {
            loadUrl(((Interstitial) this.adData).getPageUrl());
            this.urlRequested = true;
        }
        this.toolbar.setVisibility(showToolbar ? 0 : 8);
        EndPageCallback endPageCallback = this.listener;
        if (endPageCallback != null) {
            endPageCallback.onShown();
        }
        // The show event is sent on every call, unlike the once-only load report.
        EventSender.sendShow(ReportContext.from(this.adData), 3);
        // A load result that arrived before the page was shown is reported here; with no result
        // yet, the web client callback reports it later.
        if (Boolean.TRUE.equals(this.pageLoaded)) {
            reportPageClosed();
        } else if (Boolean.FALSE.equals(this.pageLoaded)) {
            reportExposure();
        }
    }

    @Override // com.qq.e.comm.plugin.fs.card.EndPage
    public void show() {
        setContentVisible(true);
    }

    @Override // com.qq.e.comm.plugin.fs.card.EndPage
    public boolean onStatusChanged(LoadState loadState, long current, long total) {
        AdData ad = this.adData;
        // Ads that are not interstitials return false and start no load.
        if (!(ad instanceof Interstitial)) {
            return false;
        }
        if (!this.urlRequested) {
            loadUrl(((Interstitial) ad).getPageUrl());
            this.urlRequested = true;
        }
        // Completed, error and stopped states all reveal the page; other states only start the
        // load and return true.
        if (loadState == LoadState.COMPLETED || loadState == LoadState.ERROR || loadState == LoadState.STOPPED) {
            Logger.logMessage(decrypt_string.decrypt(new int[]{60618, 134, 171, 164, 174, 163, 164, 173, 154, 171, 173, 175, 156, 163, 175, 189}), decrypt_string.decrypt(new int[]{57112, 107, 112, 119, 111}));
            show();
        }
        return true;
    }

    @Override // com.qq.e.comm.plugin.fs.card.EndPage
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override // com.qq.e.comm.plugin.fs.card.EndPage
    public void onReload() {
        EndPageCallback endPageCallback = this.listener;
        if (endPageCallback != null) {
            endPageCallback.onReshow();
        }
        // Re-showing goes through show(), which sends the show event again but no second load
        // report.
        show();
    }

    @Override // com.qq.e.comm.plugin.fs.card.EndPage
    public void onDestroy() {
        AdWebView adWebView = this.webView;
        if (adWebView != null) {
            adWebView.destroy();
        }
        ViewEventDispatcher.getInstance().unregister(this);
        // A page that never reached a load result, including one whose URL was never loaded,
        // reports no result on destroy.
        if (this.pageLoaded == null) {
            EventSender.reportNoResult(ReportContext.from(this.adData), 3);
        }
        // A requested but never shown URL counts as not shown. This can only follow
        // onStatusChanged, because setContentVisible sets shown before requesting.
        if (this.urlRequested && !this.shown) {
            EventSender.reportNotShown(ReportContext.from(this.adData), 3);
        }
        // Removes the pending back-button poll so it does not run against the destroyed web view.
        ThreadUtil.removeCallbacks(this.backCheckTask);
    }
}
