/*
 * Implements CacheQuery by sending every read and write of cached ad records through
 * ProviderClient calls made with AppContext's context, so the class keeps no fields and all state
 * lives behind the provider. saveRecord trims the rows stored for a request key to the policy's
 * maximum before inserting. loadRecord and hasRecord bind the current time and a key into their
 * selections. The delete and update methods remove or change rows chosen by key, tag, request id
 * or time. Every table name, column name, selection and sort order is produced at run time by
 * decrypt_string.decrypt, and each selection's argument array must follow the order of its
 * placeholders.
 */
package com.bytedance.sdk.openadsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.provider.ProviderClient;
import com.common.decrypt_string;

public class MultiProcessAdStore implements CacheQuery {
    /**
     * Stores one record under requestKey and first evicts at most one existing row when the stored
     * count has reached policy.getMaxCount(). A max of zero or less makes the whole call a no-op,
     * so nothing is inserted. With a max of 3 and 3 rows stored, one row is deleted and the new
     * one inserted, leaving 3. With 2 stored, nothing is deleted and the count rises to 3.
     */
    @Override
    public void saveRecord(String requestKey, AdCache.CacheRecord record, boolean allow, long count, AdCache.CachePolicy policy) {
        if (policy.getMaxCount() <= 0) {
            return;
        }

        // 检查数据库
        Cursor cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{42098, 31, 23, 6, 19, 45, 17, 19, 17, 26, 23}), null, decrypt_string.decrypt(new int[]{43151, 253, 230, 251, 175, 178, 176}), new String[]{requestKey}, null, null, decrypt_string.decrypt(new int[]{15824, 179, 162, 181, 177, 164, 181, 143, 164, 185, 189, 181, 240, 145, 131, 147}));
        // When the provider returns no cursor, the eviction step is skipped but the insert below
        // still runs.
        if (cursor != null) {
            // once the limit is reached, the first row of the ordered result is removed
            if (policy.getMaxCount() > 0 && cursor.getCount() >= policy.getMaxCount()) {
                cursor.moveToFirst();
                // The id column read here is the same column that record.id is written to below.
                // The delete binds requestKey and this id, in that order, so only this one row
                // goes.
                final String unique_id = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{30837, 0, 0, 28, 17})));
                Logger.log(decrypt_string.decrypt(new int[]{43124, 38, 17, 3, 21, 6, 16, 50, 1, 24, 24, 56, 27, 21, 16, 57, 21, 26, 21, 19, 17, 6, 89, 48, 54}), decrypt_string.decrypt(new int[]{3977, 237, 235, 169, 169, 251, 236, 249, 229, 232, 234, 236, 179, 169}) + unique_id);
                ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{16725, 56, 48, 33, 52, 10, 54, 52, 54, 61, 48}), decrypt_string.decrypt(new int[]{3679, 45, 54, 43, 98, 96, 127, 30, 17, 27, 127, 42, 42, 54, 59, 98, 96}), new String[]{requestKey, unique_id});
            }
            // Closed before the insert so the cursor is released whether or not a row was evicted.
            cursor.close();
        }

        // Each record field and each policy value becomes one column value of the new row.
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{34476, 222, 197, 216}), requestKey);
        values.put(decrypt_string.decrypt(new int[]{30837, 0, 0, 28, 17}), record.id);
        values.put(decrypt_string.decrypt(new int[]{15541, 214, 199, 208, 212, 193, 208, 234, 193, 220, 216, 208}), record.createTime);
        values.put(decrypt_string.decrypt(new int[]{56593, 124, 116, 101, 112, 78, 117, 112, 101, 112}), record.data);
        values.put(decrypt_string.decrypt(new int[]{42772, 103, 117, 98, 113, 75, 98, 113, 102, 103, 125, 123, 122}), record.type);
        values.put(decrypt_string.decrypt(new int[]{31592, 13, 16, 24, 1, 26, 13, 55, 28, 1, 5, 13}), record.expireTime);

        values.put(decrypt_string.decrypt(new int[]{41612, 255, 224, 227, 248, 211, 248, 245, 252, 233}), policy.getTag());
        // The boolean allow is stored as the integer 1 or 0. count is stored as passed in.
        values.put(decrypt_string.decrypt(new int[]{21902, 231, 253, 209, 251, 253, 231, 224, 233}), allow ? 1 : 0);
        values.put(decrypt_string.decrypt(new int[]{38959, 95, 93, 70, 64, 93, 70, 91, 86}), count);

        Logger.log(decrypt_string.decrypt(new int[]{43124, 38, 17, 3, 21, 6, 16, 50, 1, 24, 24, 56, 27, 21, 16, 57, 21, 26, 21, 19, 17, 6, 89, 48, 54}), decrypt_string.decrypt(new int[]{61553, 21, 19, 81, 2, 16, 7, 20, 81, 75, 81}) + record.id);
        // The insert runs after the eviction step, so the new row can never be the one removed by
        // this same call.
        ProviderClient.insert(AppContext.getContext(), decrypt_string.decrypt(new int[]{16725, 56, 48, 33, 52, 10, 54, 52, 54, 61, 48}), values);
    }

    /**
     * Returns the first row matching limitKey under a time-bound selection, or null when the
     * provider gives no cursor or no rows. One of six queries runs: the order mode picks the sort
     * order and useExtraFilter picks whether a third argument is bound.
     */
    @Override
    public AdCache.CacheRecord loadRecord(String limitKey, AdCache.CachePolicy policy) {
        // Bound as the first selection argument, as a decimal string of milliseconds since the
        // epoch.
        long now = System.currentTimeMillis();

        Cursor cursor;
        switch (policy.getOrderMode()) {
            case PRIMARY:
                // With the extra filter the arguments are now, limitKey and the literal 6466, in
                // that order. Without it only now and limitKey are bound, so a selection's text
                // and its argument array must be changed together.
                if (policy.useExtraFilter()) {
                    cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{44938, 231, 239, 254, 235, 213, 233, 235, 233, 226, 239}), null, decrypt_string.decrypt(new int[]{11235, 134, 155, 147, 138, 145, 134, 188, 151, 138, 142, 134, 195, 221, 220, 195, 162, 173, 167, 195, 145, 138, 151, 195, 222, 220, 195, 162, 173, 167, 195, 144, 130, 149, 134, 188, 149, 134, 145, 144, 138, 140, 141, 195, 222, 220, 195, 162, 173, 167, 195, 138, 144, 188, 150, 144, 138, 141, 132, 195, 222, 195, 211}), new String[]{String.valueOf(now), limitKey, String.valueOf(6466)}, null, null, decrypt_string.decrypt(new int[]{6894, 141, 156, 139, 143, 154, 139, 177, 154, 135, 131, 139, 206, 170, 171, 189, 173}));
                } else {
                    cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{23734, 219, 211, 194, 215, 233, 213, 215, 213, 222, 211}), null, decrypt_string.decrypt(new int[]{34714, 255, 226, 234, 243, 232, 255, 197, 238, 243, 247, 255, 186, 164, 165, 186, 219, 212, 222, 186, 232, 243, 238, 186, 167, 165, 186, 219, 212, 222, 186, 243, 233, 197, 239, 233, 243, 244, 253, 186, 167, 186, 170}), new String[]{String.valueOf(now), limitKey}, null, null, decrypt_string.decrypt(new int[]{36819, 176, 161, 182, 178, 167, 182, 140, 167, 186, 190, 182, 243, 151, 150, 128, 144}));
                }
                break;
            // SECONDARY uses the same argument layout as PRIMARY but a different sort order, which
            // decides which matching row is read.
            case SECONDARY:
                if (policy.useExtraFilter()) {
                    cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{18286, 3, 11, 26, 15, 49, 13, 15, 13, 6, 11}), null, decrypt_string.decrypt(new int[]{17932, 105, 116, 124, 101, 126, 105, 83, 120, 101, 97, 105, 44, 50, 51, 44, 77, 66, 72, 44, 126, 101, 120, 44, 49, 51, 44, 77, 66, 72, 44, 127, 109, 122, 105, 83, 122, 105, 126, 127, 101, 99, 98, 44, 49, 51, 44, 77, 66, 72, 44, 101, 127, 83, 121, 127, 101, 98, 107, 44, 49, 44, 60}), new String[]{String.valueOf(now), limitKey, String.valueOf(6466)}, null, null, decrypt_string.decrypt(new int[]{22094, 62, 60, 39, 33, 60, 39, 58, 55, 110, 10, 11, 29, 13}));
                } else {
                    cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{37188, 41, 33, 48, 37, 27, 39, 37, 39, 44, 33}), null, decrypt_string.decrypt(new int[]{27803, 254, 227, 235, 242, 233, 254, 196, 239, 242, 246, 254, 187, 165, 164, 187, 218, 213, 223, 187, 233, 242, 239, 187, 166, 164, 187, 218, 213, 223, 187, 242, 232, 196, 238, 232, 242, 245, 252, 187, 166, 187, 171}), new String[]{String.valueOf(now), limitKey}, null, null, decrypt_string.decrypt(new int[]{65508, 148, 150, 141, 139, 150, 141, 144, 157, 196, 160, 161, 183, 167}));
                }
                break;
            // Any other order mode passes a null sort order and leaves row order to the provider,
            // so which matching row comes first is not fixed here.
            default:
                if (policy.useExtraFilter()) {
                    cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{21457, 188, 180, 165, 176, 142, 178, 176, 178, 185, 180}), null, decrypt_string.decrypt(new int[]{53522, 119, 106, 98, 123, 96, 119, 77, 102, 123, 127, 119, 50, 44, 45, 50, 83, 92, 86, 50, 96, 123, 102, 50, 47, 45, 50, 83, 92, 86, 50, 97, 115, 100, 119, 77, 100, 119, 96, 97, 123, 125, 124, 50, 47, 45, 50, 83, 92, 86, 50, 123, 97, 77, 103, 97, 123, 124, 117, 50, 47, 50, 34}), new String[]{String.valueOf(now), limitKey, String.valueOf(6466)}, null, null, null);
                } else {
                    cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{57079, 154, 146, 131, 150, 168, 148, 150, 148, 159, 146}), null, decrypt_string.decrypt(new int[]{6507, 14, 19, 27, 2, 25, 14, 52, 31, 2, 6, 14, 75, 85, 84, 75, 42, 37, 47, 75, 25, 2, 31, 75, 86, 84, 75, 42, 37, 47, 75, 2, 24, 52, 30, 24, 2, 5, 12, 75, 86, 75, 91}), new String[]{String.valueOf(now), limitKey}, null, null, null);
                }
        }

        AdCache.CacheRecord model = null;
        // The method returns before reaching close here, which needs nothing released because no
        // cursor exists.
        if (cursor == null) {
            return model;
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Only the first row is read. Its four column values are passed to the CacheRecord
            // constructor in exactly this order, so the constructor's parameter order must match.
            String unique_id = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{46005, 216, 208, 193, 212, 234, 209, 212, 193, 212})));
            long expire_time = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{24882, 81, 64, 87, 83, 70, 87, 109, 70, 91, 95, 87})));
            long current_request_count = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{6437, 64, 93, 85, 76, 87, 64, 122, 81, 76, 72, 64})));
            String r = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{6348, 185, 185, 165, 168})));
            Logger.log(decrypt_string.decrypt(new int[]{51073, 211, 228, 246, 224, 243, 229, 199, 244, 237, 237, 205, 238, 224, 229, 204, 224, 239, 224, 230, 228, 243, 172, 197, 195}), decrypt_string.decrypt(new int[]{62352, 244, 242, 176, 247, 245, 228, 170, 176}) + r);
            model = new AdCache.CacheRecord(unique_id, expire_time, current_request_count, r);
        }

        // Reached for both empty and non-empty results, so the cursor is closed on every path that
        // has one.
        cursor.close();
        return model;
    }

    /**
     * Removes every row bound to limitKey, whatever its time or flag values.
     */
    @Override
    public void deleteByKey(String limitKey) {
        ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{4143, 66, 74, 91, 78, 112, 76, 78, 76, 71, 74}), decrypt_string.decrypt(new int[]{26598, 148, 143, 146, 198, 219, 217}), new String[]{limitKey});
    }

    /**
     * Deletes by policy.getTag() alone, so rows saved under different request keys that share the
     * tag are removed together.
     */
    @Override
    public void deleteByRequest(AdCache.CachePolicy policy) {
        ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{8823, 26, 18, 3, 22, 40, 20, 22, 20, 31, 18}), decrypt_string.decrypt(new int[]{58436, 55, 40, 43, 48, 27, 48, 61, 52, 33, 100, 121, 123}), new String[]{policy.getTag()});
    }

    /**
     * Removes rows for limitKey that the selection checks against the current time. The
     * extra-filter variant binds limitKey, 6466 and now, and the other binds limitKey and now,
     * each in its selection's placeholder order.
     */
    @Override
    public void deleteStale(String limitKey, AdCache.CachePolicy policy) {
        long now = System.currentTimeMillis();
        if (policy.useExtraFilter()) {
            ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{59623, 138, 130, 147, 134, 184, 132, 134, 132, 143, 130}), decrypt_string.decrypt(new int[]{57298, 160, 187, 166, 242, 239, 237, 242, 147, 156, 150, 242, 250, 161, 179, 164, 183, 141, 164, 183, 160, 161, 187, 189, 188, 243, 239, 237, 242, 157, 128, 242, 183, 170, 162, 187, 160, 183, 141, 166, 187, 191, 183, 242, 238, 237, 251}), new String[]{limitKey, String.valueOf(6466), String.valueOf(now)});
        } else {
            ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{59623, 138, 130, 147, 134, 184, 132, 134, 132, 143, 130}), decrypt_string.decrypt(new int[]{50341, 215, 204, 209, 133, 152, 154, 133, 228, 235, 225, 133, 192, 221, 213, 204, 215, 192, 250, 209, 204, 200, 192, 133, 153, 154}), new String[]{limitKey, String.valueOf(now)});
        }
    }

    /**
     * Removes only rows matching both limitKey and requestId, bound in that order.
     */
    @Override
    public void deleteMatching(String limitKey, String requestId) {
        Logger.log(decrypt_string.decrypt(new int[]{28637, 143, 184, 170, 188, 175, 185, 155, 168, 177, 177, 145, 178, 188, 185, 144, 188, 179, 188, 186, 184, 175, 240, 153, 159}), decrypt_string.decrypt(new int[]{7284, 16, 22, 84, 6, 17, 25, 27, 2, 17, 84, 78, 84}) + requestId);
        ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{47902, 115, 123, 106, 127, 65, 125, 127, 125, 118, 123}), decrypt_string.decrypt(new int[]{58630, 116, 111, 114, 38, 59, 57, 38, 71, 72, 66, 38, 115, 115, 111, 98, 38, 59, 57}), new String[]{limitKey,requestId});
    }

    /**
     * Sets one column to 0 on every row for limitKey. The logged result is the number of rows the
     * provider reports as updated, which is 0 when no row has that key.
     */
    @Override
    public void resetCount(String limitKey) {
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{19990, 127, 101, 73, 99, 101, 127, 120, 113}), 0);
        int result = ProviderClient.update(AppContext.getContext(), decrypt_string.decrypt(new int[]{37264, 253, 245, 228, 241, 207, 243, 241, 243, 248, 245}), values, decrypt_string.decrypt(new int[]{9237, 103, 124, 97, 53, 40, 42}), new String[]{limitKey});
        Logger.log(decrypt_string.decrypt(new int[]{34892, 30, 41, 59, 45, 62, 40, 10, 57, 32, 32, 0, 35, 45, 40, 1, 45, 34, 45, 43, 41, 62, 97, 8, 14}), decrypt_string.decrypt(new int[]{5842, 182, 176, 242, 160, 183, 177, 189, 164, 183, 160, 171, 242, 177, 189, 167, 188, 166, 232}) + result);
    }

    /**
     * Writes state into one column of the rows matching limitKey and requestId. The value is put
     * as a Boolean, whereas saveRecord converts its allow flag to 1 or 0 before storing it.
     */
    @Override
    public void updateFlag(String limitKey, String requestId, boolean state) {
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{53299, 90, 64, 108, 70, 64, 90, 93, 84}), state);
        Logger.log(decrypt_string.decrypt(new int[]{49087, 237, 218, 200, 222, 205, 219, 249, 202, 211, 211, 243, 208, 222, 219, 242, 222, 209, 222, 216, 218, 205, 146, 251, 253}), decrypt_string.decrypt(new int[]{4181, 49, 55, 117, 38, 33, 52, 33, 32, 38, 117, 111, 117}) + state + decrypt_string.decrypt(new int[]{1795, 47, 35, 118, 118, 106, 103, 35, 57, 35}) + requestId);
        ProviderClient.update(AppContext.getContext(), decrypt_string.decrypt(new int[]{30051, 14, 6, 23, 2, 60, 0, 2, 0, 11, 6}), values, decrypt_string.decrypt(new int[]{60813, 255, 228, 249, 173, 176, 178, 173, 204, 195, 201, 173, 248, 248, 228, 233, 173, 176, 178}), new String[]{limitKey, requestId});
    }

    /**
     * Uses the same argument layout as loadRecord (now, limitKey and, with the extra filter, 6466)
     * but passes no sort order and reads no columns, so it only reports whether any row matches at
     * this instant.
     */
    @Override
    public boolean hasRecord(String limitKey, AdCache.CachePolicy policy) {
        long now = System.currentTimeMillis();
        Cursor cursor;
        if (policy.useExtraFilter()) {
            cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{10035, 94, 86, 71, 82, 108, 80, 82, 80, 91, 86}), null, decrypt_string.decrypt(new int[]{28132, 129, 156, 148, 141, 150, 129, 187, 144, 141, 137, 129, 196, 218, 219, 196, 165, 170, 160, 196, 150, 141, 144, 196, 217, 219, 196, 165, 170, 160, 196, 151, 133, 146, 129, 187, 146, 129, 150, 151, 141, 139, 138, 196, 217, 219, 196, 165, 170, 160, 196, 141, 151, 187, 145, 151, 141, 138, 131, 196, 217, 196, 212}), new String[]{String.valueOf(now), limitKey, String.valueOf(6466)}, null, null, null);
        } else {
            cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{63887, 226, 234, 251, 238, 208, 236, 238, 236, 231, 234}), null, decrypt_string.decrypt(new int[]{22130, 23, 10, 2, 27, 0, 23, 45, 6, 27, 31, 23, 82, 76, 77, 82, 51, 60, 54, 82, 0, 27, 6, 82, 79, 77, 82, 51, 60, 54, 82, 27, 1, 45, 7, 1, 27, 28, 21, 82, 79, 82, 66}), new String[]{String.valueOf(now), limitKey}, null, null, null);
        }
        boolean flag = false;
        if (cursor != null) {
            // True exactly when the provider returns a cursor with at least one row. A null cursor
            // leaves the result false.
            flag = (cursor.getCount() > 0);
            cursor.close();
        }
        return flag;
    }


}
