/*
 * Initialises Npth against a LoopbackServer that answers "{}" and reports an event named level_up.
 * It then waits for the request on the /crash path and checks that the name appears in it as a
 * quoted JSON string.
 */
package com.ralnevan.insight.event;

import static org.junit.Assert.assertTrue;

import com.ralnevan.insight.LoopbackServer;
import com.ralnevan.insight.Npth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventRecordTest {

    @Test
    public void anEventIsSentWithItsName() throws Exception {
        try (LoopbackServer server = new LoopbackServer("{}")) {
            Npth.init(RuntimeEnvironment.getApplication(), "1234", server.url(), null);

            EventRecord.report("level_up");

            String request = server.await("/crash");
            assertTrue(request, request.contains("\"level_up\""));
        }
    }
}
