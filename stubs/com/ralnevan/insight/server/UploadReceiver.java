// Stand-in for the upload servers of the crash and log SDKs (com.ralnevan crash and ANR uploads,
// com.efs logs) and for the servers the game points the channel SDK's report, sign check and JSON
// posts at, which are not here: an HTTP server on 127.0.0.1 that prints each request it gets and
// answers 200 with an empty JSON object.
package com.ralnevan.insight.server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public final class UploadReceiver {
    private static HttpServer server;

    private UploadReceiver() {
    }

    /** The receiver's address (http://127.0.0.1:PORT), started on the first call. */
    public static synchronized String url() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                System.out.println("[receiver] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                        + " " + body.size() + " bytes: " + printable(body.toByteArray()));
                byte[] reply = "{}".getBytes();
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The body's text with other bytes as '.', cut at 600 characters. */
    private static String printable(byte[] body) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < body.length && text.length() < 600; i++) {
            int c = body[i] & 0xff;
            text.append(c >= 32 && c < 127 ? (char) c : c == '\n' ? ' ' : '.');
        }
        return body.length > 600 ? text + "..." : text.toString();
    }
}
