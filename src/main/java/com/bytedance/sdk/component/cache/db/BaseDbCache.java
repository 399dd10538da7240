/*
 * Buffers accepted cache items in memory and writes them to a content-provider table in delayed
 * batches, and answers row-count, overflow and query requests against that table. enqueue adds an
 * item and schedules at most one pending flush on the BackgroundThread handler. When the delay
 * expires, flushRunnable drains the buffer and hands the batch to persist. pendingItems and
 * flushScheduled are shared between callers and the handler thread and are only touched under this
 * object's monitor. Subclasses supply the table name and the accept filter that gates every entry
 * point.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.x.range.IntRange;
import com.bytedance.sdk.component.cache.BaseCache;
import com.bytedance.sdk.component.cache.BatchResult;
import com.bytedance.sdk.component.request.provider.ProviderHelper;
import com.bytedance.sdk.component.cache.thread.BackgroundThread;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseDbCache extends BaseCache implements CacheStore {

    private final Context context;
    private CacheConfig config;
    private IntRange dbSettings;

    // 存量数据不立即更新, 延时批量更新
    protected final List<CacheItem> pendingItems = new ArrayList<>();

    /**
     * True while a flush is posted but has not yet run; it keeps repeated enqueues from posting
     * the runnable more than once per delay.
     */
    private boolean flushScheduled = false;

    public BaseDbCache(Context context, CacheConfig config, IntRange dbSettings) {
        this.context = context;
        this.config = config;
        this.dbSettings = dbSettings;
    }

    /**
     * Only called from the synchronized enqueue, so the flag check and set happen under the same
     * lock the runnable uses.
     */
    private void scheduleFlush() {
        if (!flushScheduled) {
            BackgroundThread.getHandler().postDelayed(
                    flushRunnable,
                    BackgroundThread.getTimeout()
            );
            flushScheduled = true;
        }
    }

    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            List<CacheItem> batch;
            // Copy and clear under the lock, then persist outside it, so a slow insert never
            // blocks enqueue or removeByKeys. Example: three enqueues within one timeout produce
            // one post and a single insert of 3 items. Resetting the flag lets the next enqueue
            // schedule a new flush.
            synchronized (BaseDbCache.this) {
                if (pendingItems.isEmpty()) {
                    flushScheduled = false;
                    return;
                }
                batch = new ArrayList<>(pendingItems);
                pendingItems.clear();
                flushScheduled = false;
            }
            persist(batch);
        }
    };


    /**
     * Returns null unless settings exist, the item is non-null, the code i counts as success, and
     * the item is accepted. Otherwise it asks queryEntries for the remaining room, max - count.
     * For example, max 100 and count 30 request 70 entries. When count is already at or above max,
     * it also returns null.
     */
    public List<CacheItem> selectOverflow(int i, int count, CacheItem item) {
        if (dbSettings == null) {
            return null;
        }
        if (item != null && ReportUtils.isSuccessCode(i) && accept(item)) {
            int max = dbSettings.getMax();
            if (max > count) {
                int e = max - count;
                return queryEntries(e, decrypt_string.decrypt(
                        new int[]{
                                31337, 54, 0, 13
                        }
                ), i);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public BatchResult buildResult(int i, List<CacheItem> list) {
        BatchResult batchResult = new BatchResult();
        if (!(list == null || list.size() == 0)) {
            // Only the first element is checked with accept; the rest of the list is assumed to
            // belong to the same cache.
            if (list.get(0) != null && accept(list.get(0))) {
                // For codes 200, -1 and -3 the items are deleted, and the delete result becomes
                // the message. Any other code keeps the rows and records a fixed prefix plus the
                // code. Both paths report success; only an empty list or an unaccepted first item
                // reports failure.
                if (i == 200 || i == -1 || i == -3) {
                    // 清除队列缓存
                    batchResult.setMessage(delete(list));
                } else {
                    batchResult.setMessage(decrypt_string.decrypt(
                            new int[]{
                                    3727, 236, 224, 235, 234, 181
                            }
                    ) + i);
                }
                batchResult.setSuccess(true);
                return batchResult;
            } else {
                batchResult.setSuccess(false);
                return batchResult;
            }
        } else {
            batchResult.setSuccess(false);
            return batchResult;
        }
    }

    public abstract String getTableName();

    public int countRows() {
        String info = decrypt_string.decrypt(
                new int[]{
                        34349, 78, 66, 88, 67, 89, 5, 28, 4
                }
        );
        Cursor cursor = null;
        try {
            Context context = getContext();
            String table = getTableName();
            // A single-column projection with no selection, so the first column of the first row
            // holds the count.
            cursor = ProviderHelper.query(
                    context,
                    table,
                    new String[]{info},
                    null,
                    null,
                    null,
                    null,
                    null,
                    config
            );
            if (cursor != null) {
                // The return of moveToFirst is ignored. On an empty cursor, getInt throws and the
                // catch makes the method return 0, as it does for a null cursor or any query
                // failure.
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            // a failed count query is treated as zero rows
        } finally {
            // The cursor is closed on every path, including the early return; a failure while
            // closing is swallowed so it cannot hide the count.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return 0;
    }

    @Override
    public boolean hasRecords(String tag) {
        if (dbSettings == null) {
            return false;
        } else {
            // Queries the provider on each call; with no dbSettings, it answers false without
            // querying.
            int i = countRows();
            CacheLog.info(
                    decrypt_string.decrypt(
                            new int[]{
                                    16024, 251, 240, 253, 251, 243, 184, 254, 244, 237, 235,
                                    240, 184, 252, 250, 184
                            }
                    ) + getTableName() + decrypt_string.decrypt(
                            new int[]{
                                    49114, 250, 185, 181, 175, 180, 174, 224
                            }
                    ) + i, config
            );
            return i >= 1;
        }
    }

    @Override
    public boolean exceedsLimit(int maxRecords, String config, CacheItem firstElement) {
        if (dbSettings == null) {
            return false;
        } else {
            int r = this.countRows();
            // The row count is compared against the configured minimum, even though the local
            // variable is named max. Example: a minimum of 50 with 50 rows returns true, and 49
            // rows returns false. maxRecords is used only in the log text.
            int max = this.dbSettings.getMin();
            CacheLog.info(
                    decrypt_string.decrypt(
                            new int[]{
                                    18918, 133, 142, 131, 133, 141, 198, 130, 132, 198
                            }
                    ) + getTableName() + decrypt_string.decrypt(
                            new int[]{
                                    52764, 60, 127, 115, 105, 114, 104, 38
                            }
                    ) + r + decrypt_string.decrypt(
                            new int[]{
                                    47950, 110, 3, 47, 54, 13, 47, 45, 38, 43, 13, 33, 59, 32, 58, 116
                            }
                    ) + max + decrypt_string.decrypt(
                            new int[]{
                                    3656, 104, 37, 45, 59, 59, 41, 47, 45, 114
                            }
                    ) + ReportUtils.getTypeName(maxRecords), this.config
            );
            return r >= max;
        }
    }

    public Context getContext() {
        return context;
    }

    public synchronized void enqueue(CacheItem entry) {
        // Items that fail accept, have null JSON or lack a key are dropped silently, so every
        // buffered item has a non-empty key for removeByKeys to match.
        if (accept(entry) && entry.getJson() != null && !TextUtils.isEmpty(entry.getKey())) {
            pendingItems.add(entry);
            scheduleFlush();
        }
    }

    /**
     * Removes items that are still buffered and not yet flushed; items already handed to persist
     * are unaffected. Null entries and empty keys are skipped, and any failure is logged rather
     * than thrown.
     */
    protected synchronized void removeByKeys(List<String> keys) {
        if (keys != null && !keys.isEmpty()) {
            try {
                Iterator<CacheItem> iterator = pendingItems.iterator();
                while (iterator.hasNext()) {
                    CacheItem cacheItem = iterator.next();
                    if (cacheItem == null) {
                        continue;
                    }
                    String key = cacheItem.getKey();
                    if (!TextUtils.isEmpty(key) && keys.contains(key)) {
                        iterator.remove();
                    }
                }
            } catch (Throwable e) {
                String log = getTableName() + decrypt_string.decrypt(
                        new int[]{
                                53538, 70, 71, 78, 71, 86, 71, 111, 71, 79, 110, 75, 81, 86, 24, 2
                        }
                ) + e.getMessage();
                CacheLog.debug(decrypt_string.decrypt(
                        new int[]{
                                13513, 141, 139, 128, 167, 186, 172, 187, 189, 132, 172, 164, 155, 172, 185, 166
                        }
                ), log, this.config);
            }
        }
    }

    public void persist(List<CacheItem> list) {
        // Runs on the background handler thread when called from the flush, without holding the
        // lock.
        ProviderHelper.insert(getContext(), getTableName(), list, this.config);
    }

    @Override
    public List<CacheItem> queryItems(int maxCount, CacheItem firstElement, List<String> ids, String groupId) {
        // Reads up to maxCount entries, then drops any whose key appears in ids.
        List<CacheItem> entries = queryEntriesByKey(decrypt_string.decrypt(
                new int[]{12215, 232, 222, 211}
        ), maxCount);
        // An empty result after filtering is reported as null rather than as an empty list.
        // Example: if all three fetched keys are in ids, the list empties and the method returns
        // null.
        if (removeMatching(entries, ids)) {
            String debugText = decrypt_string.decrypt(
                    new int[]{4439, 51, 53, 119}
            ) + groupId + decrypt_string.decrypt(
                    new int[]{19901, 157}
            ) + getTableName() + decrypt_string.decrypt(
                    new int[]{46359, 55, 112, 114, 99, 55, 100, 126, 109, 114, 45}
            ) + entries.size();
            CacheLog.debug(debugText, config);
        } else {
            entries = null;
        }
        return entries;
    }

    /**
     * Filters list in place and reports whether anything remains. With a null or empty remove
     * list, nothing is removed and the result only reflects whether list was non-empty. A failure
     * part-way through is logged, and the items removed so far stay removed.
     */
    private boolean removeMatching(List<CacheItem> list, List<String> remove) {
        if (list != null && !list.isEmpty()) {
            if (remove != null && !remove.isEmpty()) {
                try {
                    Iterator<CacheItem> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        CacheItem cacheItem = iterator.next();
                        if (cacheItem == null) {
                            continue;
                        }
                        String key = cacheItem.getKey();
                        if (!TextUtils.isEmpty(key) && remove.contains(key)) {
                            iterator.remove();
                        }
                    }
                } catch (Throwable e) {
                    String log_ = decrypt_string.decrypt(
                            new int[]{
                                    53715, 183, 182, 191, 182, 167, 182, 158, 182, 190, 159, 186,
                                    160, 167, 233, 243
                            }
                    ) + e.getMessage();
                    CacheLog.info(
                            decrypt_string.decrypt(
                                    new int[]{
                                            58278, 226, 228, 239, 200, 213, 195, 212, 210, 235, 195,
                                            203, 244, 195, 214, 201
                                    }
                            ), log_, config
                    );
                }
            }
        }
        return !(list == null || list.isEmpty());
    }

}
