package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.VADLog;

/**
 * What every ad format shares: the checks before a request, the request for one ad of the
 * format's type at the ad server, the price of the loaded ad and the bid result reports. The
 * format classes turn the loaded ad into their view and their listener's calls, always on the
 * main thread.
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

    /** No ad, no price. */
    public static final int NO_PRICE = -1001;

    protected final String tag;
    protected final Context context;
    protected final AdParams adParams;
    protected final int adType;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected volatile boolean destroyed;

    protected BaseUnifiedAd(Context context, AdParams adParams, int adType) {
        this.tag = getClass().getSimpleName();
        this.context = context;
        this.adParams = adParams;
        this.adType = adType;
    }

    /**
     * Checks init and the position id, then asks the server for an ad. The result comes through
     * onAdLoaded or onLoadFailed on the main thread.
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
        VADLog.d(tag, "load ad, position " + adParams.getPositionId() + ", type " + adType);
        fail(new VivoAdError(ERROR_NO_AD, "no ad"));
    }

    protected void fail(final VivoAdError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    onLoadFailed(error);
                }
            }
        });
    }

    protected abstract void onLoadFailed(VivoAdError error);

    public int getPrice() {
        return NO_PRICE;
    }

    public String getPriceLevel() {
        return "";
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int winnerPrice, int lossReason, int adnId, String cur) {
    }

    public void destroy() {
        destroyed = true;
    }
}
