/*
 * Empties the shared StatReporter queue, reports one exception through CrashHandler, then drains
 * the queue again and inspects the single JSON record it produced.
 */
package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.StatReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A caught exception goes to the stats queue as event 9730000 with its message and trace. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void reportedExceptionIsQueuedWithMessageAndTrace() {
        // Draining first throws away records left by earlier tests in the same JVM, so the size
        // check below counts only this report.
        StatReporter.drain();
        CrashHandler.reportException(new IllegalStateException("boom"));

        List<JSONObject> queued = StatReporter.drain();
        assertEquals(1, queued.size());
        JSONObject record = queued.get(0);
        assertEquals(9730000, record.optInt(decrypt_string.decrypt(new int[]{35978, 239, 227, 238})));
        // A missing key would also read as 0, so the default of -1 distinguishes a stored zero
        // from an absent key.
        assertEquals(0, record.optInt(decrypt_string.decrypt(new int[]{5914, 127, 104, 121}), -1));
        JSONObject ext = record.optJSONObject(decrypt_string.decrypt(new int[]{44622, 43, 54, 58, 60, 47}));
        assertEquals("boom", ext.optString(decrypt_string.decrypt(new int[]{64870, 2, 7, 18, 7})));
        assertTrue(ext.optString(decrypt_string.decrypt(new int[]{56658, 63, 33, 53})).contains("IllegalStateException: boom"));
    }
}
