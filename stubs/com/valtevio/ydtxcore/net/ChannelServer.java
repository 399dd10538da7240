// Stand-in for the servers the game points the channel SDK's posts at (report, sign check, JSON
// posts), which are not here: an HTTP server on 127.0.0.1 that prints each request it gets and
// answers 200 with an empty JSON object.
package com.valtevio.ydtxcore.net;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public final class ChannelServer {
    private static HttpServer server;

    private ChannelServer() {
    }

    /** The server's address (http://127.0.0.1:PORT), started on the first call. */
    public static synchronized String url() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes());
                System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                        + " headers " + exchange.getRequestHeaders().entrySet() + " body " + body);
                byte[] reply = "{}".getBytes();
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
