/*
 * Keeps an in-memory, thread-safe FIFO of cache items that a subclass filters through accept, and
 * hands them out in batches. add offers accepted items. queryItems polls up to the range's max
 * into a batch, taking those items out of the queue. consumeBatch later reports on an uploaded
 * batch and, for some result codes, drops queued items whose keys match it. exceedsLimit compares
 * the queue size with the range's min, and hasRecords reports whether anything is queued.
 */
package com.bytedance.sdk.component.request.queue;

import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.cache.BaseCache;
import com.bytedance.sdk.component.cache.BatchResult;
import com.bytedance.sdk.component.x.range.IntRange;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseQueue<T extends CacheItem> extends BaseCache {
    /**
     * ConcurrentLinkedQueue lets add and queryItems run on different threads without locks. Its
     * size() walks the whole queue, so each size check costs time in proportion to the item count.
     */
    public Queue<T> items = new ConcurrentLinkedQueue<>();
    private Queue<String> names;

    /**
     * getMax caps one batch in queryItems; getMin is the threshold in exceedsLimit.
     */
    public IntRange settings;

    public CacheConfig logger;

    public String logTag = null;

    public BaseQueue(IntRange settings, Queue<String> names, String logTag, CacheConfig logger) {
        this.settings = settings;
        this.names = names;
        this.logger = logger;
        this.logTag = logTag;
    }

    /**
     * Null items and items the subclass rejects are dropped without notice, so each subclass queue
     * holds only its own kind of item.
     */
    public void add(T t) {
        if (items != null && t != null) {
            if (accept(t)) {
                items.offer(t);
            }
        }
    }

    // Polls items until the batch reaches the configured size or the queue is empty.
    @Override
    public List<CacheItem> queryItems(int transaction, CacheItem cacheItem, List<String> names, String key) {
        // The size check runs after each add. With max 3 and five queued items, the batch gets
        // three and two stay queued. If max is 0 or negative, the size never equals it and the
        // loop drains the whole queue.
        List<CacheItem> results = new ArrayList<>();
        do {
            T one = items.poll();
            if (one == null) {
                break;
            } else {
                results.add(one);
            }
        } while (results.size() != settings.getMax());
        return results;
    }

    // For these result codes, the sent items still held in the queue are removed.
    private void removeMatching(int transaction, List<T> upload) {
        // Any other code leaves the queue untouched, yet consumeBatch still reports success.
        switch (transaction) {
            case -1:
            case 200:
            case 509:
            case -3:
                CacheLog.debug(logTag + decrypt_string.decrypt(new int[]{2576, 48, 125, 117, 125, 127, 98, 105, 48, 99, 121, 106, 117, 128266}) + items.size(), logger);
                if (upload != null
                        && upload.size() != 0
                        && items != null
                        && items.size() != 0) {

                    // Items are matched by key rather than by object, so an uploaded copy still
                    // finds its queued item. If several queued items share a key, only the last
                    // one seen is kept in the map.
                    Map<Object, T> map = new HashMap<>();
                    for (T item : items) {
                        if (item != null) {
                            map.put(item.getKey(), item);
                        }
                    }

                    // Each uploaded key removes at most one item. Queue.remove goes by equals and
                    // drops the first queued element equal to the mapped item.
                    for (T u : upload) {
                        if (u != null) {
                            T item = map.get(u.getKey());
                            if (null != item) {
                                items.remove(item);
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * Success only shows that the batch belongs to this queue: the first element must be non-null
     * and accepted, and later elements are not checked. The transaction code only decides whether
     * matching items are removed.
     */
    public BatchResult consumeBatch(int transaction, List<T> upload) {
        BatchResult batchResult = new BatchResult();
        if (upload == null
                || upload.size() == 0
                || upload.get(0) == null
                || !accept(upload.get(0))) {

            batchResult.setSuccess(false);
            return batchResult;

        }

        // Removal happens before success is set, and nothing in removeMatching can turn the result
        // into failure.
        removeMatching(transaction, upload);
        batchResult.setSuccess(true);
        return batchResult;
    }

    /**
     * The names and transaction arguments only feed the log message and do not affect the result.
     */
    @Override
    public boolean exceedsLimit(int transaction, String names, CacheItem cacheItem) {

        final int size = items.size();
        // The local named max holds settings.getMin(). With min 10, nine queued items give false
        // and ten give true.
        final int max = settings.getMin();

        final String message = names + decrypt_string.decrypt(new int[]{40498, 18, 81, 90, 87, 81, 89, 119, 68, 87, 92, 70, 113, 93, 95, 87, 127, 87, 87, 70, 18, 31, 31, 12, 18})
                + logTag + decrypt_string.decrypt(new int[]{19494, 6, 69, 71, 69, 78, 67, 119, 83, 67, 83, 67, 117, 79, 92, 67, 28}) + size
                + decrypt_string.decrypt(new int[]{48015, 175, 194, 238, 247, 204, 238, 236, 231, 234, 204, 224, 250, 225, 251, 181})
                + max + decrypt_string.decrypt(new int[]{35359, 63, 114, 122, 108, 108, 126, 120, 122, 37})
                + ReportUtils.getTypeName(transaction);

        CacheLog.debug(message, logger);
        return size >= max;

    }


    /**
     * The names argument only prefixes the log line.
     */
    @Override
    public boolean hasRecords(String names) {

        final int size = items.size();

        final String message = names + decrypt_string.decrypt(new int[]{39906, 194, 129, 138, 135, 129, 137, 164, 142, 151, 145, 138, 175, 135, 135, 150, 194, 207, 207, 220, 194})
                + logTag
                + decrypt_string.decrypt(new int[]{34917, 69, 6, 4, 6, 13, 0, 52, 16, 0, 16, 0, 54, 12, 31, 0, 95})
                + size;

        CacheLog.debug(message, logger);
        // True as soon as one item is queued, whatever the range's min or max.
        return size >= 1;
    }
}
