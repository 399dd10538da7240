/*
 * Starts a JDK HttpServer on a free loopback port that answers every request with "echo " plus the
 * request body, using status 500 for paths ending in /bad and 200 otherwise. Two posts through
 * OkHttpUtil.syncPost share one MiniNetResponse whose callbacks append to a list, so the list's
 * order shows which callback each post reached.
 */
package com.valtevio.ydtxcore.net.okhttp;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.valtevio.ydtxcore.net.MiniNetResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The core's JSON post gives the body on success and the failure on an error status. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {

    @Test
    public void postGivesTheBodyOrTheFailure() throws Exception {
        // Port 0 lets the system choose a free port, which is read back later through getAddress;
        // a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().endsWith("/bad") ? 500 : 200;
            byte[] answer = ("echo " + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            final List<String> heard = new ArrayList<>();
            MiniNetResponse response = new MiniNetResponse() {
                @Override
                public void onSuccess(String body) {
                    heard.add("ok:" + body);
                }

                @Override
                public void onFailure(String error) {
                    heard.add("failed");
                }
            };
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            OkHttpUtil.syncPost(base + "/good", "{\"a\":1}", null, response);
            OkHttpUtil.syncPost(base + "/bad", "{\"a\":2}", null, response);
            // The list is checked straight after the calls with no waiting, so both callbacks must
            // have run inside syncPost. The bad post adds only "failed", because onFailure does
            // not record its message.
            assertEquals(List.of("ok:echo {\"a\":1}", "failed"), heard);
        } finally {
            // stop(0) shuts the server at once without waiting for open exchanges.
            server.stop(0);
        }
    }
}
