/*
 * Requests one ad in the background through AdListTask under a fresh trace id, then on the main
 * thread keeps the first returned ad as adItemData and asks the subclass to load its material.
 * Request errors, thrown exceptions and an empty ad list all reach onFailed on the main thread,
 * and material outcomes come back through the listener methods. destroy() sets a flag that each
 * posted step checks, so results arriving after it are dropped.
 */
package com.vivo.mobilead.loader;

import android.content.Context;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.http.AdListCallback;
import com.vivo.mobilead.http.AdListTask;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.MaterialLoadTask;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.HandlerUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A loader of one ad of the subclass's type: asks the ad server (AdListTask) for it, keeps the
 * first ad as adItemData and has the subclass load its material; failures and the material's
 * outcome arrive on the main thread.
 */
public abstract class BaseAdLoader implements MaterialLoadTask.Listener {

    /** Time given to the material load when the ad's SDK params name none. */
    private static final long MATERIAL_TIMEOUT = 10000L;

    protected final Context context;
    protected final AdParams adParams;
    protected AdConfig adItemData;
    protected String reqId;
    protected int renderType;
    /**
     * Written by destroy() and read inside posted runnables; volatile so the write is seen across
     * threads.
     */
    private volatile boolean destroyed;

    public BaseAdLoader(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
    }

    protected abstract int getAdType();

    protected abstract String getReportAdType();

    protected abstract void callbackBidPriceError();

    /** Starts loading the material of adItemData; false when none was started. */
    protected abstract boolean materialLoad(long maxTimeout);

    public void loadAd() {
        // Every AdError raised by this load carries this trace id.
        reqId = TimeUtils.getTraceId();
        TaskExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                // The request runs synchronously through call() on the executor thread, so an
                // exception from it is caught here and turned into an ERROR_REQUEST failure.
                try {
                    new AdListTask(VivoAdHelper.from().getAppId(), adParams.getPositionId(), getAdType(),
                            1, 1, 0, 1, reqId, null, null, new AdListCallback() {
                        @Override
                        public void onSuccess(final List<AdConfig> ads) {
                            // Posting runs the result handling, including the write to adItemData
                            // and the call to materialLoad, on the main thread.
                            HandlerUtils.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    if (destroyed) {
                                        return;
                                    }
                                    if (ads == null || ads.isEmpty()) {
                                        BaseAdLoader.this.onFailed(new AdError(BaseUnifiedAd.ERROR_NO_AD, "no ad", reqId, null));
                                        return;
                                    }
                                    adItemData = ads.get(0);
                                    // Example: a request timeout of 3000 calls materialLoad(3000),
                                    // while null SDK params or a timeout of 0 or below fall back
                                    // to MATERIAL_TIMEOUT, so materialLoad(10000).
                                    int timeout = adItemData.getSdkParams() == null ? 0 : adItemData.getSdkParams().getRequestTimeout();
                                    materialLoad(timeout > 0 ? timeout : MATERIAL_TIMEOUT);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            failOnMain(new AdError(code, msg, reqId, null));
                        }
                    }, 0, -1, null, null, 0, 0).call();
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null".
                    failOnMain(new AdError(BaseUnifiedAd.ERROR_REQUEST, String.valueOf(e.getMessage()), reqId, null));
                }
                return null;
            }
        });
    }

    private void failOnMain(final AdError error) {
        HandlerUtils.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The flag is read when the runnable runs, so a destroy() between posting and
                // running still suppresses the failure.
                if (!destroyed) {
                    onFailed(error);
                }
            }
        });
    }

    /**
     * Only logs by default, so subclasses override it to report failures.
     */
    public void onFailed(AdError adError) {
        VADLog.w(getClass().getSimpleName(), "load failed: " + adError);
    }

    @Override
    public void onMaterialFailed(AdError adError) {
        onFailed(adError);
    }

    @Override
    public void onMaterialSuccess(AdConfig config) {
        VADLog.d(getClass().getSimpleName(), "material ready, request " + reqId);
    }

    public void destroy() {
        // Only sets the flag: a request already under way still finishes, but its posted results
        // are discarded.
        destroyed = true;
    }
}
