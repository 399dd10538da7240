/*
 * Runs a singleton local socket server that video playback connects to, and rewrites source URLs
 * into URLs that point at it. start() launches one thread that binds a free port on the decoded
 * host, installs LocalProxySelector and checks itself with a ping round trip. That thread then
 * hands each accepted socket, when a cache is set, to a ProxyDownloadTask on the shared executor.
 * The state counter moves from 0 (not accepting yet) to 1 (accepting) to 2 (stopped), and stop()
 * alone sets 2, closing the server socket and every tracked task. buildProxyUrl produces a proxy
 * URL only while the state is 1 and the needed caches are set; otherwise it falls back to the
 * first mirror.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.bykv.vk.openvk.component.video.api.digest.DigestUtils;
import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.bykv.vk.openvk.component.video.cache.file.DirectFileCache;
import com.bykv.vk.openvk.component.video.cache.file.LruFileCache;
import com.bykv.vk.openvk.component.video.cache.CacheEntryStore;
import com.bykv.vk.openvk.component.video.cache.VideoCacheUtils;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.TimedFuture;
import com.bytedance.sdk.component.thread.pool.NamedThread;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ProxyServer {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed server.
     */
    private static volatile ProxyServer instance;

    /**
     * 0 means not accepting yet, 1 means accepting and 2 means stopped; every change goes through
     * compareAndSet, so each transition happens at most once.
     */
    private final AtomicInteger state = new AtomicInteger(0);
    /**
     * Live tasks per source type, guarded by synchronizing on this array. Sets exist only for
     * types 0 and 1, created in the constructor, so tasks of any other type are neither tracked,
     * found by hasConnection, nor closed by stop().
     */
    private final SparseArray<Set<ProxyDownloadTask>> connections = new SparseArray<>(2);
    /**
     * Tasks report their own start and end here, which keeps connections in step with the tasks
     * actually running for hasConnection and closeConnections.
     */
    private final ProxyDownloadTask.TaskListener connectionListener = new ProxyDownloadTask.TaskListener() {
        @Override
        public void onStarted(ProxyDownloadTask task) {
            synchronized (connections) {
                Set<ProxyDownloadTask> taskSet = connections.get(task.getSourceType());
                if (taskSet != null) {
                    taskSet.add(task);
                }
            }
        }

        @Override
        public void onFinished(ProxyDownloadTask task) {
            if (VideoConfig.debugEnabled){
                Log.d(decrypt_string.decrypt(new int[]{14046, 142, 172, 177, 166, 167, 141, 187, 172, 168, 187, 172}), decrypt_string.decrypt(new int[]{55192, 249, 254, 236, 253, 234, 221, 224, 253, 251, 237, 236, 253, 180, 184, 200, 234, 247, 224, 225, 204, 249, 235, 243, 162, 184}) + task);

            }
            int connectionIndex = task.getSourceType();
            synchronized (connections) {
                Set<ProxyDownloadTask> taskSet = connections.get(connectionIndex);
                if (taskSet != null) {
                    taskSet.remove(task);
                }
            }
        }
    };
    private volatile ServerSocket serverSocket;
    private volatile int port;

    /**
     * Read once per accepted socket in the accept loop; while it is null, new sockets are closed
     * at once and buildProxyUrl falls back to the first mirror.
     */
    private volatile CacheEntryStore cache;
    private volatile CachePathResolver mainConfig;
    private volatile CachePathResolver backupConfig;

    /**
     * buildProxyUrl requires primarySource when preferOriginal is true and fallbackCache when it
     * is false.
     */
    private volatile DirectFileCache primarySource;
    private volatile LruFileCache fallbackCache;

    /**
     * Body of the single server thread. Each failure path (bind error, unbound port, failed
     * self-check, loop end) reaches stop(), either here or inside verifyServer. The only early
     * return without it is when the state has already left 0.
     */
    private final Runnable acceptLoop = new Runnable() {
        @Override
        public void run() {
            String TAG = decrypt_string.decrypt(new int[]{33499, 139, 169, 180, 163, 162, 136, 190, 169, 173, 190, 169});

            try {
                // Port 0 asks the system for any free port and 50 is the accept backlog; binding
                // to getHost() keeps the listener on that one address.
                serverSocket = new ServerSocket(0, 50, InetAddress.getByName(getHost()));
            } catch (IOException e) {
                if (VideoConfig.debugEnabled) {
                    Log.e(TAG, decrypt_string.decrypt(new int[]{56728, 251, 234, 253, 249, 236, 253, 184, 203, 253, 234, 238, 253, 234, 203, 247, 251, 243, 253, 236, 184, 253, 234, 234, 247, 234, 185, 184, 184}) + Log.getStackTraceString(e));
                }

                String error = Log.getStackTraceString(e);
                log(decrypt_string.decrypt(new int[]{45124, 39, 54, 33, 37, 48, 33, 100, 23, 33, 54, 50, 33, 54, 23, 43, 39, 47, 33, 48, 100, 33, 54, 54, 43, 54}), error);
                stop();
                return;
            }

            port = serverSocket.getLocalPort();
            // getLocalPort() gives -1 only for an unbound socket, so the server stops rather than
            // publish URLs with an invalid port.
            if (port == -1) {
                log(decrypt_string.decrypt(new int[]{18919, 148, 136, 132, 140, 130, 147, 199, 137, 136, 147, 199, 133, 136, 146, 137, 131}), decrypt_string.decrypt(new int[]{49949}));
                stop();
                return;
            }
            // Installed as soon as the port is known, so later connections from this process to
            // this host and port bypass any configured proxy.
            LocalProxySelector.installProxySelector(getHost(), port);

            if (!verifyServer()) {
                return;
            }

            VideoLogger.infoArgs(TAG, decrypt_string.decrypt(new int[]{50846, 236, 235, 240, 164, 190, 190, 237, 234, 255, 234, 251, 190, 163, 190}), state);
            // Only the 0 to 1 transition starts accepting; if the state is already 2, the thread
            // exits here without entering the loop.
            if (!state.compareAndSet(0, 1)) {
                return;
            }

            VideoLogger.infoArgs(TAG, decrypt_string.decrypt(new int[]{50846, 236, 235, 240, 164, 190, 190, 237, 234, 255, 234, 251, 190, 163, 190}), state);

            if (VideoConfig.debugEnabled) {
                VideoLogger.info(TAG, decrypt_string.decrypt(new int[]{32632, 8, 10, 23, 0, 1, 88, 11, 29, 10, 14, 29, 10, 88, 11, 12, 25, 10, 12, 89}));
            }
            // Mark: main loop
            try {
                // Counts failed accepts over the whole run and is never reset by a successful one,
                // so the fourth failure at any point ends the loop.
                int errorCount = 0;
                while (state.get() == 1) {
                    Socket socket;
                    try {
                        socket = serverSocket.accept();
                    } catch (IOException e) {
                        e.printStackTrace();
                        log(decrypt_string.decrypt(new int[]{63598, 15, 13, 13, 11, 30, 26, 78, 11, 28, 28, 1, 28}), Log.getStackTraceString(e));
                        // Give up after more than three failed accepts
                        if (++errorCount > 3) {
                            break;
                        }
                        continue;
                    }
                    // Copied to a local so the null check and the builder see the same value even
                    // if setCache runs concurrently.
                    final CacheEntryStore cacheManager = cache;
                    if (cacheManager != null) {
                        final ProxyDownloadTask task = new ProxyDownloadTask.Builder().setCacheManager(cacheManager).setSocket(socket).setListener(connectionListener).build();
                        String threadpoolName = decrypt_string.decrypt(new int[]{6749, 13, 47, 50, 37, 36, 9, 60, 46, 54});
                        // Each connection runs as its own task on the shared executor, so a long
                        // download does not hold up accepting the next socket.
                        NamedTask modernTask = new NamedTask(threadpoolName, 10) {

                            @Override
                            public void run() {
                                task.run();
                            }
                        };
                        TaskExecutor.getExecutor().execute(modernTask);
                    } else {
                        // Without a cache no task can be built, so the socket is closed right
                        // away.
                        VideoCacheUtils.closeSocket(socket);
                    }
                }
            } catch (Throwable e) {
                // Any Throwable escaping the loop, including one from building or scheduling a
                // task, ends accepting for good; stop() below then closes everything.
                String error = Log.getStackTraceString(e);
                Log.e(TAG, decrypt_string.decrypt(new int[]{61944, 136, 138, 151, 128, 129, 216, 139, 157, 138, 142, 157, 138, 216, 155, 138, 153, 139, 144, 157, 156, 217, 216, 216}) + error);
                log(decrypt_string.decrypt(new int[]{60733, 88, 79, 79, 82, 79}), error);
            }

            if (VideoConfig.debugEnabled) {
                VideoLogger.info(TAG, decrypt_string.decrypt(new int[]{11202, 178, 176, 173, 186, 187, 226, 177, 167, 176, 180, 167, 176, 226, 161, 174, 173, 177, 167, 166, 227}));
            }
            // Reached after the loop ends for any reason, moving the state to 2 and closing all
            // tracked tasks.
            stop();
        }
    };
    /**
     * Set once by start() and never reset, so at most one accept thread is ever created, even
     * after stop().
     */
    private final AtomicBoolean started = new AtomicBoolean();

    private ProxyServer() {
        connections.put(0, new HashSet<ProxyDownloadTask>());
        connections.put(1, new HashSet<ProxyDownloadTask>());
    }

    /**
     * The unsynchronized read skips the lock once the instance exists, and the second check inside
     * the lock keeps two racing threads from both constructing one.
     */
    public static ProxyServer getInstance(){
        if (instance == null) {
            synchronized (ProxyServer.class) {
                if (instance == null) {
                    instance = new ProxyServer();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true if any live task of the given source type has an equal playbackKey; a null key
     * or an untracked type gives false.
     */
    boolean hasConnection(int type, String playbackKey) {
        if (playbackKey == null) {
            return false;
        }
        synchronized (connections) {
            Set<ProxyDownloadTask> connectionsSet = connections.get(type);
            if (connectionsSet != null) {
                for (ProxyDownloadTask task : connectionsSet) {
                    if (task != null && playbackKey.equals(task.playbackKey)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    CachePathResolver getBackupConfig() {
        return backupConfig;
    }

    CachePathResolver getMainConfig() {
        return mainConfig;
    }

    /**
     * Takes effect for sockets accepted after the call; tasks already built keep the manager they
     * were given.
     */
    void setCache(CacheEntryStore cacheManager) {
        cache = cacheManager;
    }

    void setFallbackCache(LruFileCache fallbackCache) {
        this.fallbackCache = fallbackCache;
    }

    /**
     * Checks its preconditions in a fixed order and returns mirrorUrls[0] unchanged on the first
     * that fails; only a null or empty mirror array yields null. For example, a call made before
     * the self-check finishes sees state 0 and gets the first mirror back.
     */
    public String buildProxyUrl(boolean preferOriginal, boolean useHlsEncrypt, String sourceUrl, String... mirrorUrls) {
        String tag = decrypt_string.decrypt(new int[]{55291, 142, 137, 151});
        if (mirrorUrls == null || mirrorUrls.length == 0) {
            log(tag, decrypt_string.decrypt(new int[]{13042, 135, 128, 158, 210, 155, 129, 210, 151, 159, 130, 134, 139}));

            return null;
        }

        if (TextUtils.isEmpty(sourceUrl)) {
            log(decrypt_string.decrypt(new int[]{61828, 239, 225, 253}), decrypt_string.decrypt(new int[]{16042, 193, 207, 211, 138, 195, 217, 138, 207, 199, 218, 222, 211}));
            return mirrorUrls[0];
        }

        if (cache == null) {
            log(decrypt_string.decrypt(new int[]{57338, 158, 152}), decrypt_string.decrypt(new int[]{50920, 190, 129, 140, 141, 135, 184, 154, 135, 144, 145, 172, 170, 200, 129, 155, 200, 134, 157, 132, 132}));
            return mirrorUrls[0];
        }

        // preferOriginal selects which cache must exist: primarySource when true, fallbackCache
        // when false.
        if ((preferOriginal ? primarySource : fallbackCache) == null) {
            log(decrypt_string.decrypt(new int[]{25290, 169, 171, 169, 162, 175}), decrypt_string.decrypt(new int[]{27330, 129, 163, 161, 170, 167, 226, 171, 177, 226, 172, 183, 174, 174}));
            return mirrorUrls[0];
        }

        // Read once, so the value logged is the same one that was tested.
        int serverState = state.get();
        if (serverState != 1) {
            log(decrypt_string.decrypt(new int[]{26623, 140, 139, 158, 139, 154}), decrypt_string.decrypt(new int[]{911, 223, 253, 224, 247, 246, 220, 234, 253, 249, 234, 253, 175, 230, 252, 175, 225, 224, 251, 175, 253, 250, 225, 225, 230, 225, 232, 163, 175}) + serverState);
            return mirrorUrls[0];
        }

        // filterValidUrls can reject the whole list by returning null, which also falls back to
        // the first mirror.
        List<String> filteredUrls = VideoCacheUtils.filterValidUrls(mirrorUrls);
        if (filteredUrls == null) {
            log(tag, decrypt_string.decrypt(new int[]{27830, 195, 196, 218, 150, 216, 217, 194, 150, 197, 194, 215, 196, 194, 150, 193, 223, 194, 222, 150, 222, 194, 194, 198, 153, 222, 194, 194, 198, 197}));
            return mirrorUrls[0];
        }

        // The key passed on is the raw sourceUrl when useHlsEncrypt is set, and its MD5 digest
        // otherwise.
        String k = useHlsEncrypt ? sourceUrl : DigestUtils.md5(sourceUrl);
        String limitedData = ProxyPlaylist.buildLimitedUrl(sourceUrl, k, filteredUrls);
        if (limitedData == null) {
            log(tag, decrypt_string.decrypt(new int[]{33276, 159, 147, 145, 158, 149, 146, 153, 220, 140, 142, 147, 132, 133, 220, 137, 142, 144, 220, 153, 142, 142, 147, 142}));
            return mirrorUrls[0];
        }
        String proxyUrl = decrypt_string.decrypt(new int[]{63008, 26});
        String rawData = decrypt_string.decrypt(new int[]{48501, 29, 1, 1, 5, 6, 79, 90, 90});
        String url;
        // Both forms join fixed strings, the host, the bound port and limitedData; the
        // preferOriginal form also inserts the integer 1 between two extra fixed segments ahead of
        // the data.
        if (preferOriginal) {
            url = rawData + getHost() + proxyUrl + port + decrypt_string.decrypt(new int[]{37531, 164, 253, 166}) + 1 + decrypt_string.decrypt(new int[]{3380, 18}) + limitedData;
        } else {
            url = rawData + getHost() + proxyUrl + port + decrypt_string.decrypt(new int[]{64585, 118}) + limitedData;
        }
        // replaceFirst treats its first argument as a regular expression and rewrites only the
        // first match, leaving later occurrences in the URL as they are.
        return url.replaceFirst(decrypt_string.decrypt(new int[]{60938, 121}), decrypt_string.decrypt(new int[]{8979}));
    }

    /**
     * Calls after the first do nothing, because started flips from false to true only once. The
     * server is ready only when state reaches 1, not when this returns.
     */
    public void start() {
        if (started.compareAndSet(false, true)) {
            String threadName = decrypt_string.decrypt(new int[]{1735, 181, 232, 151, 181, 168, 191, 190, 148, 162, 181, 177, 162, 181});
            Thread thread = new NamedThread(acceptLoop, threadName);
            // Replaces the name given to NamedThread just above.
            thread.setName(decrypt_string.decrypt(new int[]{34515, 176, 160, 185, 140, 163, 161, 188, 171, 170, 140, 160, 182, 161, 165, 182, 161}));
            thread.start();
        }
    }

    /**
     * Each compareAndSet can succeed only once, so the socket and tasks are closed a single time
     * however many paths call stop(); once the state is 2 this does nothing.
     */
    private void stop() {
        if (state.compareAndSet(1, 2) || state.compareAndSet(0, 2)) {
            // Mark: close fd
            VideoCacheUtils.closeServerSocket(serverSocket);
            closeConnections();
        }
    }

    /**
     * Copies and clears every tracked set while holding the lock, then calls markPrepared on the
     * copies after releasing it, so the lock is not held while task code runs.
     */
    private void closeConnections() {
        ArrayList<ProxyDownloadTask> toClose = new ArrayList<>();
        synchronized (connections) {
            for (int i = 0, n = connections.size(); i < n; i++) {
                Set<ProxyDownloadTask> connectionsSet = connections.get(connections.keyAt(i));
                if (connectionsSet != null) {
                    toClose.addAll(connectionsSet);
                    connectionsSet.clear();
                }
            }
        }

        for (ProxyDownloadTask task : toClose) {
            task.markPrepared();
        }
    }

    /**
     * Submits ProbeTask to the executor first, then accepts its connection on this thread. The
     * order matters because respondToPing blocks in accept(), so the probe must already be running
     * elsewhere. An exception or a false result stops the server and returns false.
     */
    private boolean verifyServer() {
        String STAGE = decrypt_string.decrypt(new int[]{42739, 131, 154, 157, 148, 211, 150, 129, 129, 156, 129});

        // Mark: ping server
        ProbeTask serverProbe = new ProbeTask(getHost(), port);
        TimedFuture<Boolean> probeTask = new TimedFuture<>(serverProbe, 5, 1);
        TaskExecutor.getExecutor().submit(probeTask);

        respondToPing();
        boolean pingSuccess;
        try {
            // Waits for the probe's verdict; an exception from get() is handled like a failed
            // ping.
            pingSuccess = probeTask.get();
        } catch (Throwable e) {
            e.printStackTrace();
            log(STAGE, Log.getStackTraceString(e));
            stop();
            return false;
        }

        String tag = decrypt_string.decrypt(new int[]{18974, 78, 108, 113, 102, 103, 77, 123, 108, 104, 123, 108});
        try {
            if (!pingSuccess) {
                Log.e(tag, decrypt_string.decrypt(new int[]{21111, 39, 30, 25, 16, 87, 18, 5, 5, 24, 5}));
                log(STAGE, decrypt_string.decrypt(new int[]{58656}));
                stop();
                return false;
            }
            VideoLogger.info(tag, decrypt_string.decrypt(new int[]{21311, 79, 86, 81, 88, 107, 90, 76, 75, 5, 31}));
            if (VideoConfig.debugEnabled) {
                VideoLogger.info(tag, decrypt_string.decrypt(new int[]{1256, 184, 129, 134, 143, 200, 167, 163, 201}));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            log(STAGE, Log.getStackTraceString(e));
            stop();
            return false;
        }

        return true;
    }

    /**
     * Accepts one connection, which with the call order in verifyServer is normally the probe. It
     * reads one line with a two-second timeout and writes the reply only when that line equals the
     * expected ping. I/O errors are only logged, leaving the verdict to the probe, and the socket
     * is closed in every case.
     */
    private void respondToPing() {
        Socket socket = null;
        try {
            socket = serverSocket.accept();
            socket.setSoTimeout(2000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String ping = decrypt_string.decrypt(new int[]{42635, 219, 226, 229, 236});
            if (ping.equals(reader.readLine())) {
                OutputStream outputStream = socket.getOutputStream();
                String pong = decrypt_string.decrypt(new int[]{44854, 121, 125, 60});
                outputStream.write(pong.getBytes(VideoCacheUtils.CHARSET));
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            log(decrypt_string.decrypt(new int[]{44950, 230, 255, 248, 241, 182, 243, 228, 228, 249, 228}), Log.getStackTraceString(e)) ;
        } finally {
            VideoCacheUtils.closeSocket(socket);
        }
        VideoLogger.info(decrypt_string.decrypt(new int[]{28523, 59, 25, 4, 19, 18, 56, 14, 25, 29, 14, 25}), decrypt_string.decrypt(new int[]{34964, 245, 250, 231, 227, 241, 230, 196, 253, 250, 243, 174, 180}));
    }

    // The host address is stored Base64-encoded.
    private String getHost() {
        // Decoded on every call; the same host is used for binding, the proxy selector, the probe
        // and the built URLs.
        byte[] k = decrypt_string.decrypt(new int[]{55517, 144, 137, 148, 238, 145, 183, 156, 168, 144, 158, 233, 165}).getBytes();
        return new String(Base64.decode(k, Base64.DEFAULT));
    }

    private static void log(String msg, String value){
    }

    /**
     * Client side of the self-check: connects to the server, sends one request line, and returns
     * true only if the first line read back equals the expected reply. A mismatch, a timeout or
     * any other Throwable gives false.
     */
    private static final class ProbeTask implements Callable<Boolean> {
        private final String host;
        private final int port;

        ProbeTask(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public Boolean call() {
            String PING = decrypt_string.decrypt(new int[]{42769, 114, 112, 125, 125, 43, 49});
            String TAG = decrypt_string.decrypt(new int[]{64878, 62, 28, 1, 22, 23, 61, 11, 28, 24, 11, 28});

            Socket socket = null;
            try {
                VideoLogger.info(TAG, PING);
                socket = new Socket(host, port);
                // A two-second read timeout makes a silent server fail the probe instead of
                // blocking it.
                socket.setSoTimeout(2000);
                OutputStream out = socket.getOutputStream();
                out.write(decrypt_string.decrypt(new int[]{44643, 51, 10, 13, 4, 105}).getBytes(VideoCacheUtils.CHARSET));
                out.flush();
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String pong = reader.readLine();
                if (decrypt_string.decrypt(new int[]{49416, 71, 67}).equals(pong)) {
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                VideoLogger.info(TAG, PING + e.getMessage());
                String tag = decrypt_string.decrypt(new int[]{34378, 58, 35, 36, 45, 106, 47, 56, 56, 37, 56});
                log(tag, Log.getStackTraceString(e));
            } finally {
                VideoCacheUtils.closeSocket(socket);
            }

            return false;
        }
    }
}
