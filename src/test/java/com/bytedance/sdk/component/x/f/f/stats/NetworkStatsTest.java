package com.bytedance.sdk.component.x.f.f.stats;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.component.eventlog.api.EventLogConfig;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Network stats: durations and sends are averaged per request and per send in the snapshot, and reset clears them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatsTest {
    // The snapshot keys are hidden; these are the tokens the stand-in gives.
    private static final String AVG_DURATION = decrypt_string.decrypt(new int[]{26967, 52, 37, 50, 54, 35, 50, 8, 36, 54, 33, 50, 8, 52, 56, 36, 35, 8, 35, 36, 8, 54, 33, 48});
    private static final String COUNT = decrypt_string.decrypt(new int[]{32443, 200, 218, 205, 222, 228, 200, 206, 216, 216, 222, 200, 200, 228, 216, 212, 206, 213, 207});
    private static final String AVG_WAIT = decrypt_string.decrypt(new int[]{44400, 3, 17, 6, 21, 47, 5, 0, 28, 31, 17, 20, 47, 19, 31, 3, 4, 47, 4, 3, 47, 17, 6, 23});
    private static final String MAX_BYTES = decrypt_string.decrypt(new int[]{44435, 224, 231, 252, 227, 204, 240, 252, 230, 253, 231, 224});

    @Test
    public void snapshotAveragesTheCountersAndResetClearsThem() throws Exception {
        NetworkStats stats = new NetworkStats();
        stats.recordDuration(100);
        stats.recordDuration(201);
        stats.getSumWaitTime().addAndGet(50);
        stats.getSendCount().addAndGet(4);
        stats.getMaxBytes().set(7);
        EventLogConfig config = new EventLogConfig.Builder().setName("q").setContext(RuntimeEnvironment.getApplication()).build();

        JSONObject json = stats.toJson(9, config);
        assertEquals(150.5, json.getDouble(AVG_DURATION), 0.001);
        assertEquals(2, json.getLong(COUNT));
        assertEquals(12.5, json.getDouble(AVG_WAIT), 0.001);
        assertEquals(7, json.getLong(MAX_BYTES));

        stats.reset();
        JSONObject empty = stats.toJson(0, config);
        assertEquals(0.0, empty.getDouble(AVG_DURATION), 0.0);
        assertEquals(0, empty.getLong(COUNT));
    }
}
