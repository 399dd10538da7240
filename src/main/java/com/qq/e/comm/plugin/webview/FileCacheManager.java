/*
 * Serves WebView resource requests from local files. getStream classifies a URI by its cache key
 * and by configured lists, then opens a stream from one of two places: a persistent cache
 * directory that the image loader fills, or a temporary directory that the download manager fills.
 * On a miss, configuration flags decide whether to start a download and block the calling thread
 * for up to three seconds on a CountDownLatch until a callback delivers the file. Both directories
 * name files by hashing the URL, so lookups and downloads agree on the path. Lists and flags are
 * read from plugin configuration once, cached in volatile fields behind double-checked locks, and
 * hits, misses, download results and errors are all reported to StatReporter.
 */
package com.qq.e.comm.plugin.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.downloadcache.CacheInfo;
import com.qq.e.comm.plugin.downloadcache.CacheDownloadManager;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.image.ImageCallback;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.ads.comm.plugin.util.BitmapLoader;
import com.qq.ads.comm.plugin.util.CacheKeyUtil;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * WebView 资源文件缓存管理器。
 *
 * <p>负责判断 URL 走哪种本地缓存、返回本地文件流，未命中时可触发下载并短时等待结果。
 * 下载完成后通过回调通知调用方本地文件。
 */
public class FileCacheManager {

    /**
     * Log tag shared by every logging call in this class, including the ones inside the anonymous
     * callbacks.
     */
    private static final String TAG = "l";

    /**
     * Mutable box that lets the anonymous callback in downloadAndOpen hand the downloaded file
     * back to the waiting thread. A captured local variable cannot be reassigned from inside the
     * callback, so the file is stored in this object's field instead.
     */
    private static final class FileHolder {
        File file;
    }

    /**
     * Receives the outcome of preload or download. The onFailed codes produced here are 32768 when
     * the reported file does not exist and 64 on cancellation; otherwise the code is whatever the
     * image loader or download manager supplied.
     */
    public interface DownloadCallback {
        void onDownloaded(File file);
        void onFailed(Exception e, int code);
    }

    /**
     * Volatile so that the unsynchronized first check in getInstance cannot observe a partly
     * constructed instance published by another thread.
     */
    private static volatile FileCacheManager instance;

    /**
     * Persistent directory searched for CACHE_DIR lookups and checked by preload before fetching.
     * It is not final because ensureCacheDir assigns it lazily.
     */
    private File cacheDir;

    /**
     * Temporary directory searched by getCachedFile and used as the target directory of download.
     */
    private final File tempDir;

    /**
     * This flag and the three below are null until first read, then hold whether the matching
     * configuration int equals 1. They are volatile so the unlocked null check in each getter sees
     * a value written under the lock.
     */
    private volatile Boolean cacheEnabled;

    /**
     * Backing field for isStatEnabled, which gates the event reported when getStream declines to
     * serve a key.
     */
    private volatile Boolean uriCheckEnabled;

    /**
     * Backing field for isRetryEnabled, which decides whether a cache miss triggers a blocking
     * download.
     */
    private volatile Boolean retryEnabled;

    /**
     * Backing field for isFileFirst, consulted only for CACHE_DIR misses.
     */
    private volatile Boolean fileFirstEnabled;

    /**
     * Double-checked locking. The outer check avoids taking the class lock on every call once the
     * instance exists, and the inner check stops two racing threads from both constructing one.
     */
    public static FileCacheManager getInstance() {
        if (instance == null) {
            synchronized (FileCacheManager.class) {
                if (instance == null) {
                    instance = new FileCacheManager();
                }
            }
        }
        return instance;
    }

    private FileCacheManager() {
        // cacheDir is still null at this point, so ensureCacheDir resolves it from FileUtils and
        // creates the directory if it is absent.
        cacheDir = ensureCacheDir();
        tempDir = FileUtils.getManagedCacheSubDir();
    }

    /**
     * 从缓存目录中查找匹配文件。
     */
    private File findCachedFile(String url) {
        // Persistent-directory lookup used for the CACHE_DIR type; it applies the same zero-length
        // rule as the temporary-directory lookup.
        return findCachedFileIn(url, cacheDir);
    }

    /**
     * Both directories name files by FileUtils.hashName(url), so a URL maps to the same file name
     * wherever it is stored. Returns null when the file is missing or empty.
     */
    private File findCachedFileIn(String url, File dir) {
        // The name depends only on the URL, so the same URL maps to the same file in either
        // directory.
        File candidate = new File(dir, FileUtils.hashName(url));
        if (candidate.exists()) {
            if (candidate.length() > 0) {
                return candidate;
            }
            // A zero-length file counts as a miss and is deleted. preload skips any URL whose file
            // merely exists, so leaving the empty file would stop that URL from ever being fetched
            // again. A failed delete is only logged, and the method still returns null.
            try {
                candidate.delete();
            } catch (Exception e) {
                Logger.logError(TAG, decrypt_string.decrypt(new int[]{
                                27723,
                                44,
                                46,
                                63,
                                13,
                                34,
                                39,
                                46,
                                28,
                                34,
                                63,
                                35,
                                30,
                                57,
                                39,
                                107
                        }), e)
                ;
            }
        }
        return null;
    }

    /**
     * Lookup that may fall back to a blocking download on a miss; the first two branches of
     * getStream use it.
     */
    private FileInputStream openCachedStream(String url, CacheKeyUtil.CacheType cacheType) {
        return openCachedStreamOrFallback(url, cacheType, true);
    }

    /**
     * Resolves a URL to an open stream: look in the directory that matches the type, report the
     * hit or miss, then on a miss optionally download and wait. When allowFallback is false, a
     * miss returns null at once.
     */
    private FileInputStream openCachedStreamOrFallback(String url, CacheKeyUtil.CacheType cacheType, boolean allowFallback) {
        // CACHE_DIR searches cacheDir; every other type searches tempDir through getCachedFile,
        // which also returns null for an empty URL.
        File cached = (cacheType == CacheKeyUtil.CacheType.CACHE_DIR) ? findCachedFile(url) : getCachedFile(url);
        if (cached != null) {
            // Hits are reported as 1 and misses as -1, under an event id chosen by type in
            // reportCacheStatus.
            reportCacheStatus(cacheType, 1);
            try {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{
                                21945,
                                222,
                                220,
                                205,
                                153,
                                203,
                                220,
                                202,
                                201,
                                214,
                                215,
                                202,
                                220,
                                153,
                                223,
                                203,
                                214,
                                212,
                                153,
                                218,
                                216,
                                218,
                                209,
                                220,
                                131,
                                153
                        }) + url)
                ;
                // An AVIF file found in cacheDir is reported as a hit, yet no stream is returned,
                // so the caller receives null even though the file exists.
                if (cacheType == CacheKeyUtil.CacheType.CACHE_DIR && BitmapLoader.isAvif(cached)) {
                    return null;
                }
                // The caller owns the returned stream and is responsible for closing it.
                return new FileInputStream(cached);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when opening an existing file threw.
            return null;
        }
        reportCacheStatus(cacheType, -1);
        if (!allowFallback) {
            return null;
        }
        // For CACHE_DIR with file-first enabled, the download starts without consulting the retry
        // flag. In every other case the retry flag decides. For example, a CACHE_DIR miss with
        // file-first off and retry on still downloads, through preload.
        if (cacheType == CacheKeyUtil.CacheType.CACHE_DIR && isFileFirst()) {
            return downloadAndOpen(url, cacheType);
        }
        return isRetryEnabled() ? downloadAndOpen(url, cacheType) : null;
    }

    /**
     * Turns a finished fetch into a stat event and a callback. The size is reported in KiB by
     * shifting right 10 bits, so 5000 bytes becomes 4; it is -1 when the file is absent, and in
     * that case the callback gets onFailed with code 32768. costTime comes from the caller: wall
     * time since the request for preload, and the downloader's own time for download.
     */
    private void reportDownloadResult(int actionId, File file, long costTime, DownloadCallback downloadCallback) {
        RequestParams reportParams = new RequestParams(actionId);
        reportParams.putLongParam(costTime);
        if (file.exists()) {
            reportParams.putIntParam((int) (file.length() >> 10));
            if (downloadCallback != null) {
                downloadCallback.onDownloaded(file);
            }
        } else {
            reportParams.putIntParam(-1);
            if (downloadCallback != null) {
                downloadCallback.onFailed(new Exception(decrypt_string.decrypt(new int[]{
                                16741,
                                74978,
                                69523,
                                69480,
                                72253,
                                71245
                        })), 32768)
                ;
            }
        }
        // The event is sent after the callback runs, so a thread waiting in downloadAndOpen may
        // resume before this report goes out.
        StatReporter.report(reportParams);
    }

    /**
     * The event id records which directory was searched: 1110108 for CACHE_DIR, 1110104 for the
     * temporary directory. i carries 1 for a hit and -1 for a miss.
     */
    private void reportCacheStatus(CacheKeyUtil.CacheType cacheType, int i) {
        StatReporter.report(cacheType == CacheKeyUtil.CacheType.CACHE_DIR ? 1110108 : 1110104, null, Integer.valueOf(i), null);
    }

    /**
     * Records the URL and the exception message under two parameter keys, reports them as error
     * event 1110106 with the given type, then forwards the same exception and type to the
     * callback. Both the image-loader error path and the download-manager failure path use it.
     */
    private void reportDownloadError(String url, DownloadCallback downloadCallback, Exception e, int type) {
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{
                        40353,
                        212,
                        211,
                        205
                }), url)
        ;
        reportParams.put(decrypt_string.decrypt(new int[]{
                        50715,
                        118,
                        104,
                        124
                }), e.getMessage())
        ;
        StatReporter.reportError(1110106, null, Integer.valueOf(type), reportParams);
        if (downloadCallback != null) {
            downloadCallback.onFailed(e, type);
        }
    }

    /**
     * Starts a fetch for the given type and blocks the caller until the file arrives, the fetch
     * fails, or three seconds pass. It returns an open stream only when a file was delivered in
     * time.
     */
    private FileInputStream downloadAndOpen(String urlStr, final CacheKeyUtil.CacheType cacheType) {
        final FileHolder holder = new FileHolder();
        // The count is one, so either callback outcome releases the waiting thread.
        final CountDownLatch latch = new CountDownLatch(1);
        DownloadCallback downloadCallback = new DownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                holder.file = file;
                latch.countDown();
            }

            @Override
            public void onFailed(Exception e, int code) {
                // Failure only releases the latch. holder.file stays null, so the waiter takes the
                // miss path.
                latch.countDown();
                Logger.logMessage(FileCacheManager.TAG, e.getMessage());
            }
        };
        // CACHE_DIR files are fetched through preload into cacheDir and all other types through
        // download into tempDir, which are the directories that openCachedStreamOrFallback
        // searches.
        if (cacheType == CacheKeyUtil.CacheType.CACHE_DIR) {
            preload(urlStr, downloadCallback);
        } else {
            download(urlStr, downloadCallback);
        }
        try {
            // start is taken after the fetch has been started, so the logged figure is the time
            // spent waiting, not the total download time.
            long start = System.currentTimeMillis();
            // The boolean result of await is ignored; a timeout and a failure both appear as a
            // null holder.file. If preload returns early without any callback (an empty URL, or a
            // file already present under the hashed name), the wait lasts the full three seconds.
            // A download that finishes after the timeout still runs the callback, but nothing
            // reads the holder afterwards.
            latch.await(3L, TimeUnit.SECONDS);
            if (holder.file != null) {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{
                                64557,
                                73,
                                66,
                                90,
                                67,
                                65,
                                66,
                                76,
                                73,
                                13,
                                78,
                                66,
                                64,
                                93,
                                65,
                                72,
                                89,
                                72,
                                73,
                                1,
                                13,
                                89,
                                68,
                                64,
                                72,
                                13,
                                16,
                                13
                        }) + (System.currentTimeMillis() - start));
                try {
                    // The file may have vanished between the callback and this open; that case
                    // returns null without reporting.
                    return new FileInputStream(holder.file);
                } catch (FileNotFoundException e) {
                    return null;
                }
            }
            Logger.logWarning(TAG, decrypt_string.decrypt(new int[]{
                            25104,
                            116,
                            127,
                            103,
                            126,
                            124,
                            127,
                            113,
                            116,
                            48,
                            68,
                            121,
                            125,
                            117,
                            127,
                            101,
                            100,
                            85,
                            104,
                            115,
                            117,
                            96,
                            100,
                            121,
                            127,
                            126,
                            60,
                            48,
                            101,
                            98,
                            124,
                            48,
                            45,
                            48
                    }) + urlStr);
            // A timeout or failure is reported as event 1110107, with 1 for CACHE_DIR and 2 for
            // other types.
            StatReporter.report(1110107, null, Integer.valueOf(cacheType == CacheKeyUtil.CacheType.CACHE_DIR ? 1 : 2), null);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and is handled like a miss: it is logged with the
            // URL and null is returned.
            Logger.logError(TAG, decrypt_string.decrypt(new int[]{
                                    16472,
                                    60,
                                    55,
                                    47,
                                    54,
                                    52,
                                    55,
                                    57,
                                    60,
                                    120,
                                    17,
                                    54,
                                    44,
                                    61,
                                    42,
                                    42,
                                    45,
                                    40,
                                    44,
                                    61,
                                    60,
                                    29,
                                    32,
                                    59,
                                    61,
                                    40,
                                    44,
                                    49,
                                    55,
                                    54,
                                    116,
                                    120,
                                    45,
                                    42,
                                    52,
                                    120,
                                    101,
                                    120
                            }) + urlStr,
                    e);
        }
        return null;
    }

    /**
     * Resolves cacheDir once through FileUtils.getThirdPrivateSubDir and creates it with mkdirs
     * when missing. It is called from the constructor and from preload, so a directory removed at
     * runtime is recreated before the next preload.
     */
    private File ensureCacheDir() {
        if (cacheDir == null) {
            cacheDir = FileUtils.getThirdPrivateSubDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    private FileInputStream openStreamLogged(String url) {
        // Cache-only lookup for the last branch of getStream: it searches cacheDir and passes
        // false, so a miss never triggers a download.
        FileInputStream in = openCachedStreamOrFallback(url, CacheKeyUtil.CacheType.CACHE_DIR, false);
        String str = TAG;
        // One of two log words is chosen by whether a stream was obtained, then formatted together
        // with the URL.
        Object obj = in != null ? decrypt_string.decrypt(new int[]{
                51929,
                170,
                172,
                186,
                186,
                188,
                170,
                170
        }) : decrypt_string.decrypt(new int[]{
                45187,
                229,
                226,
                234,
                239
        });
        Logger.logFormatted(str, decrypt_string.decrypt(new int[]{
                        39689,
                        125,
                        123,
                        112,
                        78,
                        108,
                        125,
                        79,
                        96,
                        101,
                        108,
                        64,
                        103,
                        121,
                        124,
                        125,
                        90,
                        125,
                        123,
                        108,
                        104,
                        100,
                        51,
                        41,
                        44,
                        122,
                        37,
                        41,
                        124,
                        123,
                        101,
                        41,
                        52,
                        41,
                        44,
                        122
                }), new Object[]{obj, url});
        return in;
    }

    /**
     * 检查 host + path 是否以配置中的某个前缀开头。
     */
    private boolean isInNoCacheList(Uri uri) {
        // An empty prefix set returns false before any string is built.
        Set<String> prefixes = getCacheUrlPrefixes();
        if (prefixes.size() <= 0) {
            return false;
        }
        // Matching ignores scheme, port and query. For example, host "a.example" with path
        // "/res/x.js" forms "a.example/res/x.js", which the prefix "a.example/res" matches. A
        // match makes getStream serve the URL from cacheDir.
        String fullUrl = uri.getHost() + uri.getPath();
        for (String prefix : prefixes) {
            if (fullUrl.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parsed prefix set for isInNoCacheList; null until first use, then kept for the life of the
     * singleton.
     */
    private volatile Set<String> cacheUrlPrefixes;

    /**
     * Reads the configuration string once, with a one-character default. An empty value yields an
     * empty set so that matching is skipped. Otherwise the string is split on the separator and
     * duplicates collapse in the HashSet. Later configuration changes are not picked up.
     */
    private Set<String> getCacheUrlPrefixes() {
        if (cacheUrlPrefixes == null) {
            synchronized (this) {
                if (cacheUrlPrefixes == null) {
                    String raw = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{
                                    17705,
                                    94,
                                    64,
                                    68,
                                    78,
                                    92,
                                    89
                            }),
                            decrypt_string.decrypt(new int[]{
                                    12935
                            }));
                    if (TextUtils.isEmpty(raw)) {
                        cacheUrlPrefixes = new HashSet<String>();
                    } else {
                        List<String> list = Arrays.asList(
                                TextUtils.split(raw, decrypt_string.decrypt(new int[]{
                                        6458,
                                        22
                                })));
                        cacheUrlPrefixes = new HashSet<String>(list);
                    }
                }
            }
        }
        return cacheUrlPrefixes;
    }

    /**
     * Parsed prefix set for isInDirectList, built lazily like the other lists.
     */
    private volatile Set<String> directUrls;

    /**
     * Unlike getCacheUrlPrefixes, there is no empty check here. A missing value falls back to the
     * built-in default string, and TextUtils.split returns an empty array for empty text, which
     * gives an empty set.
     */
    private Set<String> getDirectUrls() {
        if (directUrls == null) {
            synchronized (this) {
                if (directUrls == null) {
                    String raw = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{
                                    25243,
                                    236,
                                    238,
                                    235,
                                    249,
                                    247
                            }),
                            decrypt_string.decrypt(new int[]{
                                    14104,
                                    105,
                                    98,
                                    107,
                                    54,
                                    127,
                                    124,
                                    108,
                                    113,
                                    117,
                                    127,
                                    54,
                                    123,
                                    119,
                                    117,
                                    55,
                                    109,
                                    118,
                                    113,
                                    119,
                                    118,
                                    55,
                                    106,
                                    125,
                                    107,
                                    55,
                                    109,
                                    118,
                                    113,
                                    119,
                                    118,
                                    71,
                                    107,
                                    113,
                                    108,
                                    125,
                                    55,
                                    104,
                                    121,
                                    127,
                                    125,
                                    55,
                                    89,
                                    86,
                                    78,
                                    113,
                                    124,
                                    125,
                                    119,
                                    93,
                                    118,
                                    124,
                                    123,
                                    121,
                                    106,
                                    124,
                                    55
                            }));
                    List<String> list = Arrays.asList(
                            TextUtils.split(raw, decrypt_string.decrypt(new int[]{
                                    19079,
                                    171
                            })));
                    directUrls = new HashSet<String>(list);
                }
            }
        }
        return directUrls;
    }

    /**
     * 检查 host + path 是否以直接列表中的某个前缀开头。
     */
    public boolean isInDirectList(Uri uri) {
        // Uses the same host-plus-path prefix matching as isInNoCacheList, and returns false at
        // once when no prefixes are configured.
        Set<String> prefixes = getDirectUrls();
        if (prefixes.size() <= 0) {
            return false;
        }
        String fullUrl = uri.getHost() + uri.getPath();
        for (String prefix : prefixes) {
            if (fullUrl.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 配置值为 1 时开启。
     */
    private boolean isFileFirst() {
        // Read once under the lock and cached for the singleton's lifetime. The default 0 means
        // disabled.
        if (fileFirstEnabled == null) {
            synchronized (this) {
                if (fileFirstEnabled == null) {
                    fileFirstEnabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{
                            65081,
                            78,
                            92,
                            91,
                            102,
                            73,
                            75,
                            86,
                            65,
                            64,
                            102,
                            80,
                            84,
                            94,
                            102,
                            90,
                            88,
                            90,
                            81,
                            92
                    }), 0) == 1;
                }
            }
        }
        return fileFirstEnabled;
    }

    /**
     * 配置值为 1 时开启。
     */
    private boolean isRetryEnabled() {
        // Read once and cached. When true, a miss that the file-first rule does not cover still
        // waits on a download instead of returning null.
        if (retryEnabled == null) {
            synchronized (this) {
                if (retryEnabled == null) {
                    retryEnabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{
                            27603,
                            164,
                            182,
                            177,
                            140,
                            163,
                            161,
                            188,
                            171,
                            170,
                            140,
                            161,
                            182,
                            160,
                            140,
                            176,
                            178,
                            176,
                            187,
                            182
                    }), 0) == 1;
                }
            }
        }
        return retryEnabled;
    }

    /**
     * 配置值为 1 时开启。
     */
    private boolean isStatEnabled() {
        // Stored in the uriCheckEnabled field. When true, getStream reports event 1110105 for
        // every non-empty key it refuses to serve.
        if (uriCheckEnabled == null) {
            synchronized (this) {
                if (uriCheckEnabled == null) {
                    uriCheckEnabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{
                            19407,
                            184,
                            170,
                            173,
                            144,
                            191,
                            189,
                            160,
                            183,
                            182,
                            144,
                            161,
                            160,
                            187,
                            144,
                            167,
                            166,
                            187,
                            144,
                            170,
                            185,
                            170,
                            161,
                            187
                    }), 0) == 1;
                }
            }
        }
        return uriCheckEnabled;
    }

    /**
     * 获取流访问权。判断 URL 是否需要下载，以及是来源于文件缓存还是临时缓存。
     *
     * @param uri URI
     * @return 包含目标数据流和来源的 {@link Pair}。
     */
    public Pair<FileInputStream, CacheKeyUtil.CacheType> getStream(Uri uri) {
        CacheKeyUtil.CacheType cacheType;
        FileInputStream stream;
        String urlStr = uri.toString();
        // An empty URI string returns null instead of a Pair. Callers must therefore handle both a
        // null Pair and a Pair whose stream is null.
        if (TextUtils.isEmpty(urlStr)) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{
                            55360,
                            53,
                            50,
                            44,
                            96,
                            125,
                            125,
                            96,
                            46,
                            53,
                            44,
                            44,
                            96,
                            47,
                            50,
                            96,
                            37,
                            45,
                            48,
                            52,
                            57
                    }))
            ;
            return null;
        }
        // The key decides the routing below. cacheType comes from the key, and only the first
        // branch overrides it.
        String key = CacheKeyUtil.buildKey(uri);
        cacheType = CacheKeyUtil.typeOf(key);
        // First branch: a key in the preload list, or a host-plus-path that matches a configured
        // prefix, is forced to CACHE_DIR and may fall back to a download. It is tested before the
        // no-cache list, so a key that appears in both sets is served from cacheDir.
        if (getPreloadUrls().contains(key) || isInNoCacheList(uri)) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{
                            47479,
                            7,
                            5,
                            24,
                            15,
                            14,
                            87,
                            30,
                            26,
                            22,
                            16,
                            18,
                            77,
                            87
                    }) + urlStr);
            cacheType = CacheKeyUtil.CacheType.CACHE_DIR;
            stream = openCachedStream(urlStr, cacheType);
        } else if (getNoCacheUrls().contains(key)) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{
                            42620,
                            12,
                            14,
                            19,
                            4,
                            5,
                            92,
                            14,
                            25,
                            15,
                            19,
                            9,
                            14,
                            31,
                            25,
                            70,
                            92
                    }) + urlStr);
            stream = openCachedStream(urlStr, cacheType);
        } else if (!TextUtils.isEmpty(key)) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{
                            33283,
                            115,
                            113,
                            108,
                            123,
                            122,
                            35,
                            101,
                            98,
                            106,
                            111,
                            57,
                            35
                    }) + urlStr);
            if (isStatEnabled()) {
                ReportEvent reportEvent = new ReportEvent(1110105);
                reportEvent.setParams(new ReportParams()
                        .put(decrypt_string.decrypt(new int[]{
                                        34708,
                                        225,
                                        230,
                                        248
                                }),
                                urlStr));
                StatReporter.report(reportEvent);
            }
            return null;
        } else {
            // Only an empty key reaches this branch. It gets a cacheDir-only lookup without a
            // download, while cacheType keeps whatever typeOf returned for that key.
            stream = openStreamLogged(urlStr);
        }
        // The stream is null after a miss without fallback, a failed download, an AVIF hit or a
        // failed open.
        return new Pair<FileInputStream, CacheKeyUtil.CacheType>(stream, cacheType);
    }

    /**
     * Key set for the second branch of getStream, built lazily.
     */
    private volatile Set<String> noCacheUrls;

    /**
     * Uses getStringOrNull, so a null or empty configuration value is replaced by a built-in
     * default string before it is split on the separator and deduplicated.
     */
    public Set<String> getNoCacheUrls() {
        if (noCacheUrls == null) {
            synchronized (this) {
                if (noCacheUrls == null) {
                    String raw = PluginManager.getInstance().getHelper().getStringOrNull(decrypt_string.decrypt(new int[]{
                            33825,
                            86,
                            68,
                            67,
                            126,
                            81,
                            83,
                            78,
                            89,
                            88,
                            126,
                            83,
                            68,
                            82,
                            126,
                            82,
                            84,
                            71,
                            71,
                            72,
                            89
                    }));
                    if (TextUtils.isEmpty(raw)) {
                        raw = decrypt_string.decrypt(new int[]{
                                10011,
                                115,
                                111,
                                118,
                                119,
                                55,
                                113,
                                104,
                                55,
                                120,
                                104,
                                104
                        });
                    }
                    List<String> list = Arrays.asList(
                            TextUtils.split(raw, decrypt_string.decrypt(new int[]{
                                    17873,
                                    253
                            })));
                    noCacheUrls = new HashSet<String>(list);
                }
            }
        }
        return noCacheUrls;
    }

    /**
     * Key set for the first branch of getStream, built lazily.
     */
    private volatile Set<String> preloadUrls;

    /**
     * Same parsing as getNoCacheUrls, but with its own configuration key and built-in default.
     */
    public Set<String> getPreloadUrls() {
        if (preloadUrls == null) {
            synchronized (this) {
                if (preloadUrls == null) {
                    String raw = PluginManager.getInstance().getHelper().getStringOrNull(decrypt_string.decrypt(new int[]{
                            18978,
                            85,
                            71,
                            64,
                            125,
                            82,
                            80,
                            77,
                            90,
                            91,
                            125,
                            75,
                            79,
                            69,
                            125,
                            81,
                            87,
                            68,
                            68,
                            75,
                            90
                    }));
                    if (TextUtils.isEmpty(raw)) {
                        raw = decrypt_string.decrypt(new int[]{
                                51932,
                                182,
                                172,
                                187,
                                240,
                                182,
                                172,
                                185,
                                187,
                                240,
                                172,
                                178,
                                187
                        });
                    }
                    List<String> list = Arrays.asList(
                            TextUtils.split(raw, decrypt_string.decrypt(new int[]{
                                    55980,
                                    128
                            })));
                    preloadUrls = new HashSet<String>(list);
                }
            }
        }
        return preloadUrls;
    }

    /**
     * 通过图片加载器预下载 URL；缓存目录中已有对应文件时跳过。
     */
    public void preload(final String url, final DownloadCallback downloadCallback) {
        // An empty URL is only logged; the callback is never invoked, so a caller waiting on it
        // runs until its own timeout.
        if (TextUtils.isEmpty(url)) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{
                            5553,
                            213,
                            222,
                            198,
                            223,
                            221,
                            222,
                            208,
                            213,
                            248,
                            220,
                            208,
                            214,
                            212,
                            145,
                            196,
                            195,
                            221,
                            145,
                            216,
                            194,
                            145,
                            212,
                            220,
                            193,
                            197,
                            200,
                            145,
                            222,
                            195,
                            145,
                            223,
                            196,
                            221,
                            221
                    }))
            ;
            return;
        }
        String name = FileUtils.hashName(url);
        File cacheDir = ensureCacheDir();
        // This checks existence, not length, so an existing file of any size skips the fetch and
        // also skips the callback.
        if (new File(cacheDir, name).exists()) {
            Logger.logMessage(TAG, url + decrypt_string.decrypt(new int[]{
                            57999,
                            181,
                            175,
                            113014,
                            113691,
                            103435,
                            100104,
                            109689,
                            99747,
                            112063,
                            114557,
                            113111,
                            112039
                    }))
            ;
            return;
        }
        // Captured before the request, so the reported cost covers the whole image load.
        final long requestStart = System.currentTimeMillis();
        ImageLoader.getInstance().preload(url, new ImageCallback() {
            @Override
            public void onError(String imageUrl, int code, Exception exception) {
                // Loader errors go through reportDownloadError with the loader's own code as the
                // type.
                reportDownloadError(imageUrl, downloadCallback, exception, code);
            }

            @Override
            public void onSuccess(String imageUrl, ImageView imageView, ImageResult result) {
                // An unsuccessful result is reported as 9130005, yet it still goes through
                // reportDownloadResult, which judges success only by whether result.getFile()
                // exists.
                if (!result.isSuccess()) {
                    StatReporter.report(9130005, null, Integer.valueOf(1));
                }
                reportDownloadResult(2060001, result.getFile(), System.currentTimeMillis() - requestStart, downloadCallback);
            }
        });
    }

    public File getCachedFile(String url) {
        // Temporary-directory lookup: an empty URL gives null without touching the disk, and a
        // zero-length file is deleted and treated as absent.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return findCachedFileIn(url, tempDir);
    }

    /**
     * 下载到临时目录，结果通过回调返回。
     */
    public void download(final String url, final DownloadCallback downloadCallback) {
        // The file name uses the same hash as getCachedFile, so a completed download is found by
        // the next lookup of the same URL.
        CacheInfo build = new CacheInfo.Builder()
                .setDir(tempDir)
                .setFileName(FileUtils.hashName(url))
                .setResumable(false)
                .setCacheable(false)
                .setUrl(url)
                .build();
        CacheDownloadManager.getInstance()
                .preload(build, new com.qq.e.comm.plugin.download.DownloadCallback() {
                    @Override
                    public void onFailed(DownloadError downloadError) {
                        Logger.logWarning(TAG, decrypt_string.decrypt(new int[]{
                                        60673,
                                        101,
                                        110,
                                        118,
                                        111,
                                        109,
                                        110,
                                        96,
                                        101,
                                        33,
                                        103,
                                        96,
                                        104,
                                        109,
                                        45,
                                        33,
                                        116,
                                        115,
                                        109,
                                        33,
                                        60,
                                        33
                                }) + url + decrypt_string.decrypt(new int[]{
                                        31598,
                                        78,
                                        66,
                                        11,
                                        28,
                                        28,
                                        1,
                                        28,
                                        45,
                                        1,
                                        10,
                                        11,
                                        84
                                }) +
                                downloadError.getCode() + decrypt_string.decrypt(new int[]{
                                3162,
                                118,
                                122,
                                63,
                                40,
                                40,
                                53,
                                40,
                                23,
                                41,
                                61,
                                96
                        }) + downloadError.getErrorMessage())
                        ;
                        // The DownloadError itself is passed as the exception, with its own code
                        // as the type, so it is reported as event 1110106 before the callback sees
                        // it.
                        reportDownloadError(url, downloadCallback, downloadError, downloadError.getCode());
                    }

                    @Override
                    public void onCompleted(File file, long time) {
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{
                                        33025,
                                        101,
                                        110,
                                        118,
                                        111,
                                        109,
                                        110,
                                        96,
                                        101,
                                        33,
                                        114,
                                        116,
                                        98,
                                        98,
                                        100,
                                        114,
                                        114,
                                        45,
                                        33,
                                        116,
                                        115,
                                        109,
                                        60
                                }) + url + decrypt_string.decrypt(new int[]{
                                        36818,
                                        254,
                                        242,
                                        166,
                                        187,
                                        191,
                                        183,
                                        242,
                                        239,
                                        242
                                }) + time)
                        ;
                        // The download manager's elapsed time is used as the cost, and success is
                        // again judged by whether the file exists.
                        reportDownloadResult(2060003, file, time, downloadCallback);
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation reports the failure to the callback with code 64 but,
                        // unlike a failure, sends no stat event.
                        if (downloadCallback != null) {
                            downloadCallback.onFailed(new Exception(decrypt_string.decrypt(new int[]{
                                    40411,
                                    119760,
                                    70310,
                                    71024,
                                    118285,
                                    127059
                            })), 64)
                            ;
                        }
                    }
                });
    }

    /**
     * 配置值为 1 时开启。
     */
    public boolean isCacheEnabled() {
        // Read once under the lock and cached for the singleton's lifetime. The default 0 means
        // false.
        if (cacheEnabled == null) {
            synchronized (this) {
                if (cacheEnabled == null) {
                    cacheEnabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{
                            29535,
                            40,
                            58,
                            61,
                            0,
                            47,
                            45,
                            48,
                            39,
                            38
                    }), 0) == 1;
                }
            }
        }
        return cacheEnabled;
    }

}
