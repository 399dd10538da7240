package com.qq.e.comm.plugin.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Device id record: a malformed record list gives nothing; otherwise a signed record of the last
 * listed type is made and kept for the process. (Its file copies need the hidden charset name,
 * so they are neither read nor written here.)
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdFileStoreTest {
    @Test
    public void createsSignedRecordOnceAndRejectsBadList() throws Exception {
        assertNull(DeviceIdFileStore.loadCache("not a list"));
        String typeKey = decrypt_string.decrypt(new int[]{50001, 39});
        String valueKey = decrypt_string.decrypt(new int[]{15062, 165});
        String list = new JSONArray()
                .put(new JSONObject().put(typeKey, 1).put(valueKey, "a"))
                .put(new JSONObject().put(typeKey, 7).put(valueKey, "b")).toString();
        JSONObject record = DeviceIdFileStore.loadCache(list);
        assertEquals(7, record.getInt(decrypt_string.decrypt(new int[]{51543, 33})));
        assertEquals(32, record.getString(decrypt_string.decrypt(new int[]{54428, 241})).length());
        assertSame(record, DeviceIdFileStore.loadCache(list));
    }
}
