/*
 * A table-backed cache built on DbCacheStore that takes its table name from cacheConfig and tags
 * its entries with type 1 and priority 3. Whether an item belongs here is decided by
 * ReportUtils.isOneThree. Two static helpers build statement text around a given table name; they
 * use no instance state.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.x.range.IntRange;
import com.common.decrypt_string;

public class ExtendedDbCache extends DbCacheStore {
    public ExtendedDbCache(Context context, IntRange intRange, CacheConfig dataSource) {
        super(context, intRange, dataSource);
    }

    @Override
    public String getTableName() {
        // getTables() must be non-null at this point; a null result throws NullPointerException.
        return this.cacheConfig.getTables().getTableName();
    }

    @Override
    public byte getType() {
        return 1;
    }

    @Override
    public byte getPriority() {
        return 3;
    }

    @Override
    public boolean accept(CacheItem cacheItem) {
        // The check is left entirely to ReportUtils.isOneThree.
        return ReportUtils.isOneThree(cacheItem);
    }

    /**
     * Concatenates fixed fragments in order, inserting tableName as given after the first one;
     * nothing is executed here.
     */
    public static String buildCreateTableSql(String tableName) {
        StringBuilder tblBuilder = new StringBuilder();
        tblBuilder.append(decrypt_string.decrypt(new int[]{49352,139,154,141,137,156,141,232,156,137,138,132,141,232,129,142,232,134,135,156,232,141,144,129,155,156,155,232}))
                .append(tableName)
                .append(decrypt_string.decrypt(new int[]{1676,172,164,211,229,232,172,197,194,216,201,203,201,222,172,220,222,197,193,205,222,213,172,199,201,213,172,205,217,216,195,197,194,207,222,201,193,201,194,216,160}))
                .append(decrypt_string.decrypt(new int[]{29219,74,71}))
                .append(decrypt_string.decrypt(new int[]{64684,140,248,233,244,248,140,249,226,229,253,249,233,128}))
                .append(decrypt_string.decrypt(new int[]{39210,92,75,70,95,79}))
                .append(decrypt_string.decrypt(new int[]{26043,155,239,254,227,239,155,151}))
                .append(decrypt_string.decrypt(new int[]{1231,168,170,161,144,187,166,162,170}))
                .append(decrypt_string.decrypt(new int[]{24971,171,223,206,211,223,171,167,171}))
                .append(decrypt_string.decrypt(new int[]{15989,7,16,1,7,12}))
                .append(decrypt_string.decrypt(new int[]{34029,205,164,163,185,168,170,168,191,205,137,136,139,140,152,129,153,205,221,205,193,205}))
                .append(decrypt_string.decrypt(new int[]{9293,40,35,46,63,52,61,57}))
                .append(decrypt_string.decrypt(new int[]{46631,7,110,105,115,98,96,98,117,7,67,66,65,70,82,75,83,7,23}))
                .append(decrypt_string.decrypt(new int[]{9168,249}));
        return tblBuilder.toString();
    }

    /**
     * Same approach: tableName goes between a fixed prefix and three fixed fragments, and the text
     * is returned without being run.
     */
    public static String buildDropTableSql(String tableName) {
        StringBuilder dropSql = new StringBuilder();
        dropSql.append(decrypt_string.decrypt(new int[]{19695,174,163,187,170,189,207,187,174,173,163,170,207}))
                .append(tableName)
                .append(decrypt_string.decrypt(new int[]{55841,1,96,101,101,1,98,110,109,116,108,111,1}))
                .append(decrypt_string.decrypt(new int[]{44687,234,225,236,253,246,255,251}))
                .append(decrypt_string.decrypt(new int[]{61948,220,181,178,168,185,187,185,174,220,152,153,154,157,137,144,136,220,204}));
        return dropSql.toString();
    }
}
