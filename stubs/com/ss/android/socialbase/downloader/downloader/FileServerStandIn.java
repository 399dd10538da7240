// Stands in for the file server an ad's APK and pictures are downloaded from (a CDN, not in the
// tree). It serves one file on 127.0.0.1 at a free port, under any name: a Range request gets 206
// with Content-Range, every answer carries an ETag; it records the Range and If-Match headers it
// was sent.
package com.ss.android.socialbase.downloader.downloader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileServerStandIn implements AutoCloseable {
    public static final String ETAG = "\"v1\"";

    final byte[] data;
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    public final List<String> ifMatch = new CopyOnWriteArrayList<>();
    /** How long the first answer is held back, so a caller can act while a download runs. */
    public volatile long firstDelayMs;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public FileServerStandIn(byte[] data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public String url() {
        return url("app.apk");
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    private void handle(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ranges.add(String.valueOf(range));
        ifMatch.add(String.valueOf(ex.getRequestHeaders().getFirst("If-Match")));
        if (ranges.size() == 1 && firstDelayMs > 0) {
            try {
                Thread.sleep(firstDelayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        int from = 0;
        int to = data.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split("-", -1);
            from = Integer.parseInt(p[0].trim());
            if (p.length > 1 && !p[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(p[1].trim()));
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("ETag", ETAG);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int len = to - from + 1;
        ex.sendResponseHeaders(range != null ? 206 : 200, len);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data, from, len);
        } catch (IOException ignored) {
            // The client may stop reading.
        }
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }
}
