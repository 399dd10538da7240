/*
 * Runs a price competition among ads that are loaded together. start asks the loader for every
 * configured item at once, records each returned ad object against its item, and arms a timeout on
 * the shared handler. Each onBidResult call copies the bid data onto the matching item, keeps the
 * highest-priority successful ad as winner, and counts down pendingCount. The chain finishes when
 * that count reaches zero or when the timeout fires, whichever comes first; the running flag makes
 * finish act once, and finish hands winner and winnerAd to the loader. selectWinner is called
 * later with the item finally chosen and sends win or failure reports to the URLs of every
 * CompetitionAd collected at start.
 */
package com.qq.e.comm.plugin.ad.queue;

import com.qq.e.comm.plugin.bidding.load.chain.AbstractChain;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.mediation.CompetitionAd;
import com.qq.e.comm.plugin.mediation.MediationAd;
import com.qq.e.comm.plugin.mediationloader.AdEventTracker;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.config.AdRequest;
import com.qq.ads.comm.plugin.util.CompatUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.BiddingReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 竞价算法
 * <p>
 * 并发请求所有广告并启动超时定时器，超时或全部返回后取出价最高者为胜出广告
 */
public class CompetitionChain<T> extends AbstractChain<T> {

    /**
     * Delay in milliseconds from start until the timeout forces finish, even if some bids are
     * still outstanding.
     */
    private final int timeoutMillis;
    private final List<AdItem> ads;
    /**
     * First loaded ad whose item has type 100; its reported priority becomes lastWinPrice, the
     * baseline finish applies to every item.
     */
    private T topAd;
    /**
     * Best successful ad so far, with its item in winnerAd; both stay null when no result arrives
     * with status 3, and finish then passes a null winner.
     */
    private volatile T winner;
    private volatile AdItem winnerAd;
    /**
     * Number of results still expected. start sets it to the number of loaded ads, each result
     * decrements it, and the timeout forces it to zero, so results arriving after the timeout
     * drive it below zero.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Maps an ad object's hashCode to the item it was loaded for, so onBidResult can find the
     * item; results for objects not in the map are dropped.
     */
    private final Map<Integer, AdItem> adByHash = new HashMap<>();
    /**
     * Every loaded ad that is a CompetitionAd, winning or not; both report methods send to all of
     * them.
     */
    private final List<CompetitionAd> competitionAds = new ArrayList<>();
    /**
     * Priority of the current winner, or -1 before any success.
     */
    private int winnerPrice = -1;
    /**
     * Takes the previous winnerPrice each time a higher bid displaces the winner; -1 means no bid
     * was ever displaced.
     */
    private int secondPrice = -1;
    /**
     * Priority reported by topAd, or -1 if topAd never reports; finish writes it to every item as
     * the error code.
     */
    private int lastWinPrice = -1;
    /**
     * True from start until the first finish; it guards finish and the timeout so the loader's
     * chain result is delivered once.
     */
    private volatile boolean running;

    public CompetitionChain(List<AdItem> ads, int timeoutMillis, AdLoader<T> loader) {
        super(loader);

        this.ads = ads;
        this.timeoutMillis = timeoutMillis;
    }

    public List<AdItem> getAds() {
        return ads;
    }

    /**
     * Must run before any result arrives. running is set first so that even the empty-list path
     * reaches loader.onChainResult through finish, with a null winner.
     */
    public void start() {
        running = true;

        if (ads == null || ads.size() <= 0) {
            Logger.logArgs(decrypt_string.decrypt(new int[]{7962, 87, 73, 94, 81, 58, 89, 40, 73, 88, 115, 126, 126,
                    115, 116, 125, 91, 126, 123, 106, 110, 127, 104, 105, 86, 117, 123, 126, 127, 104, 58, 118, 117,
                    123, 126, 88, 115, 126, 126, 115, 116, 125, 89, 117, 116, 124, 115, 125, 105, 32, 58, 116, 117, 58,
                    120, 115, 126, 126, 115, 116, 125, 58, 121, 117, 116, 124, 115, 125}), new Object[0]);
            finish();
            return;
        }
        int count = 0;
        for (AdItem ad : ads) {
            ad.reset();

            T pointer = loader.getAd(ad);
            // Items for which getAd returns null are not counted, so they never hold up the chain.
            if (pointer == null) {
                continue;
            }
            if (pointer instanceof CompetitionAd) {
                competitionAds.add((CompetitionAd) pointer);
                AdEventTracker.putValueCode(ad.getAdId(), ad.getGroupIndex());
            }

            // Every loaded item starts with load count 2; onBidResult overwrites it with the
            // result status, but only while the chain is still running.
            ad.setLoadCount(2);
            // Keyed by hashCode, so if two ad objects share a hash code, the later put replaces
            // the earlier item.
            adByHash.put(pointer.hashCode(), ad);
            if (pointer instanceof MediationAd) {
                ((MediationAd) pointer).setMediationId(ad.getPlacement());
            }
            // Only the first type-100 item becomes topAd; later ones are treated like any other
            // bidder.
            if (ad.getType() == 100 && topAd == null) {
                topAd = pointer;
                Logger.logArgs(decrypt_string.decrypt(new int[]{8867, 238, 240, 231, 232, 131, 224, 145, 240, 225,
                        202, 199, 199, 202, 205, 196, 226, 199, 194, 211, 215, 198, 209, 208, 239, 204, 194, 199, 198,
                        209, 131, 207, 204, 194, 199, 225, 202, 199, 199, 202, 205, 196, 224, 204, 205, 197, 202, 196,
                        208, 131, 206, 229, 202, 209, 208, 215, 250, 207, 203, 226, 199, 194, 211, 215, 198, 209, 153,
                        131}) + topAd
                        + decrypt_string.decrypt(new int[]{44640, 76, 64, 3, 15, 14, 6, 9, 7, 64, 93, 64}) + ad,
                        new Object[0]);
            }
            loader.onStatus(pointer, ad.getType());
            count++;
        }

        Logger.logArgs(decrypt_string.decrypt(new int[]{27301, 232, 246, 225, 238, 133, 230, 151, 246, 231, 204, 193,
                193, 204, 203, 194, 228, 193, 196, 213, 209, 192, 215, 214, 233, 202, 196, 193, 192, 215, 133, 201, 202,
                196, 193, 231, 204, 193, 193, 204, 203, 194, 230, 202, 203, 195, 204, 194, 214, 133, 199, 204, 193, 193,
                204, 203, 194, 133, 198, 202, 208, 203, 209, 159, 133}) + count, new Object[0]);
        // If every getAd returned null, there is nothing to wait for, so the chain finishes at
        // once without a timer.
        if (count == 0) {
            finish();
            return;
        }

        // The count is known only after the loop, so it is set here, and the timeout is armed
        // last.
        pendingCount.set(count);
        scheduleTimeout();
    }


    private void scheduleTimeout() {

        // Posted with the chain's token so finish can cancel it through
        // removeCallbacksAndMessages; the deadline is measured on the uptime clock.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                Logger.logArgs(decrypt_string.decrypt(new int[]{53134, 195, 221, 202, 197, 174, 205, 188, 221, 204,
                        231, 234, 234, 231, 224, 233, 207, 234, 239, 254, 250, 235, 252, 253, 194, 225, 239, 234, 235,
                        252, 174, 250, 231, 227, 235, 225, 251, 250, 174, 227, 199, 253, 194, 225, 239, 234, 231, 224,
                        233, 180, 174}) + running, new Object[0]);
                // If all results already arrived, finish has cleared running and this run does
                // nothing.
                if (!running) {
                    return;
                }

                // Zeroing the count means later results drive it negative, and tryFinish ignores
                // them; finish reports whatever winner has been found so far.
                pendingCount.set(0);
                finish();
            }
        }, token, SystemClock.uptimeMillis() + timeoutMillis);
    }


    /**
     * Called once per loaded ad with its outcome. Bid data is copied onto the item even after the
     * chain has finished, but the load count is updated only while it runs.
     */
    public void onBidResult(AdRequest<T> adRequest) {
        T pointer = adRequest.getAd();
        int priority = adRequest.getPriority();
        int code = adRequest.getStatus();

        Logger.logArgs(decrypt_string.decrypt(new int[]{14251, 230, 248, 239, 224, 139, 232, 153, 248, 233, 194, 207,
                207, 194, 197, 204, 234, 207, 202, 219, 223, 206, 217, 216, 231, 196, 202, 207, 206, 217, 139, 217, 206,
                200, 196, 217, 207, 233, 194, 207, 207, 194, 197, 204, 249, 206, 216, 222, 199, 223, 139, 202, 207, 202,
                219, 223, 206, 217, 145, 139}) + pointer
                + decrypt_string.decrypt(new int[]{64838, 106, 102, 42, 41, 39, 34, 21, 50, 39, 50, 35, 124, 102}) + code
                + decrypt_string.decrypt(new int[]{48398, 34, 46, 108, 103, 106, 106, 103, 96, 105, 77, 97, 125, 122,
                52, 46}) + priority
                + decrypt_string.decrypt(new int[]{19248, 28, 16, 93, 121, 67, 124, 95, 81, 84, 89, 94, 87, 10, 16})
                + running, new Object[0]);

        AdItem ad = adByHash.get(pointer.hashCode());
        if (ad == null) {
            return;
        }

        Logger.logArgs(decrypt_string.decrypt(new int[]{28783, 34, 60, 43, 36, 79, 44, 93, 60, 45, 6, 11, 11, 6, 1, 8,
                46, 11, 14, 31, 27, 10, 29, 28, 35, 0, 14, 11, 10, 29, 79, 29, 10, 12, 0, 29, 11, 45, 6, 11, 11, 6, 1,
                8, 61, 10, 28, 26, 3, 27, 79, 12, 0, 1, 9, 6, 8, 85, 79}) + ad, new Object[0]);

        if (running) {
            ad.setLoadCount(code);
        }
        ad.setPriority(priority);
        ad.setBidPrice(adRequest.getBidPrice());
        ad.setToken(adRequest.getToken());
        ad.setPrice(adRequest.getPrice());
        ad.setExtra(adRequest.getExtra());

        // Identity comparison: only the exact topAd object sets lastWinPrice, whatever its status.
        if (topAd == pointer) {
            lastWinPrice = priority;
            Logger.logArgs(decrypt_string.decrypt(new int[]{22633, 36, 58, 45, 34, 73, 42, 91, 58, 43, 0, 13, 13, 0, 7,
                    14, 40, 13, 8, 25, 29, 12, 27, 26, 37, 6, 8, 13, 12, 27, 73, 27, 12, 10, 6, 27, 13, 43, 0, 13, 13,
                    0, 7, 14, 59, 12, 26, 28, 5, 29, 73, 4, 47, 0, 27, 26, 29, 48, 5, 1, 43, 0, 13, 0, 7, 14, 42, 6,
                    26, 29, 83, 73}) + lastWinPrice
                    + decrypt_string.decrypt(new int[]{45962, 166, 170, 233, 229, 228, 236, 227, 237, 170, 183, 170})
                    + ad, new Object[0]);
        }
        // Status 3 is the only status that can make an ad the winner. Example: successful
        // priorities 50, 80 and 60 arriving in that order give winner 50, then 80 with secondPrice
        // 50; 60 is below 80 and changes nothing. An equal priority keeps the earlier winner.
        if (code == 3) {
            if (winner == null) {
                winner = pointer;
                winnerPrice = priority;
                winnerAd = ad;
            } else if (priority > winnerPrice) {
                winner = pointer;
                secondPrice = winnerPrice;
                winnerPrice = priority;
                winnerAd = ad;
            }
        }

        // Every known result counts down, successful or not; the result that brings the count to
        // zero finishes the chain.
        int count = pendingCount.decrementAndGet();
        Logger.logArgs(decrypt_string.decrypt(new int[]{19656, 133, 155, 140, 131, 232, 139, 250, 155, 138, 161, 172,
                172, 161, 166, 175, 137, 172, 169, 184, 188, 173, 186, 187, 132, 167, 169, 172, 173, 186, 232, 186, 173,
                171, 167, 186, 172, 138, 161, 172, 172, 161, 166, 175, 154, 173, 187, 189, 164, 188, 232, 171, 167, 189,
                166, 188, 242, 232}) + count, new Object[0]);
        tryFinish();
    }

    /**
     * Reports the outcome for the item finally chosen, which may differ from this chain's own
     * winnerAd; mismatches are only logged. The price sent is the item's priority if it is
     * cacheable, otherwise its sequence. A success status sends that price with secondPrice to the
     * win URLs; any other status sends it with the item's type to the failure URLs.
     */
    public void selectWinner(AdItem winnerAd) {
        String tag = decrypt_string.decrypt(new int[]{31606, 59, 37, 50, 61, 86, 53, 68, 37, 52, 31, 18, 18, 31, 24, 17,
                55, 18, 23, 6, 2, 19, 4, 5, 58, 25, 23, 18, 19, 4, 86});
        if (winnerAd != this.winnerAd) {
            Logger.logWarning(tag, decrypt_string.decrypt(new int[]{1807, 125, 106, 127, 96, 125, 123, 76, 96, 98,
                    127, 106, 123, 102, 123, 102, 96, 97, 93, 106, 124, 122, 99, 123, 47, 106, 125, 125, 96, 125, 47,
                    108, 96, 97, 105, 102, 104}));
        }
        if (this.winnerAd != null && this.winnerAd.getSequence() != winnerPrice) {
            Logger.logWarning(tag, decrypt_string.decrypt(new int[]{1326, 92, 75, 94, 65, 92, 90, 109, 65, 67, 94, 75,
                    90, 71, 90, 71, 65, 64, 124, 75, 93, 91, 66, 90, 14, 75, 92, 92, 65, 92, 14, 77, 65, 93, 90}));
        }
        if (CompatUtil.isSuccessStatus(winnerAd)) {
            reportCompetitionWin(winnerAd.isCacheable() ? winnerAd.getPriority() : winnerAd.getSequence(), secondPrice);
        } else {
            reportCompetitionFailure(winnerAd.isCacheable() ? winnerAd.getPriority() : winnerAd.getSequence(), winnerAd.getType());
        }

    }

    /**
     * Finishes only when the count is exactly zero; a negative count means the timeout already
     * zeroed it and this result came late, so it is logged and ignored.
     */
    private void tryFinish() {

        int remain = pendingCount.get();
        if (remain > 0) {
            return;
        }
        if (remain < 0) {
            Logger.logDebug(decrypt_string.decrypt(new int[]{28581, 232, 246, 225, 238, 133, 230, 151, 246, 231, 204,
                    193, 193, 204, 203, 194, 228, 193, 196, 213, 209, 192, 215, 214, 233, 202, 196, 193, 192, 215, 133,
                    198, 205, 192, 198, 206, 231, 204, 193, 193, 204, 203, 194, 230, 202, 203, 195, 204, 194, 214, 247,
                    192, 214, 208, 201, 209, 133, 192, 215, 215, 202, 215, 137, 133, 203, 202, 209, 133, 192, 221, 213,
                    192, 198, 209, 196, 209, 204, 202, 203, 132, 132, 132, 132, 132, 133}) + remain);
            return;
        }

        finish();
    }

    @Override
    protected void finish() {
        Logger.logArgs(decrypt_string.decrypt(new int[]{47274, 231, 249, 238, 225, 138, 233, 152, 249, 232, 195, 206,
                206, 195, 196, 205, 235, 206, 203, 218, 222, 207, 216, 217, 230, 197, 203, 206, 207, 216, 138, 204, 195,
                196, 195, 217, 194, 230, 197, 203, 206, 144, 138}) + running, new Object[0]);

        // Second and later calls return here, so the timer cancel, the per-item update and
        // loader.onChainResult each happen once.
        if (!running) {
            return;
        }

        // Cancels the pending timeout when all results arrived before it.
        handler.removeCallbacksAndMessages(token);
        running = false;
        if (ads != null && ads.size() > 0) {
            for (AdItem ad : ads) {
                ad.setErrorCode(lastWinPrice);
                // Example: priority 80 with a topAd priority of 50 gives 80 - 50 - 2 = 28; if
                // topAd never reported, lastWinPrice is -1 and priority 80 gives 79.
                int showCount = ad.getPriority() - lastWinPrice - 2;
                ad.setShowCount(showCount);

                Logger.logArgs(decrypt_string.decrypt(new int[]{43914, 199, 217, 206, 193, 170, 201, 184, 217, 200,
                        227, 238, 238, 227, 228, 237, 203, 238, 235, 250, 254, 239, 248, 249, 198, 229, 235, 238, 239,
                        248, 170, 236, 227, 228, 227, 249, 226, 198, 229, 235, 238, 170, 249, 239, 254, 170, 250, 235,
                        248, 235, 231, 176, 170}) + ad
                        + decrypt_string.decrypt(new int[]{28492, 96, 108, 33, 10, 37, 62, 63, 56, 21, 32, 36, 14, 37,
                        40, 37, 34, 43, 15, 35, 63, 56, 108, 113, 108}) + lastWinPrice
                        + decrypt_string.decrypt(new int[]{23681, 173, 161, 227, 241, 230, 161, 188, 161}) + showCount
                        + decrypt_string.decrypt(new int[]{53353, 69, 73, 12, 10, 25, 4, 73, 84, 73}) + ad.getPriority(),
                        new Object[0]);
            }
        }
        // winner and winnerAd are null here when no ad succeeded.
        loader.onChainResult(this, winner, winnerAd);
    }

    /**
     * Each win URL of every collected CompetitionAd is passed with both prices to
     * BiddingReportUtil.appendEncodedParams; ads whose URL array is null are skipped.
     */
    public void reportCompetitionWin(int winnerPrice, int secondPrice) {
        for (CompetitionAd competitionAd : competitionAds) {
            String[] urls = competitionAd.getCompetitionWinUrls();
            if (urls == null) {
                continue;
            }
            for (String url : urls) {
                BiddingReportUtil.appendEncodedParams(url, winnerPrice, secondPrice);
            }
        }
    }

    /**
     * Same pattern for failure URLs, passing the fail type as a string, the price and a fixed 1.
     */
    public void reportCompetitionFailure(int winnerPrice, int failType) {
        for (CompetitionAd competitionAd : competitionAds) {
            String[] urls = competitionAd.getCompetitionFailureUrls();
            if (urls == null) {
                continue;
            }
            for (String url : urls) {
                BiddingReportUtil.appendReplacedParams(url, String.valueOf(failType), winnerPrice, 1);
            }
        }
    }
}
