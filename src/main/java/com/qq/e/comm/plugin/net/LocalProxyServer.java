/*
 * Runs a local socket server that sits between media playback URLs and a per-URL cache.
 * startServer decides from global and plugin settings whether the proxy is enabled. If it is, it
 * binds an ephemeral port, publishes it to ProxyEndpoint, starts an accept thread and creates a
 * ProxyHandler. Each accepted socket is handled on ThreadPools.ioExecutor: the request header is
 * read, and the socket goes either to ProxyHandler or to a CacheEntry from a bounded map. Callers
 * get proxy URLs through getProxyUrl or buildProxyUrlIfReady, which return null, and may retry
 * startServer in the background, until the handler is ready.
 */
package com.qq.e.comm.plugin.net;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalProxyServer {

    /**
     * Bound to port 0 in startServer, so the OS picks the port, which is then copied into port.
     */
    private ServerSocket serverSocket;
    /**
     * The port actually bound; formatProxyUrl embeds it in every proxy URL.
     */
    private int port;
    private Thread acceptThread;
    private ProxyHandler proxyHandler;
    /**
     * Starts false and is set only by startServer, so buildProxyUrlIfReady returns null until
     * startServer has run with the settings allowing it.
     */
    private boolean enabled;
    /**
     * Guards the cache map, which connection and preload tasks touch concurrently.
     */
    private Object lock = new Object();
    // Keeps at most 30 entries, dropping the eldest
    private LinkedHashMap<String, CacheEntry> cache = new LinkedHashMap<String, CacheEntry>() {
        // The map keeps insertion order, so a get in getOrCreateEntry does not refresh an entry:
        // the 31st distinct key evicts the first one inserted, even if that entry is in use.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> eldest) {
            return size() > 30;
        }
    };
    /**
     * Counts startServer calls across all threads; the count is never reset, which caps how many
     * starts are attempted.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);

    private LocalProxyServer() {

    }

    /**
     * The holder class is loaded on first access, giving lazy, thread-safe creation of the single
     * instance.
     */
    public static LocalProxyServer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Fills the returned format with a fixed host string, the bound port, and the URL-encoded
     * target followed by the version and fixed suffix text.
     */
    private String formatProxyUrl(String url, int version) {
        return String.format(Locale.US,
                decrypt_string.decrypt(new int[]{57076, 156, 128, 128, 132, 206, 219, 219, 209, 135, 206, 209, 144, 219, 209, 135}),
                decrypt_string.decrypt(new int[]{58957, 124, 127, 122, 99, 125, 99, 125, 99, 124}), port,
                UrlUtil.encodeUrl(url) + decrypt_string.decrypt(new int[]{42938, 159, 136, 140, 201, 222, 209, 229, 219, 222, 229, 206, 195, 202, 223, 159, 137, 254}) + version + decrypt_string
                        .decrypt(new int[]{41595, 94, 73, 77, 13, 18, 31, 30, 20, 36, 13, 18, 30, 12, 36, 19, 26, 8, 19, 24, 20, 31, 30, 94, 72, 63}) + decrypt_string
                        .decrypt(new int[]{42027, 26, 25, 24, 31, 30, 30, 29, 28}));
    }

    private void preload(String url, int version, String path) {
        try {
            // Uses the same key as live requests, so a later request for this url and version
            // reuses the preloaded entry.
            CacheEntry entry = getOrCreateEntry(url, version);
            entry.preload(path);
        } catch (CacheException e) {
            // Failures are printed and dropped; a failed preload just leaves the entry to fill on
            // demand.
            e.printStackTrace();
        }
    }

    private void closeQuietly(Socket socket) {
        try {
            // Skips close on an already-closed socket, so closeConnection can run after any
            // handler has closed it.
            if (!socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            Logger.logException(decrypt_string.decrypt(new int[]{3933, 11, 52, 57, 56, 50, 30, 60, 62, 53, 56, 2, 27, 60, 52, 49, 56, 57, 125, 41, 50, 125, 62, 49, 50, 46, 56, 125, 46, 50, 62, 54, 56, 41}), e);
        }
    }

    private CacheEntry getOrCreateEntry(String url, int version) throws CacheException {
        synchronized (lock) {
            // The key is the version concatenated with the url; version 0 and url "a/v.mp4" give
            // "0a/v.mp4". Different versions of one url therefore get separate entries.
            String key = version + url;
            CacheEntry entry = cache.get(key);
            // The check and the insert both happen under lock, so two concurrent requests for one
            // key share a single CacheEntry instead of each creating one.
            if (entry == null) {
                entry = new CacheEntry(url, version);
                cache.put(key, entry);
            }
            return entry;
        }
    }

    private void shutdownInputQuietly(Socket socket) {
        try {
            // The flag checks avoid calling shutdown twice, which would throw on a half-closed
            // socket.
            if (!socket.isInputShutdown()) {
                socket.shutdownInput();
            }
        } catch (SocketException e) {
            Logger.logException(decrypt_string.decrypt(new int[]{1523, 165, 154, 151, 150, 156, 176, 146, 144, 155, 150, 172, 161, 150, 159, 150, 146, 128, 154, 157, 148, 211, 154, 157, 131, 134, 135, 211, 128, 135, 129, 150, 146, 158, 75221, 211, 160, 156, 144, 152, 150, 135, 211, 154, 128, 211, 144, 159, 156, 128, 150, 151, 211, 145, 138, 211, 144, 159, 154, 150, 157, 135, 221}),
                e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void shutdownOutputQuietly(Socket socket) {
        try {
            if (!socket.isOutputShutdown()) {
                socket.shutdownOutput();
            }
        } catch (IOException e) {
            Logger.logException(decrypt_string.decrypt(new int[]{11187, 229, 218, 215, 214, 220, 240, 210, 208, 219, 214, 236, 245, 210, 218, 223, 214, 215, 147, 199, 220, 147, 208, 223, 220, 192, 214, 147, 192, 220, 208, 216, 214, 199, 147, 220, 221, 147, 195, 193, 220, 203, 202, 147, 192, 218, 215, 214, 137, 147, 200, 206, 157, 147, 250, 199, 147, 192, 214, 214, 222, 192, 147, 208, 223, 218, 214, 221, 199, 147, 219, 210, 197, 214, 147, 210, 223, 193, 214, 210, 215, 202, 147, 208, 223, 220, 192, 214, 215, 147, 208, 220, 221, 221, 214, 208, 199, 218, 220, 221, 157}), e);
        }
    }

    private boolean isProxyReady() {
        // Reads the field once so the null check and the isInRange call use the same handler even
        // if startServer replaces it meanwhile.
        ProxyHandler handler = proxyHandler;
        return handler != null && handler.isInRange(3, 70);
    }

    private void acceptLoop() {
        try {
            // Loops until the thread is interrupted or accept throws, for example when the server
            // socket is closed; either way the accept thread ends.
            while (!Thread.currentThread().isInterrupted()) {
                Socket socket = serverSocket.accept();
                Logger.logMessage(decrypt_string.decrypt(new int[]{18749, 107, 84, 89, 88, 82, 126, 92, 94, 85, 88}),
                        decrypt_string.decrypt(new int[]{44098, 3, 33, 33, 39, 50, 54, 98, 44, 39, 53, 98, 49, 45, 33, 41, 39, 54, 120, 98}) + socket);
                // Each connection runs on ioExecutor, so a slow client never blocks the next
                // accept.
                ThreadPools.ioExecutor.submit(new ConnectionTask(socket));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one request header from the socket, then either hands the socket to ProxyHandler or
     * answers it from the cache. Either way the finally block closes the socket.
     */
    private void handleConnection(Socket socket) {
        String path = decrypt_string.decrypt(new int[]{30427, 190});
        try {
            CacheHeader cacheHeader = CacheHeader.read(socket.getInputStream());
            // The client sends the encoded target that formatProxyUrl built; decoding it gives
            // back the original url used as the cache key.
            String url = UrlUtil.decodeUrl(cacheHeader.key);
            Logger.logArgs(decrypt_string.decrypt(new int[]{24565, 163, 156, 145, 144, 154, 182, 148, 150, 157, 144, 170, 166, 144, 135, 131, 144, 135, 213, 133, 135, 154, 150, 144, 134, 134, 213, 134, 154, 150, 158, 144, 129, 213, 128, 135, 153, 207, 213}) + url);
            if (proxyHandler.isAllowed(url)) {
                proxyHandler.handleSocket(socket);
            } else {
                // The header's version must match the version used by formatProxyUrl or
                // submitPreload, or a separate cache entry is created.
                CacheEntry entry = getOrCreateEntry(url, cacheHeader.version);
                entry.respond(cacheHeader, socket);
            }
        } catch (SocketException e) {
            Logger.logException(decrypt_string.decrypt(new int[]{38128, 166, 153, 148, 149, 159, 179, 145, 147, 152, 149, 175, 179, 156, 159, 131, 153, 158, 151, 208, 131, 159, 147, 155, 149, 132, 111830, 208, 163, 159, 147, 155, 149, 132, 208, 153, 131, 208, 147, 156, 159, 131, 149, 148, 208, 146, 137, 208, 147, 156, 153, 149, 158, 132, 222}), e);
            StatReporter.reportDetail(1130122, null, null, null,
                    new ReportParams().put(path, e.getMessage()));
        } catch (CacheException | IOException e) {
            Logger.logException(decrypt_string.decrypt(new int[]{17182, 72, 119, 122, 123, 113, 93, 127, 125, 118, 123, 65, 91, 108, 108, 113, 108, 62, 110, 108, 113, 125, 123, 109, 109, 119, 112, 121, 62, 108, 123, 111, 107, 123, 109, 106}), e);
            // CacheException failures are only logged; only I/O failures are reported.
            if (e instanceof IOException) {
                StatReporter.reportDetail(1130118, null, null, null,
                        new ReportParams().put(path, e.getMessage()));
            }
        } finally {
            closeConnection(socket);
        }
    }

    private void closeConnection(Socket socket) {
        // Input is shut down first, then output, and the socket is closed last; each step swallows
        // its own error so the later steps still run.
        shutdownInputQuietly(socket);
        shutdownOutputQuietly(socket);
        closeQuietly(socket);
    }

    public String getProxyUrl(String url) {
        // Always uses version 0, so the key matches only preloads and requests made with version
        // 0.
        return buildProxyUrlIfReady(url, 0);
    }

    public void submitPreload(String url, int version, String path) {
        ThreadPools.ioExecutor.submit(new PreloadTask(url, version, path));
    }

    public String buildProxyUrlIfReady(String url, int version) {
        Logger.logMessage(decrypt_string.decrypt(new int[]{48720, 6, 57, 52, 53, 63, 19, 49, 51, 56, 53}),
                decrypt_string.decrypt(new int[]{45310, 137, 140, 159, 142, 222, 136, 151, 154, 155, 145, 222, 139, 140, 146, 196}) + url);
        // An empty url or a disabled proxy returns null at once without trying to start the
        // server.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!enabled) {
            return null;
        }
        // Ready means a handler exists and isInRange(3, 70) holds; only then is a proxy URL
        // returned.
        if (isProxyReady()) {
            return formatProxyUrl(url, version);
        }
        // Records 1 when no handler was created and 2 when one exists but is not ready. It then
        // retries startServer in the background and returns null, so the caller must use the
        // original url this time.
        StatReporter.recordValue(1130120, null, proxyHandler == null ? 1 : 2);
        ThreadPools.ioExecutor.submit(new Runnable() {
            @Override
            public void run() {
                startServer();
            }
        });
        return null;
    }

    public void startServer() {
        String host = decrypt_string.decrypt(new int[]{32646, 183, 180, 177, 168, 182, 168, 182, 168, 183});
        Logger.logArgs(decrypt_string.decrypt(new int[]{61527, 1, 62, 51, 50, 56, 20, 54, 52, 63, 50, 8, 62, 57, 62, 35, 119, 36, 56, 52, 60, 50, 35, 119}));
        // Starts are capped at 10. The 11th call reports event 1130121 once, and every later call
        // only logs and returns.
        int requestNumber = requestCount.incrementAndGet();
        if (requestNumber > 10) {
            if (requestNumber == 11) {
                StatReporter.reportEvent(1130121, null);
            }
            Logger.logArgs(decrypt_string.decrypt(new int[]{12637, 11, 52, 57, 56, 50, 30, 60, 62, 53, 56, 2, 52, 51, 52, 41, 125, 46, 50, 62, 54, 56, 41, 125, 48, 50, 47, 56, 125, 41, 53, 60, 51, 125, 108, 109}));
            return;
        }
        try {
            // The proxy is on only if the global video cache setting is enabled and the plugin
            // helper value (default 1) equals 1.
            enabled = GlobalSetting
                    .isEnableVideoDownloadingCache() && (PluginManager.getInstance().getHelper()
                    .getInt(decrypt_string.decrypt(new int[]{39410, 132, 155, 177, 147, 183}), 1) == 1);
            if (!enabled) {
                // When disabled, the server fields are cleared, so isProxyReady is false and no
                // proxy URL is handed out.
                acceptThread = null;
                serverSocket = null;
                port = 0;
                proxyHandler = null;
                return;
            }

            InetAddress localHost = InetAddress.getByName(host);
            // Port 0 lets the OS pick a free port; 8 is the backlog of pending connections, and
            // binding to host keeps the server on that address only.
            serverSocket = new ServerSocket(0, 8, localHost);
            port = serverSocket.getLocalPort();
            ProxyEndpoint.set(host, port);
            final CountDownLatch latch = new CountDownLatch(1);
            acceptThread = new Thread(new AcceptTask(latch),
                    decrypt_string.decrypt(new int[]{40637, 250, 249, 233, 226, 235, 244, 249, 248, 242, 226, 254, 252, 254, 245, 248}));
            acceptThread.start();
            // Waits until AcceptTask has started running, so the accept thread is live before
            // proxyHandler makes isProxyReady possible.
            latch.await();

            proxyHandler = new ProxyHandler(host, port);
        } catch (Throwable e) {
            ReportParams params = new ReportParams();
            params.put(decrypt_string.decrypt(new int[]{39235, 46, 48, 36}), e.getMessage());
            StatReporter.reportValue(1130123, null, requestNumber, params);
        }
    }

    private static final class InstanceHolder {
        private static LocalProxyServer INSTANCE = new LocalProxyServer();
    }

    private final class AcceptTask implements Runnable {
        private final CountDownLatch latch;

        public AcceptTask(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {
            // The latch is released before the loop starts, which unblocks startServer as soon as
            // this thread runs.
            latch.countDown();
            acceptLoop();
        }
    }

    private final class ConnectionTask implements Runnable {
        private final Socket socket;

        public ConnectionTask(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            handleConnection(socket);
        }
    }

    private final class PreloadTask implements Runnable {
        private final String url;
        /**
         * Despite its name, this field holds the version given to submitPreload, and it is passed
         * to preload as the version.
         */
        private final int port;
        private final String path;

        public PreloadTask(String url, int port, String path) {
            this.url = url;
            this.port = port;
            this.path = path;
        }

        @Override
        public void run() {
            preload(url, port, path);
        }
    }
}
