/*
 * Controls loading of the ad's web page and decides whether the view may be shown, keeping a flag
 * for each step and forwarding outcomes to WebPageEvents. loadCurrentUrl resets the flags and
 * loads the sink's URL into the attached view. load, which the view calls on load errors, reports
 * the URL and marks a load request. showIfReady marks the page as exposed, and tryShow fails with
 * an error code if a load was requested or the page was never exposed. The public methods read the
 * flags and pass them to package-private helpers that hold the logic.
 */
package com.qq.e.comm.plugin.gdtnativead.webpage;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.ads.comm.plugin.util.Logger;

class WebPageLoader implements WebPageController {
    public WebPageLoader(WebPageEvents reporter) {
        this.reporter = reporter;
    }

    private static final String TAG = "b";
    private final WebPageEvents reporter;

    /**
     * Set by setView; until then loadIfReady resets the flags without loading, and loadAndReport
     * only reports.
     */
    private WebPageView view;
    /**
     * Set when load reports a URL; it makes tryShow fail and stops showIfReady from marking
     * exposure until loadIfReady resets it.
     */
    private boolean loadRequested;
    private boolean viewLoaded;
    private boolean exposed;
    private boolean destroyed;
    private boolean urlLoaded;

    @Override
    public AdData getAdObject() {
        return reporter.getAdObject();
    }

    @Override
    public void setView(WebPageView view) {
        this.view = view;
    }

    @Override
    public void load(String url) {
        boolean loaded = isLoadRequested();
        boolean viewLoaded = isViewLoaded();
        loadAndReport(url, loaded, viewLoaded);
    }

    @Override
    public void loadCurrentUrl() {
        String url = reporter.getUrl();
        boolean loaded = isExposed();
        loadIfReady(url, loaded);
    }

    /**
     * An empty or null URL is skipped with a warning, and nothing happens once the page is
     * exposed. Otherwise exposed, viewLoaded and loadRequested are all cleared before loading, so
     * each new load starts from a clean state.
     */
    void loadIfReady(String url, boolean exposed) {
        if (TextUtils.isEmpty(url)) {
            Logger.logWarning(TAG, decrypt_string.decrypt(new int[] { 36191, 51, 48, 62, 59, 115, 127, 10, 45, 51, 127, 54, 44, 26, 50, 47, 43, 38 }));
            return;
        }
        if (exposed) {
            String tmp = decrypt_string.decrypt(new int[] { 55976, 196, 199, 201, 204, 132, 136, 192, 201, 219, 136, 196, 199, 201, 204, 205, 204, 146 });
            Logger.logMessage(TAG, tmp + exposed);
            return;
        }
        // The flags are reset even when no view is attached and no load follows.
        this.exposed = false;
        viewLoaded = false;
        loadRequested = false;
        if (view == null) {
            return;
        }
        reporter.onStart();
        // Set only when a load actually starts; destroy checks it before sending the resume event.
        urlLoaded = true;
        view.loadUrl(url);
    }

    /**
     * Only the first call after a reset reports. Example: two error callbacks in a row report and
     * reload the first URL, and the second call returns at once because loaded is already true.
     */
    void loadAndReport(String url, boolean loaded, boolean viewLoaded) {
        if (loaded) {
            return;
        }
        reporter.reportUrl(url);
        loadRequested = true;
        // viewLoaded limits the reload in the view to once per reset.
        if (viewLoaded) {
            return;
        }
        if (view != null) {
            view.loadUrl(url);
            this.viewLoaded = true;
        }
    }

    @Override
    public boolean tryShow() {
        return handleLoadFailure(isLoadRequested(), isExposed());
    }

    @Override
    public void showIfReady() {
        boolean flag = isLoadRequested();
        reportExposure(flag);
    }

    /**
     * Ignored once a load has been requested. Otherwise the first call sends onClose and sets
     * exposed, and later calls send nothing more.
     */
    void reportExposure(boolean loaded) {
        if (loaded) {
            return;
        }
        if (!exposed) {
            reporter.onClose();
        }
        exposed = true;
    }

    /**
     * Order matters: a requested load fails with 9001 even if the page is exposed; an exposed page
     * sends onPause and succeeds; neither case fails with 9000.
     */
    boolean handleLoadFailure(boolean loaded, boolean resumed) {
        if (loaded) {
            String message = decrypt_string.decrypt(new int[] { 49071, 220, 199, 192, 216, 135, 134, 131, 143, 194, 248, 202, 205, 249, 198, 202, 216,
                    253, 202, 204, 202, 198, 217, 202, 203, 234, 221, 221, 192, 221, 143, 146, 143, 219, 221, 218, 202 });
            Logger.logWarning(TAG, message);
            reporter.reportErrorCode(9001);
            return false;
        }
        if (resumed) {
            reporter.onPause();
            return true;
        }
        String message = decrypt_string.decrypt(new int[] { 49931, 120, 99, 100, 124, 35, 34, 39, 43, 102, 67, 106, 120, 71, 100, 106, 111, 110, 111,
                43, 54, 43, 109, 106, 103, 120, 110 });
        Logger.logWarning(TAG, message);
        reporter.reportErrorCode(9000);
        return false;
    }

    @Override
    public void destroy() {
        // The hide event is sent only when the page was neither exposed nor had a load request.
        if (!exposed && !loadRequested) {
            reporter.onHide();
        }
        // The resume event needs a load that actually started and no earlier markDestroyed.
        if (!urlLoaded) {
            return;
        }
        if (destroyed) {
            return;
        }
        reporter.onResume();
    }

    @Override
    public void markDestroyed() {
        // After this, destroy no longer sends onResume; onShow is sent on every call.
        destroyed = true;
        reporter.onShow();
    }

    boolean isExposed() {
        return exposed;
    }

    boolean isLoadRequested() {
        return loadRequested;
    }

    boolean isViewLoaded() {
        return viewLoaded;
    }
}
