package com.ralnevan.insight;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A server on 127.0.0.1 for the upload tests: keeps each request as "path body" and answers with
 * the reply and the status (200 unless set).
 */
public final class LoopbackServer implements AutoCloseable {
    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile int status = 200;

    public LoopbackServer(String reply) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            requests.add(exchange.getRequestURI().getPath() + " " + body.toString("ISO-8859-1"));
            byte[] bytes = reply.getBytes();
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The first request to the path, or null. */
    public String find(String path) {
        for (String request : requests) {
            if (request.startsWith(path + " ")) {
                return request;
            }
        }
        return null;
    }

    /** Waits up to 10 s for a request to the path. */
    public String await(String path) throws InterruptedException {
        for (int i = 0; i < 100 && find(path) == null; i++) {
            Thread.sleep(100);
        }
        return find(path);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
