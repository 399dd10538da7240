/*
 * Runs a list of ad slots through a loader in consecutive batches of groupSize, starting with
 * slots after currentIndex. start() asks the loader for each slot of the first batch; results come
 * back through onAdResult, which records price data and keeps the best successful result. When
 * every ad created for the batch has answered, or the delayMs timer posted by scheduleRetry fires,
 * onSlotLoaded either finishes with the best result or loads the next batch. A slot whose sequence
 * is at or below minPrice stops loading and becomes the selected ad instead. State is shared
 * between the callback path and the timer through atomics and volatile fields, and finish()
 * reports to the loader only once per start().
 */
package com.qq.e.comm.plugin.ad.queue;

import com.qq.e.comm.plugin.bidding.load.chain.AbstractChain;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.mediation.MediationAd;
import com.qq.e.comm.plugin.mediationloader.AdFilter;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.config.AdRequest;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SequentialAdLoader<T> extends AbstractChain<T> {
    /**
     * Slots after AdFilter.filter; every index used in this class (currentIndex, batch groups,
     * indexOf) refers to positions in this filtered list.
     */
    private final List<AdItem> ads;
    private final int delayMs;
    private final int groupSize;
    /**
     * Index of the last slot handed out; -1 means nothing has been loaded, so the first batch
     * starts at slot 0.
     */
    private final AtomicInteger currentIndex = new AtomicInteger(-1);
    /**
     * Number of created ads in the current batch still waiting for a result; set per batch in
     * loadBatch and counted down in onAdResult.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Maps the hashCode of each object the loader returned to its slot, so onAdResult can find the
     * slot from the object in a request.
     */
    private final Map<Integer, AdItem> adsByKey = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<AdItem> loadedAds = new CopyOnWriteArrayList<>();
    /**
     * Slots whose sequence is at or below this value are selected rather than loaded; the default
     * -1 matches only sequences of -1 or lower.
     */
    private volatile int minPrice = -1;
    private volatile AdItem selectedAd;
    /**
     * Best successful result so far and its slot; finish() passes both to the loader, and a
     * non-null topResult makes onSlotLoaded finish instead of loading more.
     */
    private volatile T topResult;
    private volatile AdItem topAd;
    private boolean running;
    private boolean reloading;

    /**
     * groupSize must be positive, since it is used as a divisor when comparing batch groups.
     */
    public SequentialAdLoader(List<AdItem> ads, int delayMs, int groupSize, AdLoader<T> adLoader) {
        super(adLoader);
        List<AdItem> filteredAds = AdFilter.filter(ads);
        this.ads = filteredAds;
        this.delayMs = delayMs;
        this.groupSize = groupSize;
    }

    private void scheduleRetry(final int index) {
        // Arms a timeout for the batch whose last slot is index: if not every ad answers within
        // delayMs, the batch is treated as done anyway.
        Logger.logArgs(decrypt_string.decrypt(new int[]{58905, 84, 74, 93, 82, 57, 78, 120, 109, 124, 107, 127, 120, 117, 117, 88, 125, 120, 105, 109, 124, 107, 106, 85, 118, 120, 125, 124, 107, 57, 106, 109, 120, 107, 109, 78, 120, 109, 124, 107, 127, 120, 117, 117, 90, 118, 119, 127, 112, 126, 106, 90, 118, 108, 119, 109, 124, 107, 57, 112, 119, 125, 124, 97, 35, 57}) + index, new Object[0]);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                Logger.logArgs(decrypt_string.decrypt(new int[]{56228, 233, 247, 224, 239, 132, 243, 197, 208, 193, 214, 194, 197, 200, 200, 229, 192, 197, 212, 208, 193, 214, 215, 232, 203, 197, 192, 193, 214, 132, 243, 197, 208, 193, 214, 194, 197, 200, 200, 231, 203, 202, 194, 205, 195, 215, 240, 205, 201, 193, 203, 209, 208, 132, 205, 202, 192, 193, 220, 158, 132}) + index + decrypt_string.decrypt(new int[]{21429, 153, 149, 216, 252, 198, 249, 218, 212, 209, 220, 219, 210, 143, 149}) + SequentialAdLoader.this.running, new Object[0]);
                if (SequentialAdLoader.this.running) {
                    // Results still outstanding are abandoned; clearing the counter keeps a late
                    // answer from driving it to zero and triggering a second onSlotLoaded for the
                    // same batch.
                    SequentialAdLoader.this.pendingCount.set(0);
                    SequentialAdLoader.this.onSlotLoaded(index);
                }

            }
        }, this.token, SystemClock.uptimeMillis() + (long) this.delayMs);
    }

    /**
     * Receives the pending count left after one result was counted and advances only when it
     * reaches exactly zero.
     */
    private void handleStatus(int status, int index) {
        Logger.logArgs(decrypt_string.decrypt(new int[]{5302, 251, 229, 242, 253, 150, 225, 215, 194, 211, 196, 208, 215, 218, 218, 247, 210, 215, 198, 194, 211, 196, 197, 250, 217, 215, 210, 211, 196, 150, 213, 222, 211, 213, 221, 225, 215, 194, 211, 196, 208, 215, 218, 218, 250, 215, 207, 211, 196, 245, 217, 216, 208, 223, 209, 197, 228, 211, 197, 195, 218, 194, 150, 223, 216, 210, 211, 206, 140, 150}) + index
                + decrypt_string.decrypt(new int[]{5301, 153, 149, 216, 251, 192, 217, 217, 231, 208, 198, 192, 217, 193, 226, 212, 193, 208, 199, 211, 212, 217, 217, 246, 218, 219, 211, 220, 210, 246, 218, 192, 219, 193, 143, 149}) + pendingCount.get(), new Object[0]);
        if (status > 0) {
            // other requests of this batch are still pending
        } else if (status < 0) {
            // A negative count means more results were counted than ads created for the batch; it
            // is logged and nothing advances.
            String errMsg = decrypt_string.decrypt(new int[]{40421, 134, 141, 128, 134, 142, 178, 132, 145, 128, 151, 131, 132, 137, 137, 169, 132, 156, 128, 151, 166, 138, 139, 131, 140, 130, 150, 183, 128, 150, 144, 137, 145, 197, 128, 151, 151, 138, 151, 201, 197, 139, 138, 145, 197, 128, 157, 149, 128, 134, 145, 132, 145, 140, 138, 139, 196, 196, 196, 196, 196, 197}) + status;
            Logger.logWarning(decrypt_string.decrypt(new int[]{45660, 17, 15, 24, 23, 124, 11, 61, 40, 57, 46, 58, 61, 48, 48, 29, 56, 61, 44, 40, 57, 46, 47, 16, 51, 61, 56, 57, 46, 124}), errMsg);
        } else {
            this.onSlotLoaded(index);
        }

    }

    /**
     * Ends the current batch: finishes if any success was recorded, otherwise moves on to the next
     * batch.
     */
    private void onSlotLoaded(int index) {
        Logger.logArgs(decrypt_string.decrypt(new int[]{2269, 144, 142, 153, 150, 253, 138, 188, 169, 184, 175, 187, 188, 177, 177, 156, 185, 188, 173, 169, 184, 175, 174, 145, 178, 188, 185, 184, 175, 253, 170, 188, 169, 184, 175, 187, 188, 177, 177, 145, 188, 164, 184, 175, 145, 178, 188, 185, 155, 180, 179, 180, 174, 181, 253, 180, 179, 185, 184, 165, 231, 253}) + index + decrypt_string.decrypt(new int[]{2002, 254, 242, 191, 158, 189, 179, 182, 183, 182, 133, 179, 166, 183, 160, 180, 179, 190, 190, 155, 188, 182, 183, 170, 232, 242}) + this.currentIndex.get() + decrypt_string.decrypt(new int[]{57676, 96, 108, 33, 28, 45, 62, 45, 32, 32, 41, 32, 15, 35, 34, 42, 37, 43, 15, 35, 57, 34, 56, 118, 108}) + this.groupSize + decrypt_string.decrypt(new int[]{39033, 85, 89, 20, 46, 24, 13, 28, 11, 31, 24, 21, 21, 47, 16, 26, 13, 22, 11, 67, 89}) + this.topResult + decrypt_string.decrypt(new int[]{12534, 218, 214, 155, 191, 133, 186, 153, 151, 146, 159, 152, 145, 204, 214}) + this.running, new Object[0]);
        if (this.running) {
            // only react to slots of the batch that is currently in flight
            if (index / this.groupSize == this.currentIndex.get() / this.groupSize) {
                if (this.topResult != null) {
                    this.finish();
                } else {
                    this.loadBatch();
                }
            } else {
                Logger.logWarning(decrypt_string.decrypt(new int[]{25726, 51, 45, 58, 53, 94, 41, 31, 10, 27, 12, 24, 31, 18, 18, 63, 26, 31, 14, 10, 27, 12, 13, 50, 17, 31, 26, 27, 12, 94}), decrypt_string.decrypt(new int[]{45607, 80, 70, 83, 66, 85, 65, 70, 75, 75, 107, 70, 94, 66, 85, 107, 72, 70, 67, 97, 78, 73, 78, 84, 79, 7, 79, 70, 84, 7, 65, 78, 73, 78, 84, 79, 6}));
            }

        }
    }

    /**
     * Looks for the first slot whose sequence is at or below minPrice. When reloading, the search
     * starts after the last slot handed out and is skipped once an ad is selected; otherwise every
     * call rescans from slot 0.
     */
    private void selectAd() {
        if (this.selectedAd == null || !this.reloading) {
            int startIndex;
            if (this.reloading) {
                startIndex = this.currentIndex.get() + 1;
            } else {
                startIndex = 0;
            }

            int adsSize = this.ads.size();
            Logger.logArgs(decrypt_string.decrypt(new int[]{18623, 242, 236, 251, 244, 159, 232, 222, 203, 218, 205, 217, 222, 211, 211, 254, 219, 222, 207, 203, 218, 205, 204, 243, 208, 222, 219, 218, 205, 159, 217, 214, 209, 219, 249, 214, 205, 204, 203, 243, 208, 204, 218, 252, 208, 209, 217, 214, 216, 159, 204, 203, 222, 205, 203, 133, 159}) + startIndex + decrypt_string.decrypt(new int[]{35015, 235, 231, 162, 169, 163, 253, 231}) + adsSize, new Object[0]);
            // If no slot matches, selectedAd keeps its earlier value, which may be null.
            if (startIndex < adsSize) {
                for (int i = startIndex; i < adsSize; ++i) {
                    AdItem adItem = this.ads.get(i);
                    Logger.logArgs(decrypt_string.decrypt(new int[]{40141, 128, 158, 137, 134, 237, 154, 172, 185, 168, 191, 171, 172, 161, 161, 140, 169, 172, 189, 185, 168, 191, 190, 129, 162, 172, 169, 168, 191, 237, 171, 164, 163, 169, 139, 164, 191, 190, 185, 129, 162, 190, 168, 142, 162, 163, 171, 164, 170, 237, 174, 162, 163, 171, 164, 170, 227, 170, 168, 185, 157, 191, 164, 174, 168, 229, 228, 237, 247, 237}) + adItem.getSequence() + decrypt_string.decrypt(new int[]{52613, 169, 165, 232, 199, 236, 225, 225, 236, 235, 226, 211, 236, 230, 241, 234, 247, 198, 234, 246, 241, 191, 165}) + this.minPrice, new Object[0]);
                    if (adItem.getSequence() <= this.minPrice) {
                        Logger.logArgs(decrypt_string.decrypt(new int[]{39174, 75, 85, 66, 77, 38, 81, 103, 114, 99, 116, 96, 103, 106, 106, 71, 98, 103, 118, 114, 99, 116, 117, 74, 105, 103, 98, 99, 116, 38, 96, 111, 104, 98, 64, 111, 116, 117, 114, 74, 105, 117, 99, 69, 105, 104, 96, 111, 97, 38, 107, 64, 111, 116, 117, 114, 74, 105, 117, 99, 81, 103, 114, 99, 116, 96, 103, 106, 106, 69, 105, 104, 96, 111, 97, 38, 60, 38}) + adItem, new Object[0]);
                        this.selectedAd = adItem;
                        return;
                    }
                }
            }

        }
    }

    /**
     * Hands out the next batch. It stops early if a slot matches minPrice, and it finishes when no
     * slots remain or an ad is already selected.
     */
    private void loadBatch() {
        // Drops any timer still armed for the previous batch, so it cannot end this one early.
        this.cancelScheduled();
        int size = this.ads.size();
        int current = this.currentIndex.get();
        // Example: 5 slots and currentIndex 1 give remain 3; with groupSize 2, count is 2, so
        // slots 2 and 3 are loaded.
        int remain = size - current - 1;
        Logger.logArgs(decrypt_string.decrypt(new int[]{22876, 17, 15, 24, 23, 124, 11, 61, 40, 57, 46, 58, 61, 48, 48, 29, 56, 61, 44, 40, 57, 46, 47, 16, 51, 61, 56, 57, 46, 124, 48, 51, 61, 56, 16, 61, 37, 57, 46, 47, 124, 40, 51, 40, 61, 48, 15, 53, 38, 57, 102, 124}) + size + decrypt_string.decrypt(new int[]{8907, 231, 235, 167, 170, 184, 191, 135, 164, 170, 175, 174, 175, 130, 165, 175, 174, 179, 241, 235}) + current + decrypt_string.decrypt(new int[]{8481, 13, 1, 76, 103, 72, 83, 82, 85, 109, 78, 82, 68, 118, 64, 85, 68, 83, 71, 64, 77, 77, 98, 78, 79, 71, 72, 70, 27, 1}) + this.selectedAd, new Object[0]);
        if (remain > 0 && this.selectedAd == null) {
            int count = Math.min(this.groupSize, remain);
            int successCount = 0;
            int start = current + 1;

            // After a full pass "end" is the last slot handed out; on a match it stays on the matching slot.
            int end = start;
            while (true) {
                if (end >= count + start) {
                    // The loop ran its full count without a match, so the batch position is the
                    // last slot handed out.
                    end = current;
                    break;
                }
                AdItem ad = this.ads.get(end);
                // Each slot is reset before it is loaded, so values left from an earlier load do
                // not carry over.
                ad.reset();
                Logger.logArgs(decrypt_string.decrypt(new int[]{53277, 80, 78, 89, 86, 61, 74, 124, 105, 120, 111, 123, 124, 113, 113, 92, 121, 124, 109, 105, 120, 111, 110, 81, 114, 124, 121, 120, 111, 61, 113, 114, 124, 121, 74, 124, 105, 120, 111, 123, 124, 113, 113, 81, 124, 100, 120, 111, 61, 126, 114, 115, 123, 116, 122, 61, 116, 115, 121, 120, 101, 39, 61}) + end + decrypt_string.decrypt(new int[]{14445, 65, 77, 14, 2, 3, 11, 4, 10, 87, 77}) + ad + decrypt_string.decrypt(new int[]{48525, 161, 173, 224, 207, 228, 233, 233, 228, 227, 234, 219, 228, 238, 249, 226, 255, 206, 226, 254, 249, 183, 173}) + this.minPrice, new Object[0]);
                if (ad.getSequence() <= this.minPrice) {
                    Logger.logArgs(decrypt_string.decrypt(new int[]{47579, 150, 136, 159, 144, 251, 140, 186, 175, 190, 169, 189, 186, 183, 183, 154, 191, 186, 171, 175, 190, 169, 168, 151, 180, 186, 191, 190, 169, 251, 183, 180, 186, 191, 140, 186, 175, 190, 169, 189, 186, 183, 183, 151, 186, 162, 190, 169, 251, 182, 157, 178, 169, 168, 175, 151, 180, 168, 190, 140, 186, 175, 190, 169, 189, 186, 183, 183, 152, 180, 181, 189, 178, 188, 251, 225, 251}) + ad, new Object[0]);
                    // Loading stops at this slot; slots already created in this batch still wait
                    // for their results.
                    this.selectedAd = ad;
                    break;
                }

                T data;
                // A null from the loader counts as a failure for this slot; it adds nothing to
                // pendingCount and the loop goes on to the next slot.
                if ((data = this.loader.getAd(ad)) != null) {
                    ++successCount;
                    this.adsByKey.put(data.hashCode(), ad);
                    this.loadedAds.add(ad);
                    // Marks the slot as requested; onAdResult later overwrites this with the
                    // status the result reports.
                    ad.setLoadCount(2);
                    if (data instanceof MediationAd) {
                        ((MediationAd) data).setMediationId(ad.getPlacement());
                    }

                    this.loader.onStatus(data, ad.getType());
                } else {
                    String errMsg = decrypt_string.decrypt(new int[]{24340, 120, 123, 117, 112, 67, 117, 96, 113, 102, 114, 117, 120, 120, 88, 117, 109, 113, 102, 52, 117, 112, 117, 100, 96, 113, 102, 52, 125, 103, 52, 122, 97, 120, 120, 56, 52}) + ad;
                    Logger.logWarning(decrypt_string.decrypt(new int[]{635, 54, 40, 63, 48, 91, 44, 26, 15, 30, 9, 29, 26, 23, 23, 58, 31, 26, 11, 15, 30, 9, 8, 55, 20, 26, 31, 30, 9, 91}), errMsg);
                }
                current = end;
                end++;
            }

            // pendingCount counts only ads actually created, so a batch in which every getAd
            // returned null never waits for results.
            this.pendingCount.set(successCount);
            this.currentIndex.set(end);
            Logger.logArgs(decrypt_string.decrypt(new int[]{28117, 152, 134, 145, 158, 245, 130, 180, 161, 176, 167, 179, 180, 185, 185, 148, 177, 180, 165, 161, 176, 167, 166, 153, 186, 180, 177, 176, 167, 245, 185, 186, 180, 177, 130, 180, 161, 176, 167, 179, 180, 185, 185, 153, 180, 172, 176, 167, 245, 182, 160, 167, 167, 176, 187, 161, 245, 185, 180, 172, 176, 167, 245, 180, 177, 180, 165, 161, 176, 167, 245, 182, 186, 160, 187, 161, 239, 245}) + successCount, new Object[0]);
            // With nothing to wait for, the next batch starts at once. If a slot matched above,
            // this recursive call sees selectedAd and finishes.
            if (successCount > 0) {
                this.scheduleRetry(end);
            } else {
                this.loadBatch();
            }

        } else {
            // No slots remain or an ad is already selected, so the chain reports whatever best
            // result it holds, possibly null.
            this.finish();
        }
    }

    private void cancelScheduled() {
        this.handler.removeCallbacksAndMessages(this.token);
    }

    @Override
    protected void finish() {
        // The running check means the loader receives onChainResult only once per start().
        Logger.logArgs(decrypt_string.decrypt(new int[]{53329, 28, 2, 21, 26, 113, 6, 48, 37, 52, 35, 55, 48, 61, 61, 16, 53, 48, 33, 37, 52, 35, 34, 29, 62, 48, 53, 52, 35, 113, 55, 56, 63, 56, 34, 57, 29, 62, 48, 53, 107, 113}) + this.running, new Object[0]);
        if (this.running) {
            this.cancelScheduled();
            this.running = false;
            this.loader.onChainResult(this, this.topResult, this.topAd);
        }

    }

    /**
     * Read by loadBatch and selectAd, so values set after start() only affect slots handed out
     * later.
     */
    public void configure(int minPrice, boolean reloading) {
        this.minPrice = minPrice;
        this.reloading = reloading;
    }

    /**
     * Results whose object was never returned by this chain's loader (no entry in adsByKey) and
     * results arriving after finish are ignored.
     */
    public void onAdResult(AdRequest<T> request) {
        T ad = request.getAd();
        int status = request.getStatus();
        Logger.logArgs(decrypt_string.decrypt(new int[]{59571, 254, 224, 247, 248, 147, 228, 210, 199, 214, 193, 213, 210, 223, 223, 242, 215, 210, 195, 199, 214, 193, 192, 255, 220, 210, 215, 214, 193, 147, 193, 214, 208, 220, 193, 215, 228, 210, 199, 214, 193, 213, 210, 223, 223, 225, 214, 192, 198, 223, 199, 147, 210, 215, 210, 195, 199, 214, 193, 137}) + ad + decrypt_string.decrypt(new int[]{48251, 87, 91, 23, 20, 26, 31, 40, 15, 26, 15, 30, 65, 91}) + status + decrypt_string.decrypt(new int[]{43546, 54, 58, 120, 115, 126, 126, 115, 116, 125, 89, 117, 105, 110, 32, 58}) + request.getMessage() + decrypt_string.decrypt(new int[]{30724, 40, 36, 105, 77, 119, 72, 107, 101, 96, 109, 106, 99, 62, 36}) + this.running, new Object[0]);
        if (this.running) {
            AdItem matchedItem;
            if ((matchedItem = adsByKey.get(ad.hashCode())) != null) {
                // Price data is copied even for a result from an earlier batch, before the batch
                // check below.
                matchedItem.setBidPrice(request.getBidPrice());
                matchedItem.setPrice(request.getPrice());
                matchedItem.setExtra(request.getExtra());
                Logger.logArgs(decrypt_string.decrypt(new int[]{25525, 248, 230, 241, 254, 149, 226, 212, 193, 208, 199, 211, 212, 217, 217, 244, 209, 212, 197, 193, 208, 199, 198, 249, 218, 212, 209, 208, 199, 149, 199, 208, 214, 218, 199, 209, 226, 212, 193, 208, 199, 211, 212, 217, 217, 231, 208, 198, 192, 217, 193, 149, 214, 218, 219, 211, 220, 210, 143}) + matchedItem, new Object[0]);
                matchedItem.setLoadCount(status);
                matchedItem.setToken(request.getToken());
                // Only status 3 counts as success and can become the top result; any other status
                // still counts the slot as answered.
                boolean success = status == 3;
                if (success) {
                    AdItem topAd;
                    if (this.topResult != null && (topAd = this.adsByKey.get(this.topResult.hashCode())) != null) {
                        // Higher sequence wins and a tie keeps the earlier result; for example, a
                        // top of sequence 5 is replaced by 7 but not by another 5.
                        if (matchedItem.getSequence() > topAd.getSequence()) {
                            this.topResult = ad;
                            this.topAd = matchedItem;
                        }
                    } else {
                        this.topResult = ad;
                        this.topAd = matchedItem;
                    }
                }

                Logger.logArgs(decrypt_string.decrypt(new int[]{59394, 79, 81, 70, 73, 34, 85, 99, 118, 103, 112, 100, 99, 110, 110, 67, 102, 99, 114, 118, 103, 112, 113, 78, 109, 99, 102, 103, 112, 34, 112, 103, 97, 109, 112, 102, 85, 99, 118, 103, 112, 100, 99, 110, 110, 80, 103, 113, 119, 110, 118, 34, 111, 85, 99, 118, 103, 112, 100, 99, 110, 110, 84, 107, 97, 118, 109, 112, 56, 34}) + this.topResult + decrypt_string.decrypt(new int[]{64695, 155, 151, 218, 224, 214, 195, 210, 197, 209, 214, 219, 219, 225, 222, 212, 195, 216, 197, 244, 216, 217, 209, 222, 208, 141, 151}) + this.topAd, new Object[0]);
                int index = this.ads.indexOf(matchedItem);
                // A late answer from an earlier batch can still become the top result, but it must
                // not count down the current batch's pending count.
                if (index / this.groupSize != this.currentIndex.get() / this.groupSize) {
                    return;
                }
                // This is decremented for every matched result of the current batch, success or
                // not, so the batch completes once every created ad has answered.
                int pending = this.pendingCount.decrementAndGet();
                Logger.logArgs(decrypt_string.decrypt(new int[]{33977, 244, 234, 253, 242, 153, 238, 216, 205, 220, 203, 223, 216, 213, 213, 248, 221, 216, 201, 205, 220, 203, 202, 245, 214, 216, 221, 220, 203, 153, 203, 220, 218, 214, 203, 221, 238, 216, 205, 220, 203, 223, 216, 213, 213, 235, 220, 202, 204, 213, 205, 153, 215, 204, 213, 213, 235, 220, 202, 204, 213, 205, 250, 214, 204, 215, 205, 131, 153}) + pending, new Object[0]);
                this.handleStatus(pending, index);
            }

        }
    }

    /**
     * Runs the minPrice search before returning, so a selection made here can differ from the one
     * made while loading when not reloading.
     */
    public AdItem getSelectedAd() {
        this.selectAd();
        return this.selectedAd;
    }

    /**
     * Returns the live list rather than a copy; it grows as loadBatch creates ads.
     */
    public List<AdItem> getLoadedAds() {
        return this.loadedAds;
    }

    /**
     * Sets running before the first batch, because every callback and the timer ignore events
     * while running is false.
     */
    public void start() {
        this.running = true;
        this.loadBatch();
    }
}
