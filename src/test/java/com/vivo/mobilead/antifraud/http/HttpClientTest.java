package com.vivo.mobilead.antifraud.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpClientTest {

    @Test
    public void aFailedPostIsSentAgainWhileTriesRemainAndThenGivenUp() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The first post fails, every later one answers. The retry runs inside onFailure, so
            // the answer is recorded before the failure that led to it.
            boolean fail = hits.incrementAndGet() == 1;
            byte[] body = "{\"code\":1100}".getBytes("UTF-8");
            exchange.sendResponseHeaders(fail ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            final List<String> events = new ArrayList<>();
            HttpClient.Callback<Object> twoTries = new HttpClient.Callback<Object>(true, 2) {
                @Override
                public void onResponse(String responseBody) {
                    events.add("response " + responseBody);
                }

                @Override
                public boolean onFailure(String failedUrl, int errorCode) {
                    boolean givenUp = super.onFailure(failedUrl, errorCode);
                    events.add("failure " + errorCode + " " + givenUp);
                    return givenUp;
                }
            };
            new HttpClient().withParams(RequestParams.create("dev", "app", "key")).post("x".getBytes(), false, url, twoTries);
            assertEquals("[response {\"code\":1100}, failure 500 false]", events.toString());

            // With one try only, the failure is final at once.
            hits.set(0);
            events.clear();
            HttpClient.Callback<Object> oneTry = new HttpClient.Callback<Object>(true, 1) {
                @Override
                public void onResponse(String responseBody) {
                    events.add("response");
                }

                @Override
                public boolean onFailure(String failedUrl, int errorCode) {
                    boolean givenUp = super.onFailure(failedUrl, errorCode);
                    events.add("failure " + errorCode + " " + givenUp);
                    return givenUp;
                }
            };
            new HttpClient().post("x".getBytes(), false, url, oneTry);
            assertEquals("[failure 500 true]", events.toString());
        } finally {
            server.stop(0);
        }
    }
}
