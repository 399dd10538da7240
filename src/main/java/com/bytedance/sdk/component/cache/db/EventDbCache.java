/*
 * Reads a limited batch of cached event rows through ProviderHelper and turns each row with a
 * usable payload into a CacheEntry stamped with this cache's type and priority. Rows whose payload
 * is empty are not returned; their ids are gathered in pendingIds and handed to updateRecords once
 * the cursor has been closed. queryEntriesByKey feeds queryEntries with the maximum of cacheRange.
 * In modes 1 and 2, queryEntries finishes by calling trimEntries on the returned entries.
 * updateRecords, delete and markEntriesDeleted all build their id conditions with buildInClause,
 * and dataSource supplies the table, the payload metadata and the logging target for every call.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.bytedance.sdk.component.cache.impl.dispatch.CacheLimits;
import com.bytedance.sdk.component.cache.impl.dispatch.DispatchController;
import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.cache.log.Tracker;
import com.bytedance.sdk.component.x.cache.CacheEntry;
import com.bytedance.sdk.component.x.range.IntRange;
import com.bytedance.sdk.component.request.provider.ProviderHelper;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Cache over the event table; every entry it returns is tagged with type 0 and priority 2.
 */
public class EventDbCache extends BaseDbCache {
    /**
     * Supplies the table definition for getTableName and the metadata used to decrypt payloads,
     * and is passed to every log, provider and tracker call.
     */
    protected CacheConfig dataSource;
    // ids of rows with an empty payload, removed once the query is done
    protected List<String> pendingIds = new ArrayList<>();
    /**
     * Read only by queryEntriesByKey, which uses its maximum as the cacheType.
     */
    private IntRange cacheRange;
    private final Context appContext;

    public EventDbCache(Context context, IntRange cacheType, CacheConfig source) {
        // A null cacheType is replaced by IntRange.defaults() both here and in cacheRange, so cacheRange
        // is never null after construction.
        super(context, source, cacheType != null ? cacheType : IntRange.defaults());
        this.appContext = context;
        this.cacheRange = cacheType;
        this.dataSource = source;
        if (cacheType == null) {
            this.cacheRange = IntRange.defaults();
        }

    }

    public byte getType() {
        return 0;
    }

    public byte getPriority() {
        return 2;
    }

    @Override
    public boolean accept(CacheItem entryInfo) {
        // The decision is left entirely to ReportUtils.isZeroTwo; the item is not inspected here.
        return ReportUtils.isZeroTwo(entryInfo);
    }

    @Override
    public String getTableName() {
        // Returns null when dataSource has no tables object, and callers below concatenate the
        // result directly into log text and statements.
        com.bytedance.sdk.component.cache.api.EventDatabase cg = this.dataSource.getTables();
        return cg != null ? cg.getKeyName() : null;
    }

    @Override
    public List<CacheItem> queryEntries(int cacheType, String selection, int mode) {
        // Names a payload field whose value is itself a JSON string; that nested object is updated
        // below before the entry is built.
        String dataKey = decrypt_string.decrypt(new int[]{57745,240,245,206,244,233,229,227,240,206,245,240,229,240});
        // The configured limit for this cacheType. Each later step uses the clamped value.
        long entryCount = CacheLimits.getQueryLimit(cacheType, this.getContext(), this.dataSource);
        CacheLog.warn(decrypt_string.decrypt(new int[]{62616}) + getTableName() + decrypt_string.decrypt(new int[]{30231,55,102,98,114,101,110,55,115,117,55,122,118,111,55,45}) + entryCount + decrypt_string.decrypt(new int[]{33432,184,244,241,245,241,236,162}) + cacheType, this.dataSource);
        // Clamps the row limit to 1..100: a configured 250 becomes 100, 40 stays 40, and 0 or a
        // negative value becomes 1.
        if (entryCount > 0) {
            entryCount = Math.min(entryCount, 100L);
        } else {
            entryCount = 1L;
        }
        // The selection text gets a fixed suffix plus the clamped limit, and the combined string
        // is the last string argument given to ProviderHelper.query.
        String limitStr = selection + decrypt_string.decrypt(new int[]{264,40,76,77,91,75,40,100,97,101,97,124,40}) + entryCount;
        List<CacheItem> records = new ArrayList<>();
        // Cleared first so ids collected by an earlier call are not passed to updateRecords a
        // second time.
        this.pendingIds.clear();
        // Four columns are requested, and each one is read back by name into id, payload,
        // encrypted and failures below.
        Cursor cursor = ProviderHelper.query(getContext(), getTableName(), new String[]{decrypt_string.decrypt(new int[]{55319,126,115}), decrypt_string.decrypt(new int[]{16621,155,140,129,152,136}), decrypt_string.decrypt(new int[]{38132,145,154,151,134,141,132,128}), decrypt_string.decrypt(new int[]{22524,142,153,136,142,133})}, null, null, null, null, limitStr, dataSource);
        if (cursor != null) {
            try {
                // Fetched once per query and used only for rows whose flag column is 1.
                CacheMetadata cacheConfig = this.dataSource.getMetadata();
                while (cursor.moveToNext()) {
                    try {
                        String id = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{55319,126,115})));
                        String payload = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{16621,155,140,129,152,136})));
                        int encrypted = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{38132,145,154,151,134,141,132,128})));
                        int failures = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{22524,142,153,136,142,133})));
                        // Only the value 1 triggers decryption; any other value leaves the payload
                        // as stored.
                        if (encrypted == 1) {
                            payload = cacheConfig.decrypt(payload);
                        }
                        // An empty or null payload, whether stored that way or produced by
                        // decryption, records the row id for later removal and does not count
                        // toward records.
                        if (TextUtils.isEmpty(payload)) {
                            CacheLog.debug(decrypt_string.decrypt(new int[]{5479,11,8,0,56,20,15,8,16,56,22,18,2,21,30,71,93,71,17,6,11,18,2,71,14,20,71,9,18,11,11}), this.dataSource);
                            this.pendingIds.add(id);
                            continue;
                        }
                        // The size is checked before the add, so the list can reach 101 entries
                        // before this break fires. Once it fires, later rows are neither read nor
                        // collected into pendingIds.
                        if (records.size() > 100) {
                            break;
                        }
                        JSONObject entryJson = new JSONObject(payload);
                        // optString returns an empty string when the field is missing, and in that
                        // case the nested update is skipped.
                        String states = entryJson.optString(dataKey);
                        if (!TextUtils.isEmpty(states)) {
                            // Two fields are added to the nested object: the row's failure count
                            // and the current time in milliseconds. The object is then stored back
                            // as a string rather than as an object.
                            JSONObject sj = new JSONObject(states);
                            sj.put(decrypt_string.decrypt(new int[]{19931,169,190,175,169,162,132,184,180,174,181,175}), failures);
                            sj.put(decrypt_string.decrypt(new int[]{23195,255,249,196,233,255}), System.currentTimeMillis());
                            entryJson.put(dataKey, sj.toString());
                        }
                        // Keyed by the row id, so delete and markEntriesDeleted can later target
                        // the same row through getKey.
                        CacheEntry item = new CacheEntry(id, entryJson);
                        item.setPriority(this.getPriority());
                        item.setType(this.getType());
                        ReportUtils.logFrameInfo(entryJson, item, this.dataSource, failures);
                        records.add(item);
                    } catch (Throwable e) {
                        CacheLog.error(e.getMessage(), this.dataSource);
                    }
                }
            } finally {
                // Runs even if the loop throws. The cursor is closed before any further provider
                // writes, and exceptions here are swallowed so the collected records are still
                // returned.
                try {
                    cursor.close();
                    if (!this.pendingIds.isEmpty()) {
                        this.updateRecords(this.pendingIds);
                        this.pendingIds.clear();
                    }
                    // 5 is forwarded by trimEntries as deleteExpired's cacheType, and 604800000 ms
                    // equals 7 days (7 × 24 × 3600 × 1000). Nothing happens when records is empty.
                    if (mode == 2 || mode == 1) {
                        this.trimEntries(records, 5, 604800000L);
                    }
                } catch (Exception ignored) {

                }
            }
        }
        // Reached also when the cursor is null, in which case the count logged is 0.
        CacheLog.warn(decrypt_string.decrypt(new int[]{62616}) + getTableName() + decrypt_string.decrypt(new int[]{61902,238,191,187,171,188,183,238,170,172,238,175,173,186,187,175,162,162,183,238,189,167,180,171,238,244}) + records.size(), this.dataSource);
        return records;
    }

    @Override
    public List<CacheItem> queryEntriesByKey(String selection, int mode) {
        // The check can only pass if cacheRange is reassigned to null after construction. Otherwise
        // the range's maximum is used as the cacheType.
        if (this.cacheRange == null) {
            return new ArrayList<>();
        }
        return this.queryEntries(this.cacheRange.getMax(), selection, mode);
    }

    /**
     * Logs the count, runs the id statement through removeByUri, reports the count to Tracker
     * under DispatchController.Event.emptyValue(), and then calls the inherited removeByKeys with
     * the same ids. The provider's result string is returned.
     */
    protected String updateRecords(List<String> keys) {
        CacheLog.debug(decrypt_string.decrypt(new int[]{36772,244,229,224,232,240}), this.getTableName() + decrypt_string.decrypt(new int[]{44311,55,118,115,114,97,114,121,99,55,101,114,103,120,55,115,114,123,114,99,114,45,55}) + keys.size(), this.dataSource);
        // Ids are chunked 1000 per group, and first = true selects the first template and
        // delimiter pair.
        String sql = decrypt_string.decrypt(new int[]{4234,206,207,198,207,222,207,170,204,216,197,199,170}) + this.getTableName() + decrypt_string.decrypt(new int[]{48310,150,225,254,243,228,243,150}) + buildInClause(decrypt_string.decrypt(new int[]{9593,16,29}), keys, 1000, true);
        String result = ProviderHelper.removeByUri(getContext(), sql, this.dataSource);
        Tracker.track(DispatchController.Event.emptyValue(), keys.size(), this.dataSource);
        removeByKeys(keys);
        return result;
    }

    /**
     * A null or empty list returns a fixed message without touching the provider. Otherwise each
     * record's key is collected and its details logged, and the keys go through the same statement
     * path as updateRecords but without the Tracker call.
     */
    @Override
    public String delete(List<CacheItem> records) {
        if (records != null && records.size() != 0) {
            List<String> keys = new LinkedList<>();
            for (CacheItem cacheEntry : records) {
                keys.add(cacheEntry.getKey());
                ReportUtils.logEventDetail(cacheEntry, this.dataSource);
            }
            CacheLog.debug(decrypt_string.decrypt(new int[]{19877,245,228,225,233,241}), this.getTableName() + decrypt_string.decrypt(new int[]{60399,207,142,139,138,153,138,129,155,207,157,138,159,128,207,139,138,131,138,155,138,213,207}) + keys.size(), this.dataSource);
            String sql = decrypt_string.decrypt(new int[]{62788,0,1,8,1,16,1,100,2,22,11,9,100}) + this.getTableName() + decrypt_string.decrypt(new int[]{54594,98,21,10,7,16,7,98}) + buildInClause(decrypt_string.decrypt(new int[]{58418,91,86}), keys, 1000, true);
            String result = ProviderHelper.removeByUri(getContext(), sql, this.dataSource);
            removeByKeys(keys);
            return result;
        }
        return decrypt_string.decrypt(new int[]{35256,212,209,203,204,152,209,203,152,221,213,200,204,193});
    }

    /**
     * The cutoff is now minus threshold; for example, a now of 1,000,000,000,000 with the 7-day
     * threshold gives 999,395,200,000. The cutoff and cacheType are turned into string selection
     * arguments by concatenating them with a short fixed suffix.
     */
    private void deleteExpired(int cacheType, long threshold) {
        long cutoff = System.currentTimeMillis() - threshold;
        ProviderHelper.delete(getContext(), getTableName(), decrypt_string.decrypt(new int[]{2211,196,198,205,252,215,202,206,198,131,159,156,131,236,241,131,209,198,215,209,218,131,157,156}), new String[]{cutoff + decrypt_string.decrypt(new int[]{4086}), cacheType + decrypt_string.decrypt(new int[]{4086})}, this.dataSource);
    }

    /**
     * Does nothing for a null or empty list. markEntriesDeleted runs first, and any exception is
     * swallowed, so a failure there also skips deleteExpired.
     */
    public void trimEntries(List<CacheItem> records, int retentionCount, long cleanupInterval) {
        if (records != null && records.size() != 0) {
            try {
                this.markEntriesDeleted(records);
                this.deleteExpired(retentionCount, cleanupInterval);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Builds one statement from the table name, a fixed column fragment and an id condition over
     * every record key, and ignores removeByUri's result.
     */
    private void markEntriesDeleted(List<CacheItem> keys) {
        List<String> idList = new LinkedList<>();
        for (CacheItem cacheEntry : keys) {
            idList.add(cacheEntry.getKey());
        }
        String updateClause = decrypt_string.decrypt(new int[]{58503,210,215,195,198,211,194,167}) + this.getTableName() + decrypt_string.decrypt(new int[]{63838,126,13,27,10,126}) + decrypt_string.decrypt(new int[]{17286,244,227,242,244,255}) + decrypt_string.decrypt(new int[]{9948,252,225,252}) + decrypt_string.decrypt(new int[]{17286,244,227,242,244,255}) + decrypt_string.decrypt(new int[]{46256,155,129}) + decrypt_string.decrypt(new int[]{29771,107,28,3,14,25,14,107}) + buildInClause(decrypt_string.decrypt(new int[]{25556,189,176}), idList, 1000, true);
        ProviderHelper.removeByUri(getContext(), updateClause, this.dataSource);
    }

    /**
     * Static and free of instance state; it concatenates fixed fragments around tableName.
     */
    public static String buildSelectSql(String tableName) {
        return decrypt_string.decrypt(new int[]{21649,210,195,212,208,197,212,177,197,208,211,221,212,177,216,215,177,223,222,197,177,212,201,216,194,197,194,177}) + tableName + decrypt_string.decrypt(new int[]{11818,10,2,117,67,78,10,99,100,126,111,109,111,120,10,122,120,99,103,107,120,115,10,97,111,115,10,107,127,126,101,99,100,105,120,111,103,111,100,126,6}) + decrypt_string.decrypt(new int[]{39851,194,207}) + decrypt_string.decrypt(new int[]{30823,71,51,34,63,51,71,50,41,46,54,50,34,75}) + decrypt_string.decrypt(new int[]{24977,231,240,253,228,244}) + decrypt_string.decrypt(new int[]{15036,156,232,249,228,232,156,144}) + decrypt_string.decrypt(new int[]{19108,195,193,202,251,208,205,201,193}) + decrypt_string.decrypt(new int[]{29417,201,189,172,177,189,201,197,201}) + decrypt_string.decrypt(new int[]{4792,202,221,204,202,193}) + decrypt_string.decrypt(new int[]{24009,233,128,135,157,140,142,140,155,233,173,172,175,168,188,165,189,233,249,233,229,233}) + decrypt_string.decrypt(new int[]{54445,200,195,206,223,212,221,217}) + decrypt_string.decrypt(new int[]{19376,144,249,254,228,245,247,245,226,144,212,213,214,209,197,220,196,144,128}) + decrypt_string.decrypt(new int[]{9432,241});
    }

    /**
     * Static as well; tableName sits between a fixed prefix and fixed trailing fragments.
     */
    public static String buildUpdateSql(String tableName) {
        return decrypt_string.decrypt(new int[]{53514,75,70,94,79,88,42,94,75,72,70,79,42}) + tableName + decrypt_string.decrypt(new int[]{8128,224,129,132,132,224,131,143,140,149,141,142,224}) + decrypt_string.decrypt(new int[]{3124,81,90,87,70,77,68,64}) + decrypt_string.decrypt(new int[]{28723,19,122,125,103,118,116,118,97,19,87,86,85,82,70,95,71,19,3});
    }

    /**
     * Splits values into chunks of min(total, 1000) and joins them with delimiter; for example,
     * 2500 ids give chunks of 1000, 1000 and 500, so there are 3 groups. total must be positive
     * because the chunk size is used as a divisor. An empty list yields no chunks, and the
     * fallback text on the last line is returned.
     */
    private static String buildInClause(String col, List<?> values, int total, boolean first) {
        String template = first ? decrypt_string.decrypt(new int[]{10714,250,147,148,250}) : decrypt_string.decrypt(new int[]{25737,169,199,198,221,169,192,199,169});
        String delimiter = first ? decrypt_string.decrypt(new int[]{61542,70,41,52,70}) : decrypt_string.decrypt(new int[]{65125,69,36,43,33,69});
        int chunkSize = Math.min(total, 1000);
        // Ceiling division: a remainder adds one more chunk for the leftover values.
        int chunkCount = values.size() % chunkSize == 0 ? values.size() / chunkSize : values.size() / chunkSize + 1;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chunkCount; ++i) {
            int startIdx = i * chunkSize;
            List segment = values.subList(startIdx, Math.min(startIdx + chunkSize, values.size()));
            String ids = defaultIfEmpty(TextUtils.join(decrypt_string.decrypt(new int[]{21385,174,165,174}), segment), decrypt_string.decrypt(new int[]{26416}));
            if (i != 0) {
                builder.append(delimiter);
            }
            builder.append(col).append(template).append(decrypt_string.decrypt(new int[]{46199,95,80})).append(ids).append(decrypt_string.decrypt(new int[]{6836,147,157}));
        }
        return defaultIfEmpty(builder.toString(), col + template + decrypt_string.decrypt(new int[]{64592,120,119,119,121}));
    }

    /**
     * Treats both null and the empty string as empty.
     */
    private static String defaultIfEmpty(String str, String defaultValue) {
        return TextUtils.isEmpty(str) ? defaultValue : str;
    }
}
