/*
 * Starts a local JDK HttpServer on a free port that stores each request body and answers 200 with
 * a small JSON body. It then sends one report through ReportTaskClient and checks that the
 * callback got a SmartResponse with code 200 and that the server saw the event. The answer comes
 * asynchronously, so the test sleeps and idles the main looper until it arrives.
 */
package com.valtevio.smarttask.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valtevio.smarttask.base.ISmartCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The report client posts the report to its server and hands back the answer. */
@RunWith(RobolectricTestRunner.class)
public class ReportTaskClientTest {

    /**
     * A new server is started before each test and stopped after it.
     */
    private HttpServer server;
    /**
     * Filled on the server's handler thread and read by the test once the answer has come back.
     */
    private final List<String> bodies = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":0,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The content length is taken from the answer's bytes and sent before the body;
            // closing the stream in try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void reportIsPostedAndTheAnswerCarriesTheHttpCode() throws Exception {
        // The /report/ path falls under the root context, so the one handler receives it.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report/";
        final List<SmartResponse> answers = new ArrayList<>();
        ReportTaskClient.getInstance(false, url).doReport(new HashMap<String, String>(), "{\"event\":\"start\"}",
                new ISmartCallback<SmartResponse>() {
                    @Override
                    public void onSucceed(SmartResponse result) {
                        answers.add(result);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // null stands for a failure, so the wait loop ends whether the call
                        // succeeds or fails.
                        answers.add(null);
                    }
                });
        // Waits at most 200 × 25 ms = 5 s, stopping at the first answer.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers.size());
        // The expected 200 is the HTTP status; the code field inside the JSON body is 0.
        assertEquals(200, answers.get(0).getCode());
        assertTrue(bodies.get(0).contains("start"));
    }
}
