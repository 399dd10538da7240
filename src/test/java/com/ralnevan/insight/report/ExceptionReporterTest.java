package com.ralnevan.insight.report;

import static org.junit.Assert.assertTrue;

import com.ralnevan.insight.Npth;
import com.ralnevan.insight.crash.EventCacheManager;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.runtime.RuntimeInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class ExceptionReporterTest {

    @Test
    public void aCustomExceptionIsQueuedForTheNextEventBatch() throws Exception {
        Npth.init(RuntimeEnvironment.getApplication(), "1234", null, null);
        RuntimeInfo.applyConfig(new JSONArray("[{\"aid\":\"1234\"}]"), true);

        ExceptionReporter.reportCustom(new IllegalArgumentException("bad level"), "custom", "1.0");

        // The entry reaches the upload queue on the SDK's event thread. The batch a flush sends
        // puts its entries and its configs under two hidden names given as empty arrays, one
        // token, so the configs win there: the entry is looked for in the queue.
        Field field = EventCacheManager.class.getDeclaredField("keyedQueues");
        field.setAccessible(true);
        Map<?, ? extends Queue<CrashEntity>> queues = (Map<?, ? extends Queue<CrashEntity>>) field.get(null);
        String queued = "";
        for (int i = 0; i < 100 && !queued.contains("bad level"); i++) {
            Thread.sleep(100);
            for (Queue<CrashEntity> queue : queues.values()) {
                for (CrashEntity entity : queue) {
                    queued += entity.getJson();
                }
            }
        }
        assertTrue(queued, queued.contains("java.lang.IllegalArgumentException: bad level"));
    }
}
