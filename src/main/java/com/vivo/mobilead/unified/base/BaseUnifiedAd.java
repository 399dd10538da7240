package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.http.AdListCallback;
import com.vivo.mobilead.http.AdListTask;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * What every ad format shares: the checks before a request, the request for the format's type at
 * the ad server (AdListTask), the price of the loaded ad and its bid results. The format classes
 * turn the loaded ad into their view and their listener's calls, always on the main thread.
 */
public abstract class BaseUnifiedAd {

    /** Ad types the ad server knows. */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_SPLASH = 2;
    public static final int TYPE_INTERSTITIAL = 3;
    public static final int TYPE_NATIVE = 4;
    public static final int TYPE_TEMPLATE = 5;
    public static final int TYPE_REWARD_VIDEO = 9;

    /** The SDK was not initialized. */
    public static final int ERROR_NOT_INIT = 402112;
    /** The media gave no position id. */
    public static final int ERROR_NO_POSITION = 402113;
    /** The server had no ad for the position. */
    public static final int ERROR_NO_AD = 402121;
    /** The request failed outside the HTTP layer's own error handling. */
    public static final int ERROR_REQUEST = 402124;
    /** The ad was asked to show before one was loaded. */
    public static final int ERROR_NOT_READY = 402128;

    /** No ad, no price. */
    public static final int NO_PRICE = -1001;

    private static int sessionIndex;

    protected final String tag;
    protected final Context context;
    protected final AdParams adParams;
    protected final int adType;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected volatile boolean destroyed;
    /** The ad of the last successful load. */
    protected volatile AdConfig adConfig;
    private volatile boolean bidReported;

    protected BaseUnifiedAd(Context context, AdParams adParams, int adType) {
        this.tag = getClass().getSimpleName();
        this.context = context;
        this.adParams = adParams;
        this.adType = adType;
    }

    /** How many ads one request asks for. */
    protected int getAdCount() {
        return 1;
    }

    /** The template sub type sent for TYPE_TEMPLATE requests. */
    protected int getTemplateType() {
        return 0;
    }

    /**
     * Checks init and the position id, then asks the server for ads on a background thread. The
     * result comes through onAdsLoaded or onLoadFailed on the main thread.
     */
    public void loadAd() {
        if (!VivoAdHelper.from().isInit()) {
            fail(new VivoAdError(ERROR_NOT_INIT, "SDK not initialized"));
            return;
        }
        if (adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            fail(new VivoAdError(ERROR_NO_POSITION, "position id missing"));
            return;
        }
        final String requestId = TimeUtils.getTraceId();
        final int index;
        synchronized (BaseUnifiedAd.class) {
            index = ++sessionIndex;
        }
        VADLog.d(tag, "load ad, position " + adParams.getPositionId() + ", type " + adType);
        TaskExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    new AdListTask(VivoAdHelper.from().getAppId(), adParams.getPositionId(), adType,
                            getAdCount(), 1, 0, index, requestId, null, null, new AdListCallback() {
                        @Override
                        public void onSuccess(List<AdConfig> ads) {
                            if (ads == null || ads.isEmpty()) {
                                fail(new VivoAdError(ERROR_NO_AD, "no ad"));
                                return;
                            }
                            deliver(ads);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            fail(new VivoAdError(code, msg));
                        }
                    }, getTemplateType(), -1, null, null, 0, 0).call();
                } catch (Exception e) {
                    VADLog.e(tag, "ad request failed", e);
                    fail(new VivoAdError(ERROR_REQUEST, String.valueOf(e.getMessage())));
                }
                return null;
            }
        });
    }

    void deliver(final List<AdConfig> ads) {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (destroyed) {
                    return;
                }
                adConfig = ads.get(0);
                bidReported = false;
                onAdsLoaded(ads);
            }
        });
    }

    protected void fail(final VivoAdError error) {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (!destroyed) {
                    onLoadFailed(error);
                }
            }
        });
    }

    /** The ads of a successful load, at least one; adConfig holds the first. */
    protected abstract void onAdsLoaded(List<AdConfig> ads);

    protected abstract void onLoadFailed(VivoAdError error);

    /**
     * The loaded ad's bid price: NO_PRICE without an ad, the ad's price otherwise (negative when
     * the ad is not bid).
     */
    public int getPrice() {
        AdConfig ad = adConfig;
        if (ad == null) {
            return NO_PRICE;
        }
        return ad.getFlowType() == 0 ? NO_PRICE : ad.getPrice();
    }

    public String getPriceLevel() {
        AdConfig ad = adConfig;
        return ad == null || ad.getSource() == null ? "" : ad.getSource();
    }

    /** Reports that the ad won the media's bidding; only the first result per ad counts. */
    public void sendWinNotification(int price) {
        reportBid(true, price, 0);
    }

    /** Reports that the ad lost the media's bidding; only the first result per ad counts. */
    public void sendLossNotification(int winnerPrice, int lossReason, int adnId, String cur) {
        reportBid(false, winnerPrice, lossReason);
    }

    private void reportBid(boolean win, int price, int lossReason) {
        AdConfig ad = adConfig;
        if (ad == null || ad.getFlowType() == 0 || bidReported) {
            return;
        }
        bidReported = true;
        ReportUtil.reportBidResultForServer(ad, win, price, lossReason, null);
        ReportUtil.reportBidResult(ad, win, price, lossReason, 0, null, null);
    }

    public void destroy() {
        destroyed = true;
    }
}
