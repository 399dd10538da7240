/*
 * Lets a server response pick the winning ad. start uploads every item through ReportUploader with
 * this chain as listener and arms a timeout on the shared handler. onComplete applies the
 * response's winner index and per-item values to the items, resolves the winner through the loader
 * and finishes; if the timeout fires first, finish reports whatever winner exists then, which may
 * be null. The ready flag makes finish act once. sendWithTimeout and onResult then handle a second
 * round for the winner, where waitingForResult lets whichever of onResult and the wait timer comes
 * first report the secondary result.
 */
package com.qq.e.comm.plugin.ad.queue;

import com.qq.e.comm.plugin.bidding.load.chain.AbstractChain;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.bidding.report.ReportUploader;
import com.qq.e.comm.plugin.bidding.report.ResponseListener;
import com.qq.e.comm.plugin.config.AdExtra;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.config.AdRequest;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 瀑布流加载，由服务端返回的结果选出胜出广告
 */
public class WaterfallChain<T> extends AbstractChain<T> implements ResponseListener {

    private final List<AdItem> ads;
    /**
     * Delay in milliseconds after which the task posted by scheduleRetry finishes the chain
     * without a server response.
     */
    private final int timeoutMillis;
    private volatile T winner;
    private volatile AdItem winnerAd;
    /**
     * True from start until the first finish; it guards finish and decides whether onComplete may
     * set the winner's load count.
     */
    private volatile boolean ready;
    /**
     * True only between sendWithTimeout and the first of onResult or the wait timer, so just one
     * of them reports the secondary result.
     */
    private volatile boolean waitingForResult;
    // 竞价请求结果，可能为null
    private AdExtra response;
    /**
     * Time in milliseconds that sendWithTimeout gives onResult before reporting failure.
     */
    private final int waitMillis;
    private String placementId;
    /**
     * Wall-clock time taken in start; onComplete stores the elapsed milliseconds on the winner's
     * item as its bid price.
     */
    private long startTime;


    public WaterfallChain(List<AdItem> ads, int timeoutMillis, int waitMillis, String placementId,
                          AdLoader<T> loader) {
        super(loader);

        this.ads = ads;
        this.timeoutMillis = timeoutMillis;
        this.waitMillis = waitMillis;
        this.placementId = placementId;
    }

    /**
     * Posts a single task under the chain's token that finishes the chain after timeoutMillis,
     * unless finish has already cleared ready.
     */
    private void scheduleRetry() {

        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                String msg = decrypt_string.decrypt(new int[]{48585, 189, 160, 164, 172, 166, 188, 189, 233, 164, 128,
                        186, 133, 166, 168, 173, 160, 167, 174, 243, 233}) + ready;
                Logger.logMessage(decrypt_string.decrypt(new int[]{14843, 182, 168, 191, 176, 219, 168, 201, 168, 185,
                        146, 159, 159, 146, 149, 156, 186, 159, 154, 139, 143, 158, 137, 136, 183, 148, 154, 159, 158,
                        137, 219}), msg);
                if (!ready) {
                    return;
                }

                finish();
            }
        }, token, SystemClock.uptimeMillis() + timeoutMillis);
    }

    @Override
    protected void finish() {
        String msg = decrypt_string.decrypt(new int[]{57352, 110, 97, 102, 97, 123, 96, 68, 103, 105, 108, 50, 40})
                + ready;
        Logger.logMessage(decrypt_string.decrypt(new int[]{51468, 65, 95, 72, 71, 44, 95, 62, 95, 78, 101, 104, 104,
                101, 98, 107, 77, 104, 109, 124, 120, 105, 126, 127, 64, 99, 109, 104, 105, 126, 44}), msg);

        // Repeated calls return here, so onChainResult is called once per start.
        if (!ready) {
            return;
        }

        ready = false;
        // Removing by token cancels the pending timeout, and also any wait timer that
        // sendWithTimeout has already posted with the same token.
        handler.removeCallbacksAndMessages(token);
        loader.onChainResult(this, winner, winnerAd);

    }

    /**
     * Only the result for the exact winner object counts, and only while waiting; clearing the
     * flag first stops the wait timer from also reporting.
     */
    public void onResult(AdRequest<T> adRequest) {
        if (!waitingForResult || winner != adRequest.getAd()) {
            return;
        }
        waitingForResult = false;
        int code = adRequest.getStatus();
        winnerAd.setBidPrice(adRequest.getBidPrice());
        winnerAd.setPrice(adRequest.getPrice());
        winnerAd.setExtra(adRequest.getExtra());
        // Status 3 counts as success; any other status also fires stat event 1145001.
        boolean result = code == 3;
        if (!result) {
            StatReporter.report(1145001, null);
        }
        loader.onSecondaryResult(result);
    }

    @Override
    public void onComplete(AdExtra response, Map<Integer, AdItem> adFrameMap) {

        // A null response finishes the chain with every item's load count set to 1 and a null
        // winner, unless the timeout has already finished it.
        if (response == null) {
            if (ready) {
                for (AdItem ad : ads) {
                    ad.setLoadCount(1);
                }
                finish();
            }
            return;
        }
        this.response = response;
        // The winner is the item at the response's index in adFrameMap; if that index is absent,
        // only the per-item values below are applied.
        winnerAd = adFrameMap.get(response.getIndex());
        if (winnerAd != null) {
            int count = response.getCount();
            // Load count 3 is set only while the chain is unfinished; priority, show count and bid
            // price are written regardless. Example: count 5 gives priority 5 and show count 4.
            if (ready) {
                winnerAd.setLoadCount(3);
            }
            winnerAd.setPriority(count);
            winnerAd.setErrorCode(-1);
            winnerAd.setShowCount(count - 1);
            winnerAd.setBidPrice((int) (System.currentTimeMillis() - startTime));
        }
        // Each entry is matched to an item through an integer field; unmatched entries are
        // skipped, and matched items get price, extra, load count and a count-derived priority and
        // show count, as the winner does.
        JSONArray array = response.getItems();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                AdItem ad = adFrameMap.get(item.optInt(decrypt_string.decrypt(new int[]{2086, 71, 66, 72, 67, 82, 121,
                        79, 66})));
                if (ad != null) {
                    ad.setPrice(item.optInt(decrypt_string.decrypt(new int[]{14533, 169, 170, 164, 161, 154, 160,
                            166})));
                    ad.setExtra(item.optString(decrypt_string.decrypt(new int[]{9503, 115, 112, 126, 123, 64, 122,
                            114})));
                    ad.setLoadCount(item.optInt(decrypt_string.decrypt(new int[]{3801, 181, 182, 184, 189, 134, 170,
                            173, 184, 173, 188})));
                    int count = item.optInt(decrypt_string.decrypt(new int[]{65331, 86, 80, 67, 94}));
                    ad.setPriority(count);
                    ad.setErrorCode(-1);
                    ad.setShowCount(count - 1);
                }
            }
        }
        // The winner is set even if the timeout already finished the chain, in which case the
        // finish call below does nothing.
        winner = loader.getAd(winnerAd);
        finish();
    }

    public List<AdItem> getAds() {
        return ads;
    }

    public AdExtra getResponse() {
        return response;
    }

    /**
     * ready is set first so the empty-list path still reports through finish with a null winner.
     * startTime is taken before the upload, so the stored elapsed time covers everything until
     * onComplete.
     */
    public void start() {

        ready = true;
        if (ads == null || ads.size() <= 0) {
            String tag = decrypt_string.decrypt(new int[]{54644, 57, 39, 48, 63, 84, 39, 70, 39, 54, 29, 16, 16, 29, 26,
                    19, 53, 16, 21, 4, 0, 17, 6, 7, 56, 27, 21, 16, 17, 6, 84});
            String msg = decrypt_string.decrypt(new int[]{18299, 23, 20, 26, 31, 57, 18, 31, 31, 18, 21, 28, 56, 20, 21,
                    29, 18, 28, 8, 65, 91, 21, 20, 91, 25, 18, 31, 31, 18, 21, 28, 91, 24, 20, 21, 29, 18, 28});
            Logger.logMessage(tag, msg);
            finish();
            return;
        }
        startTime = System.currentTimeMillis();
        // Passes this chain as the ResponseListener whose onComplete receives the response.
        ReportUploader.upload(ads, placementId, this);
        scheduleRetry();
    }

    /**
     * Without a winner, the secondary result is false at once. Otherwise waitingForResult is set
     * before the wait timer and loader.onFailure, so a result delivered during onFailure is
     * already accepted; if none arrives within waitMillis, the timer reports false and fires stat
     * event 1145002.
     */
    public void sendWithTimeout() {
        if (winner == null) {
            String tag = decrypt_string.decrypt(new int[]{63088, 61, 35, 52, 59, 80, 35, 66, 35, 50, 25, 20, 20, 25, 30,
                    23, 49, 20, 17, 0, 4, 21, 2, 3, 60, 31, 17, 20, 21, 2, 80});
            String msg = decrypt_string.decrypt(new int[]{29608, 251, 154, 251, 136, 223, 193, 198, 136, 202, 221, 220,
                    136, 251, 154, 251, 247, 233, 204, 201, 216, 220, 205, 218, 136, 193, 219, 136, 198, 221, 196, 196,
                    137});
            Logger.logWarning(tag, msg);
            loader.onSecondaryResult(false);
        } else {
            waitingForResult = true;
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    if (waitingForResult) {
                        waitingForResult = false;
                        loader.onSecondaryResult(false);
                        StatReporter.report(1145002, null);
                    }
                }
            }, token, SystemClock.uptimeMillis() + waitMillis);
            // The response label is passed when a response exists; otherwise a fixed fallback
            // string is used.
            loader.onFailure(winner, winnerAd.getType(),
                    response != null ? response.getLabel() : decrypt_string.decrypt(new int[]{64743}));
        }
    }
}
