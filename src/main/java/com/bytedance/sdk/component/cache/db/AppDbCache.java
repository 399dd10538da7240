/*
 * Specializes EventDbCache for one category of cache items: it accepts only entries that
 * ReportUtils.isZeroOne approves, reports type 0 and priority 1, and takes its table name from the
 * inherited dataSource. Two static helpers build SQL text for a table whose name the caller
 * supplies.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;

import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.x.range.IntRange;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.cache.api.EventDatabase;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.common.decrypt_string;

public class AppDbCache extends EventDbCache {

    public AppDbCache(Context context, IntRange dbSettings, CacheConfig config) {
        super(context, dbSettings, config);
    }

    @Override
    public String getTableName() {
        // The name is whatever getPrimaryKey returns on the getTables result; with no tables entry
        // the method returns null, so callers must cope with a null table name.
        EventDatabase entry = dataSource.getTables();
        if (entry != null) {
            return entry.getPrimaryKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean accept(CacheItem entry) {
        // Only items passing this check are handled by this cache; all others are left to other
        // caches.
        return ReportUtils.isZeroOne(entry);
    }

    @Override
    public byte getType() {
        return 0;
    }

    @Override
    public byte getPriority() {
        return 1;
    }

    public static String buildCreateSql(String tableName) {
        // Concatenates fixed fragments in order, with tableName inserted after the first; the name
        // enters the text unchanged, so it must already be a usable identifier.
        return decrypt_string.decrypt(new int[]{42722, 161, 176, 167, 163, 182, 167, 194, 182, 163, 160, 174, 167, 194, 171, 164, 194, 172, 173, 182, 194, 167, 186, 171, 177, 182, 177, 194}) +
                tableName + decrypt_string.decrypt(new int[]{38107, 251, 243, 132, 178, 191, 251, 146, 149, 143, 158, 156, 158, 137, 251, 139, 137, 146, 150, 154, 137, 130, 251, 144, 158, 130, 251, 154, 142, 143, 148, 146, 149, 152, 137, 158, 150, 158, 149, 143, 247}) +
                decrypt_string.decrypt(new int[]{11969, 168, 165}) + decrypt_string.decrypt(new int[]{60520, 72, 60, 45, 48, 60, 72, 61, 38, 33, 57, 61, 45, 68}) + decrypt_string.decrypt(new int[]{52813, 59, 44, 33, 56, 40}) +
                decrypt_string.decrypt(new int[]{5717, 117, 1, 16, 13, 1, 117, 121}) + decrypt_string.decrypt(new int[]{43015, 96, 98, 105, 88, 115, 110, 106, 98}) + decrypt_string.decrypt(new int[]{61258, 106, 30, 15, 18, 30, 106, 102, 106}) +
                decrypt_string.decrypt(new int[]{52285, 79, 88, 73, 79, 68}) + decrypt_string.decrypt(new int[]{10038, 22, 127, 120, 98, 115, 113, 115, 100, 22, 82, 83, 80, 87, 67, 90, 66, 22, 6, 22, 26, 22}) +
                decrypt_string.decrypt(new int[]{15851, 142, 133, 136, 153, 146, 155, 159}) + decrypt_string.decrypt(new int[]{16652, 44, 69, 66, 88, 73, 75, 73, 94, 44, 104, 105, 106, 109, 121, 96, 120, 44, 60}) + decrypt_string.decrypt(new int[]{34198, 191});

    }

    public static String buildQuerySql(String tableName) {
        // Same pattern as buildCreateSql, so the result depends only on tableName.
        return decrypt_string.decrypt(new int[]{56531, 146, 159, 135, 150, 129, 243, 135, 146, 145, 159, 150, 243}) +
                tableName + decrypt_string.decrypt(new int[]{21317, 101, 4, 1, 1, 101, 6, 10, 9, 16, 8, 11, 101}) +
                decrypt_string.decrypt(new int[]{10638, 235, 224, 237, 252, 247, 254, 250}) + decrypt_string.decrypt(new int[]{36904, 8, 97, 102, 124, 109, 111, 109, 122, 8, 76, 77, 78, 73, 93, 68, 92, 8, 24});
    }
}
