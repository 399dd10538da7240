/*
 * Reads, deletes and trims cached report entries in a table whose name comes from the CacheConfig,
 * with every database call going through ProviderHelper and the Context. queryEntries reads a
 * bounded number of rows, decrypts the rows flagged for it, and wraps each parsed value in a
 * CacheEntry stamped with this store's type 1 and priority 2. Keys whose value is empty go into
 * the shared staleKeys list and are removed afterwards. For query types 1 and 2 it then calls
 * trimCache. delete, recordStaleKeys and applyStatementToItems all build key conditions with
 * buildBatchedClause and send the statement to ProviderHelper.removeByUri.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.cache.impl.dispatch.CacheLimits;
import com.bytedance.sdk.component.cache.impl.dispatch.DispatchController;
import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.cache.log.Tracker;
import com.bytedance.sdk.component.x.cache.CacheEntry;
import com.bytedance.sdk.component.x.range.IntRange;
import com.bytedance.sdk.component.request.provider.ProviderHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 缓存表db的实现。
 */
public class DbCacheStore extends BaseDbCache {

    /**
     * The constructor falls back to IntRange.defaults() when no range is given, so this field is
     * non-null after construction; queryEntriesByKey reads its maximum.
     */
    private IntRange requestParams;
    protected CacheConfig cacheConfig;
    /**
     * Instance state shared by queryEntries and recordStaleKeys: it is filled while rows are read
     * and emptied at the start of each query and after each flush.
     */
    protected List<String> staleKeys = new ArrayList<>();


    public DbCacheStore(Context ctx, IntRange req, CacheConfig config) {
        // The superclass receives the same fallback range as the field below, so both hold the
        // same kind of non-null value.
        super(ctx, config, req != null ? req : IntRange.defaults());
        this.requestParams = req;
        this.cacheConfig = config;
        // 如果request为空，则使用默认值
        if (req == null) {
            this.requestParams = IntRange.defaults();
        }
    }


    /**
     * Constant written into every CacheEntry that queryEntries builds.
     */
    public byte getType() {
        return 1;
    }

    /**
     * Constant priority written into every CacheEntry that queryEntries builds.
     */
    public byte getPriority() {
        return 2;
    }

    @Override
    public boolean accept(CacheItem cacheItem) {
        // Acceptance is decided entirely by ReportUtils.isOneTwo; this store adds no checks of its
        // own.
        return ReportUtils.isOneTwo(cacheItem);
    }

    @Override
    public String getTableName() {
        // Every query, delete and trim in this class targets this config-supplied table name.
        return cacheConfig.getTables().getValueColumn();
    }

    @Override
    public List<CacheItem> queryEntries(int cnt, String sk, int type) {

        // The limit is clamped to the range 1 to 100. For example, 0 becomes 1, 250 becomes 100,
        // and 40 stays 40.
        long limit = CacheLimits.getQueryLimit(cnt, getContext(), cacheConfig);
        if (limit <= 0) {
            limit = 1;
        } else if (limit > 100) {
            limit = 100;
        }
        // The clamped limit is appended to the caller's string sk, and the result goes in as the
        // last string argument of ProviderHelper.query.
        String wn = sk + com.common.decrypt_string.decrypt(new int[]{17377,193,165,164,178,162,193,141,136,140,136,149,193}) + limit;

        // 执行查询
        List<CacheItem> items = new ArrayList<>();

        Cursor c = null;
        // Clearing here keeps keys left from an earlier call out of this call's flush.
        staleKeys.clear();
        try {
            String ck = com.common.decrypt_string.decrypt(new int[]{53220,141,128});
            String cv = com.common.decrypt_string.decrypt(new int[]{2586,108,123,118,111,127});
            String cng = com.common.decrypt_string.decrypt(new int[]{41517,72,67,78,95,84,93,89});
            // The three projected names are the same strings used below with getColumnIndex, so
            // the projection and the reads must stay in step.
            c = ProviderHelper.query(
                    getContext(),
                    getTableName(),
                    new String[]{ck, cv,cng},
                    null,
                    null,
                    null, null, wn, cacheConfig
            );

            if (null != c) {
                while (c.moveToNext()) {
                    try {
                        String k = c.getString(c.getColumnIndex(ck));
                        String v = c.getString(c.getColumnIndex(cv));
                        int isEnc = c.getInt(c.getColumnIndex(cng));
                        // Only a flag of exactly 1 sends the value through the metadata decrypt.
                        // Any other flag value leaves the stored text as it is.
                        if (isEnc == 1){
                            // 对v进行解密
                            v = cacheConfig.getMetadata().decrypt(v);
                        }

                        // A value that is empty, including after decryption, marks its key as
                        // stale. Such a row is never returned.
                        if (TextUtils.isEmpty(v)) {
                            staleKeys.add(k);
                            continue;
                        }

                        // The size check runs before the add, so the list can reach 101 entries:
                        // at size 100 one more is added, and the next row stops the loop.
                        if (items.size() > 100) {
                            break;
                        }

                        // If this JSON parse throws, the catch below drops the row quietly. Unlike
                        // an empty value, the key is not recorded as stale.
                        JSONObject json = new JSONObject(v);

                        CacheEntry item = new CacheEntry(k, json);
                        item.setPriority(getPriority());
                        item.setType(getType());
                        items.add(item);
                    } catch (Throwable e) {
                        // 跳过无法解析的记录
                    }
                }
            }
        } finally {
            // Cleanup runs only when a cursor was obtained, and any exception here is swallowed so
            // the collected items are still returned.
            try {
                if (c != null) {
                    c.close();
                    if (!staleKeys.isEmpty()) {
                        recordStaleKeys(staleKeys);
                        staleKeys.clear();
                    }
                    // Only query types 1 and 2 trim; they call trimCache with type 5 and an age of
                    // 604800000 ms, which is seven days. Other types leave the rows in place.
                    if (type == 2 || type == 1){
                        // 删除已读取的数据以及7天前的历史数据
                        trimCache(items, 5,604800000L);
                    }

                }
            } catch (Exception e) {

            }
        }

        return items;
    }

    /**
     * Logs how many stale keys there are, removes their rows through the provider in batches of up
     * to 1000 keys, tracks an emptyValue event with the count, and finally calls removeByKeys with
     * the same list.
     */
    protected void recordStaleKeys(List<String> keys) {
        String _tag = getTableName();
        String detail = _tag+com.common.decrypt_string.decrypt(new int[]{47952,112,35,36,49,36,35,112,34,53,32,63,112,52,53,60,53,36,53,106,112}) + keys.size();
        CacheLog.debug(com.common.decrypt_string.decrypt(new int[]{30053,53,36,33,41,49}), detail, cacheConfig);

        // build sql
        String sql = com.common.decrypt_string.decrypt(new int[]{37799,227,226,235,226,243,226,135,225,245,232,234,135}) + getTableName()
                + com.common.decrypt_string.decrypt(new int[]{45816,216,175,176,189,170,189,216}) + buildBatchedClause(com.common.decrypt_string.decrypt(new int[]{54041,112,125}), keys, 1000, true);
        ProviderHelper.removeByUri(getContext(), sql, cacheConfig);
        // 上报
        Tracker.track(DispatchController.Event.emptyValue(), keys.size(), cacheConfig);
        removeByKeys(keys);
    }


    @Override
    public List<CacheItem> queryEntriesByKey(String k, int cnt) {
        if (this.requestParams == null) {
            return new ArrayList<>();
        }
        // The range maximum is passed as queryEntries' count, and this method's cnt becomes
        // queryEntries' type, so only a cnt of 1 or 2 trims after reading.
        int type = this.requestParams.getMax();

        return queryEntries(type, k, cnt);
    }

    @Override
    public String delete(List<CacheItem> items) {
        // A null or empty list returns a fixed decoded message and never reaches the provider.
        if (items == null || items.size() == 0) {
            return com.common.decrypt_string.decrypt(new int[]{12383,51,54,44,43,127,54,44,127,58,50,47,43,38});
        }

        List<String> kl = new LinkedList<>();
        // Each item is logged through ReportUtils before its key is queued for deletion.
        for (CacheItem vi : items) {
            kl.add(vi.getKey());
            ReportUtils.logEventDetail(vi,cacheConfig);
        }

        String _tag = getTableName();
        String detail = _tag+com.common.decrypt_string.decrypt(new int[]{49860,228,183,176,165,176,183,228,182,161,180,171,228,160,161,168,161,176,161,254,228}) + kl.size();
        CacheLog.debug(com.common.decrypt_string.decrypt(new int[]{45942,38,55,50,58,34}), detail, cacheConfig);

        String sql = com.common.decrypt_string.decrypt(new int[]{63922,246,247,254,247,230,247,146,244,224,253,255,146}) + getTableName() + com.common.decrypt_string.decrypt(new int[]{42602,74,61,34,47,56,47,74})
                + buildBatchedClause(com.common.decrypt_string.decrypt(new int[]{47298,171,166}), kl, 1000, true);
        // The provider's return value is passed back to the caller unchanged.
        String result = ProviderHelper.removeByUri(getContext(), sql, cacheConfig);

        // In-memory cleanup by key happens only after the provider removal call has returned.
        removeByKeys(kl);

        return result;
    }


    /**
     * Static; it joins fixed fragments around the given table name and reads no instance state.
     */
    public static String composeSql(String table) {
        StringBuilder query = new StringBuilder(com.common.decrypt_string.decrypt(new int[]{32642,193,208,199,195,214,199,162,214,195,192,206,199,162,203,196,162,204,205,214,162,199,218,203,209,214,209,162}))
                .append(table)
                .append(com.common.decrypt_string.decrypt(new int[]{57782,150,158,233,223,210,150,255,248,226,243,241,243,228,150,230,228,255,251,247,228,239,150,253,243,239,150,247,227,226,249,255,248,245,228,243,251,243,248,226,154}));
        query.append(com.common.decrypt_string.decrypt(new int[]{35133,84,89}));
        query.append(com.common.decrypt_string.decrypt(new int[]{13222,134,242,227,254,242,134,243,232,239,247,243,227,138}));
        query.append(com.common.decrypt_string.decrypt(new int[]{34911,41,62,51,42,58})).append(com.common.decrypt_string.decrypt(new int[]{348,124,8,25,4,8,124,112}));
        query.append(com.common.decrypt_string.decrypt(new int[]{28396,139,137,130,179,152,133,129,137}));
        query.append(com.common.decrypt_string.decrypt(new int[]{62707,211,167,182,171,167,211,223,211}));

        query.append(com.common.decrypt_string.decrypt(new int[]{6222,60,43,58,60,55}));

        query.append(com.common.decrypt_string.decrypt(new int[]{30017,97,8,15,21,4,6,4,19,97,37,36,39,32,52,45,53,97,113,97,109,97}));
        query.append(com.common.decrypt_string.decrypt(new int[]{1510,131,136,133,148,159,150,146}));
        query.append(com.common.decrypt_string.decrypt(new int[]{31210,202,163,164,190,175,173,175,184,202,142,143,140,139,159,134,158,202,218}));
        query.append(com.common.decrypt_string.decrypt(new int[]{54300,53}));

        return query.toString();
    }

    public static String composeExtraSql(String name) {
        // Static; it builds a statement from the given name followed by fixed fragments.
        StringBuilder indexBuilder = new StringBuilder(com.common.decrypt_string.decrypt(new int[]{38896,177,188,164,181,162,208,164,177,178,188,181,208}));
        indexBuilder.append(name)
                .append(com.common.decrypt_string.decrypt(new int[]{9692,252,157,152,152,252,159,147,144,137,145,146,252}))
                .append(com.common.decrypt_string.decrypt(new int[]{59154,119,124,113,96,107,98,102}))
                .append(com.common.decrypt_string.decrypt(new int[]{18859,139,226,229,255,238,236,238,249,139,207,206,205,202,222,199,223,139,155}));

        return indexBuilder.toString();
    }


    /**
     * 删除过期数据。
     */
    private void deleteExpired(int type,long ac) {
        // The cutoff is the current time minus ac. With ac at 604800000, it falls exactly one week
        // before now. The cutoff and type are each turned into strings by appending a decoded
        // suffix before they are passed as selection arguments.
        long overTime = System.currentTimeMillis() - ac;
        ProviderHelper.delete(
                getContext(),
                getTableName(),
                com.common.decrypt_string.decrypt(new int[]{47968,7,5,14,63,20,9,13,5,64,92,95,64,47,50,64,18,5,20,18,25,64,94,95}),
                new String[]{overTime + com.common.decrypt_string.decrypt(new int[]{6307}), type + com.common.decrypt_string.decrypt(new int[]{6307})}, cacheConfig
        );
    }

    public void trimCache(List<CacheItem> items, int type,long ac) {
        try {
            // A null or empty list skips both steps, so deleteExpired does not run when nothing
            // was read. When it does run, the read rows are handled first, then the old ones, and
            // exceptions from either step are ignored.
            if (items != null && items.size() != 0) {
                applyStatementToItems(items);

                deleteExpired(type,ac);

            }
        } catch (Exception e) {

        }
    }


    private void applyStatementToItems(List<CacheItem> items) {
        // Collects the key of every item so the statement below can target exactly the rows just
        // returned.
        List<String> idList = new LinkedList<>();
        for (CacheItem vi : items) {
            idList.add(vi.getKey());
        }

        String sql_tag = com.common.decrypt_string.decrypt(new int[]{44494,155,158,138,143,154,139,238});
        String name_tag = getTableName();
        String sql = sql_tag+name_tag + com.common.decrypt_string.decrypt(new int[]{48169,9,122,108,125,9}) + com.common.decrypt_string.decrypt(new int[]{27494,20,3,18,20,31})
                + com.common.decrypt_string.decrypt(new int[]{27342,238,243,238}) + com.common.decrypt_string.decrypt(new int[]{27494,20,3,18,20,31}) + com.common.decrypt_string.decrypt(new int[]{3236,143,149}) + com.common.decrypt_string.decrypt(new int[]{6090,234,157,130,143,152,143,234})+
                buildBatchedClause(com.common.decrypt_string.decrypt(new int[]{62491,114,127}), idList, 1000, true);

        // The return value of removeByUri is not used here.
        ProviderHelper.removeByUri(getContext(), sql, cacheConfig);
    }

    // 按批次拼接条件，每批最多1000个值
    private static String buildBatchedClause(String fieldName, List<?> fieldValues, int batchSize, boolean positive) {
        // The connector and separator depend on positive; every caller in this class passes true.
        String connector = positive ? com.common.decrypt_string.decrypt(new int[]{40385,225,136,143,225}) : com.common.decrypt_string.decrypt(new int[]{41255,7,105,104,115,7,110,105,7});
        String batchSeparator = positive ? com.common.decrypt_string.decrypt(new int[]{24378,26,117,104,26}) : com.common.decrypt_string.decrypt(new int[]{49814,182,215,216,210,182});

        // Requests larger than 1000 are capped, so no batch exceeds 1000 values.
        int actualBatchSize = Math.min(batchSize, 1000);
        int listSize = fieldValues.size();

        // Ceiling division. For example, 2500 values with a batch size of 1000 give 3 batches of
        // 1000, 1000 and 500. 0 values give 0 batches.
        int batchCount = listSize % actualBatchSize == 0 ? listSize / actualBatchSize : listSize / actualBatchSize + 1;

        StringBuilder result = new StringBuilder();
        for (int batch = 0; batch < batchCount; batch++) {
            int start = batch * actualBatchSize;
            int end = Math.min(start + actualBatchSize, listSize);
            List<?> batchValues = fieldValues.subList(start, end);

            // If joining yields an empty string, a decoded single-element default is used in its
            // place.
            String joinedValues = orDefault(TextUtils.join(com.common.decrypt_string.decrypt(new int[]{43394,165,174,165}), batchValues), com.common.decrypt_string.decrypt(new int[]{22379}));
            // The separator goes only between batches, never before the first one.
            if (batch != 0) {
                result.append(batchSeparator);
            }

            result.append(fieldName)
                    .append(connector)
                    .append(com.common.decrypt_string.decrypt(new int[]{36144,24,23}))
                    .append(joinedValues)
                    .append(com.common.decrypt_string.decrypt(new int[]{64009,46,32}));
        }
        // An empty list produces no batches and an empty builder, so the fallback of fieldName,
        // connector and decoded text is returned.
        return orDefault(result.toString(), fieldName + connector + com.common.decrypt_string.decrypt(new int[]{51785,97,110,110,96}));
    }

    private static String orDefault(String value, String defaultValue) {
        // Null and empty strings both fall back to the default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

}
