package com.ralnevan.insight.event;

import static org.junit.Assert.assertTrue;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventRecordTest {

    @Test
    public void anEventIsSentWithItsName() throws Exception {
        ApmContext.setContext(RuntimeEnvironment.getApplication());
        try (LoopbackServer server = new LoopbackServer("{}")) {
            ApmContext.getConfig().setUploadUrl(server.url());

            EventRecord.report("level_up");

            String request = server.await("/crash");
            assertTrue(request, request.contains("\"level_up\""));
        }
    }
}
