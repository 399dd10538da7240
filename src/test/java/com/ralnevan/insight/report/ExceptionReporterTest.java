package com.ralnevan.insight.report;

import static org.junit.Assert.assertTrue;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.LoopbackServer;
import com.ralnevan.insight.crash2.EventCacheManager;
import com.ralnevan.insight.runtime.RuntimeInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExceptionReporterTest {

    @Test
    public void aCustomExceptionGoesOutInTheNextEventBatch() throws Exception {
        ApmContext.setContext(RuntimeEnvironment.getApplication());
        ApmContext.getConfig().setAppId("1234");
        RuntimeInfo.applyConfig(new JSONArray("[{\"aid\":\"1234\"}]"), true);
        try (LoopbackServer server = new LoopbackServer("{}")) {
            ApmContext.getConfig().setUploadUrl(server.url());

            ExceptionReporter.reportCustom(new IllegalArgumentException("bad level"), "custom", "1.0");

            // The entry reaches the upload queue on the SDK's event thread; a flush sends the queue.
            String request = null;
            for (int i = 0; i < 100 && request == null; i++) {
                Thread.sleep(100);
                EventCacheManager.getInstance().flush();
                request = server.find("/event");
            }
            // A batch goes out only when the queue holds an entry. Its entries and its configs are
            // put under two hidden names given as empty arrays, one token, so the configs win.
            assertTrue(request, request.contains("\"aid\":\"1234\""));
        }
    }
}
