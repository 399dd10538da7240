/*
 * Coordinates the preloading of ad assets. preload treats an asset as a video when extraInfo is
 * non-empty, picks a tracker, ratio and report key, and calls startDownload. startDownload starts
 * a timeout, registers the caller's callback and passes a CacheInfo plus a CacheDownloadListener
 * to CacheDownloadManager. Three concurrent maps hold the shared state: callbacks and timers keyed
 * by cache key, and Tracker objects keyed by the ad's source name. A tracker can call updateRatio
 * to start another video download with a new ratio. notifyProgress and notifyResult route playback
 * events to the stored tracker, and finish removes it along with the callbacks.
 */
package com.qq.e.comm.plugin.fs.cache;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.downloadcache.CacheInfo;
import com.qq.e.comm.plugin.downloadcache.CacheDownloadManager;
import com.qq.e.comm.plugin.videoplayer.LoadResult;
import com.qq.e.comm.plugin.videoplayer.LoadState;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.util.strategy.AdTracker;
import com.qq.e.comm.plugin.util.strategy.EmptyTracker;
import com.qq.e.comm.plugin.util.strategy.RatioListener;
import com.qq.e.comm.plugin.util.strategy.StrategyHelper;
import com.qq.e.comm.plugin.util.strategy.Tracker;
import com.qq.e.comm.util.GDTLogger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Central manager responsible for downloading, progress tracking, and metrics for file caching.
 */
public class FileCacheManager implements RatioListener {
    private static volatile FileCacheManager instance;
    /**
     * Read once when the class loads, with a default of 20000 ms; startDownload doubles it for
     * video, so a video gets 40000 ms by default.
     */
    private static final int loadTimeoutMs = PluginManager.getInstance().getHelper().getInt(
            decrypt_string.decrypt(new int[]{
                    24213, 252, 243, 230, 227, 248, 249, 225
            }), 20000);

    /**
     * Package-private so that the notifiers can read and remove the callback set for a cache key.
     */
    final Map<String, Set<FileCallback>> callbacksByKey = new ConcurrentHashMap<>();
    /**
     * At most one CountDownTimer per cache key; startTimer adds one only when the key has none.
     */
    private final Map<String, CountDownTimer> timers = new ConcurrentHashMap<>();
    /**
     * Trackers are stored only under a non-null source name. getCacheKey returns that same name
     * when it exists, so the lookups by cache key and by source name agree in that case.
     */
    private final Map<String, Tracker> handlers = new ConcurrentHashMap<>();

    private FileCacheManager() {
    }

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully built
     * instance.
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

    /**
     * Starts a timer that notifies callbacks when timeout occurs.
     */
    private void startTimer(final int timeoutMs, final String key, final AdData adData) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // A second startDownload for the same key while a timer is pending keeps the first
                // timer, so the deadline is not extended.
                CountDownTimer existing = timers.get(key);
                if (existing == null) {
                    // The interval equals the whole duration, so onTick does no work and onFinish
                    // fires once, timeoutMs after start.
                    CountDownTimer timer = new CountDownTimer(timeoutMs, timeoutMs) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // ignored
                        }

                        @Override
                        public void onFinish() {
                            Logger.logMessage(decrypt_string.decrypt(new int[]{
                                    29269, 19, 6, 3, 60, 49, 48, 58, 17, 58, 34, 59, 57, 58, 52, 49, 48, 39
                            }), decrypt_string.decrypt(new int[]{
                                    40253, 123, 110, 107, 84, 89, 88, 82, 124, 121, 107, 84, 88, 74, 29, 81, 82, 92,
                                    89, 29, 75, 84, 89, 88, 82, 29, 73, 84, 80, 88, 82, 72, 73
                            }));
                            // On timeout the close event is reported and each registered callback
                            // gets onComplete. The callbacks stay in the map, so later events from
                            // the download still reach them.
                            ExposureReporter.reportCloseEvent(adData);
                            Set<FileCallback> callbacks = callbacksByKey.get(key);
                            if (callbacks != null && callbacks.size() > 0) {
                                for (FileCallback callback : callbacks) {
                                    callback.onComplete();
                                }
                            }
                        }
                    };
                    timer.start();
                    timers.put(key, timer);
                }
            }
        });
    }

    /**
     * Called by the listener on failure, completion and cancel, and by ProgressNotifier on each
     * progress event; it does nothing for an unknown key.
     */
    void cancelTimer(String key) {
        if (timers != null) {
            CountDownTimer timer = timers.get(key);
            if (timer != null) {
                timer.cancel();
                timers.remove(key);
            }
        }
    }

    /**
     * Replaces any tracker already stored for the source name with an EmptyTracker, so later
     * notifyProgress and notifyResult calls reach the empty one. A null source name stores
     * nothing.
     */
    private void registerNoOpHandler(AdData adData) {
        String key = adData.getSourceName();
        if (key == null) {
            return;
        }
        handlers.put(key, new EmptyTracker());
    }

    /**
     * Starts the actual download using the configured cache manager.
     */
    private void startDownload(String url, boolean isVideo, FileCallback callback, AdData adData, double ratio, String reportInfo) {
        Object[] args = new Object[]{ratio, isVideo, url};
        Logger.logFormatted(decrypt_string.decrypt(new int[]{
                43688, 238, 251, 254, 193, 204, 205, 199, 236, 199, 223, 198, 196, 199, 201, 204, 205, 218
        }), decrypt_string.decrypt(new int[]{
                50986, 78, 69, 93, 68, 70, 69, 75, 78, 124, 67, 78, 79, 69, 122, 75, 88, 94, 67, 75, 70, 10, 88, 75, 94,
                67, 69, 16, 15, 4, 24, 76, 6, 10, 90, 70, 75, 83, 125, 66, 67, 70, 79, 110, 69, 93, 68, 70, 69, 75, 78,
                67, 68, 77, 16, 15, 72, 6, 10, 92, 67, 78, 79, 69, 127, 88, 70, 16, 15, 89
        }), args);
        CacheInfo.Builder builder = new CacheInfo.Builder();
        builder.setRatio(ratio);
        String cacheKey = getCacheKey(adData);
        // Example: with the default of 20000, a video download gets a 40000 ms timeout and any
        // other asset gets 20000 ms.
        int timeout = loadTimeoutMs;
        startTimer(isVideo ? timeout * 2 : timeout, cacheKey, adData);

        // The callback is null when the call comes from updateRatio. Callbacks already registered
        // for the key stay, and they also receive the events of the new download.
        if (callback != null) {
            Set<FileCallback> callbacks = callbacksByKey.get(cacheKey);
            // Creates the set on first use. Because it is a Set, adding the same callback twice
            // still gives it a single notification per event.
            callbacks = callbacks == null ? new HashSet<FileCallback>() : callbacks;
            callbacks.add(callback);
            callbacksByKey.put(cacheKey, callbacks);
        }
        // The file name is derived from the URL through FileUtils.hashName. Non-video downloads
        // pass true to setOnlyCache and video downloads pass false.
        CacheInfo cacheInfo = builder.setUrl(url)
                .setFileName(FileUtils.hashName(url))
                .setDir(FileUtils.getHashedFileDir())
                .setOnlyCache(!isVideo)
                .setReportParams(reportInfo)
                .setReportContext(ReportContext.fromAdData(adData))
                .build();
        CacheDownloadManager.getInstance().preload(cacheInfo, new CacheDownloadListener(this, cacheKey, url, adData));
    }

    /**
     * Falls back in order: source name, then extraInfo, then a fixed constant. A null adData also
     * gets that constant, so every ad with neither field shares one key and therefore one callback
     * set and one timer.
     */
    private String getCacheKey(AdData adData) {
        String tag = decrypt_string.decrypt(new int[]{
                54327, 113, 100, 97, 94, 83, 82, 88, 115, 88, 64, 89, 91, 88, 86, 83, 82, 69
        });
        if (adData == null) {
            Logger.logMessage(tag, decrypt_string.decrypt(new int[]{
                    21966, 169, 171, 186, 131, 175, 190, 133, 171, 183, 238, 160, 187, 162, 162, 238, 172, 175, 189, 171,
                    143, 170, 135, 160, 168, 161
            }));
            return decrypt_string.decrypt(new int[]{
                    8376
            });
        }
        if (adData.getSourceName() != null) {
            return adData.getSourceName();
        }
        Logger.logMessage(tag, decrypt_string.decrypt(new int[]{
                3110, 65, 67, 82, 107, 71, 86, 109, 67, 95, 6, 72, 83, 74, 74, 6, 82, 84, 71, 69, 67, 111, 66
        }));
        if (adData.getExtraInfo() != null) {
            return adData.getExtraInfo();
        }
        Logger.logMessage(tag, decrypt_string.decrypt(new int[]{
                53587, 52, 54, 39, 30, 50, 35, 24, 54, 42, 115, 61, 38, 63, 63, 115, 37, 58, 55, 54, 60
        }));
        return decrypt_string.decrypt(new int[]{
                8376
        });
    }

    /**
     * A null source name gives a fresh EmptyTracker that is not stored. Otherwise the stored
     * tracker is reused, or an AdTracker is created with this manager as its RatioListener and
     * then stored.
     */
    private Tracker getOrCreateHandler(AdData adData) {
        String key = adData.getSourceName();
        if (key == null) {
            return new EmptyTracker();
        }
        Tracker tracker = handlers.get(key);
        if (tracker == null) {
            tracker = new AdTracker(adData, this);
            handlers.put(key, tracker);
        }
        return tracker;
    }

    /**
     * Notifies the cache manager about download progress for a specific ad.
     */
    public void notifyProgress(AdData adData, int progress, int downloaded, int total) {
        Object[] args = new Object[]{progress, downloaded, total};
        String tag = decrypt_string.decrypt(new int[]{
                10526, 88, 77, 72, 119, 122, 123, 113, 90, 113, 105, 112, 114, 113, 127, 122, 123, 108
        });
        Logger.logFormatted(tag, decrypt_string.decrypt(new int[]{
                64603, 52, 53, 11, 52, 40, 50, 47, 50, 52, 53, 14, 43, 63, 58, 47, 62, 123, 56, 46, 41, 41, 62, 53, 47,
                11, 52, 40, 50, 47, 50, 52, 53, 97, 126, 63, 119, 123, 63, 46, 41, 58, 47, 50, 52, 53, 97, 126, 63, 119,
                123, 45, 50, 63, 62, 52, 31, 52, 44, 53, 55, 52, 58, 63, 11, 41, 52, 60, 41, 62, 40, 40, 97, 126, 63
        }), args);
        // Only an existing tracker receives the event; none is created here, so progress for an ad
        // that preload has not registered is dropped.
        String key = adData.getSourceName();
        if (key == null) {
            Logger.logMessage(tag, decrypt_string.decrypt(new int[]{
                    16832, 175, 174, 144, 175, 179, 169, 180, 169, 175, 174, 149, 176, 164, 161, 180, 165, 224, 174, 181,
                    172, 172, 224, 180, 178, 161, 163, 165, 224, 169, 164
            }));
            return;
        }
        Tracker tracker = handlers.get(key);
        if (tracker != null) {
            tracker.onPlayProgress(progress, downloaded, total);
        }
    }

    /**
     * Propagates download result events to the corresponding metrics handler.
     */
    public void notifyResult(AdData adData, int eventId, LoadState loadState) {
        Object[] args = new Object[]{eventId, loadState};
        String tag = decrypt_string.decrypt(new int[]{
                60893, 155, 142, 139, 180, 185, 184, 178, 153, 178, 170, 179, 177, 178, 188, 185, 184, 175
        });
        Logger.logFormatted(tag, decrypt_string.decrypt(new int[]{
                43607, 56, 57, 7, 56, 36, 62, 35, 62, 56, 57, 21, 59, 56, 52, 60, 119, 53, 59, 56, 52, 60, 3, 62, 58, 50,
                109, 114, 51, 123, 119, 36, 35, 54, 35, 50, 109, 114, 36
        }), args);
        // As in notifyProgress, a missing tracker means the load state is only logged.
        String key = adData.getSourceName();
        if (key == null) {
            Logger.logMessage(tag, decrypt_string.decrypt(new int[]{
                    52959, 176, 177, 143, 176, 172, 182, 171, 182, 176, 177, 157, 179, 176, 188, 180, 255, 177, 170, 179,
                    179, 255, 171, 173, 190, 188, 186, 255, 182, 187
            }));
            return;
        }
        Tracker tracker = handlers.get(key);
        if (tracker != null) {
            tracker.onLoadState(eventId, loadState);
        }
    }

    /**
     * Finalizes metrics reporting and drops the tracker and callbacks of an ad.
     */
    public void finish(AdData adData, LoadResult loadResult) {
        // Removing the tracker before calling onFinish means a later notifyProgress or
        // notifyResult for this ad finds no tracker.
        String key = getCacheKey(adData);
        Tracker tracker = handlers.remove(key);
        if (tracker != null) {
            tracker.onFinish(loadResult);
        }
        callbacksByKey.remove(key);
    }

    @Override
    public void updateRatio(Tracker tracker, double ratio) {
        // Starts a video download of the ad's extraInfo as the URL, with the new ratio, the
        // tracker's strategy info as report key and no callback.
        startDownload(tracker.getAdData().getExtraInfo(), true, null, tracker.getAdData(), ratio, tracker.getStrategyInfo());
    }

    /**
     * Entry point to pre-load an ad asset.
     */
    public void preload(String url, String extraInfo, FileCallback callback, AdData adData, boolean ignoreScore) {
        Object[] args = new Object[]{ignoreScore, url};
        String tag = decrypt_string.decrypt(new int[]{
                25510, 224, 245, 240, 207, 194, 195, 201, 226, 201, 209, 200, 202, 201, 199, 194, 195, 212
        });
        Logger.logFormatted(tag, decrypt_string.decrypt(new int[]{
                22281, 109, 102, 126, 103, 101, 102, 104, 109, 95, 96, 109, 108, 102, 41, 96, 122, 89, 123, 108, 101,
                102, 104, 109, 95, 96, 109, 108, 102, 51, 44, 107, 37, 41, 127, 96, 109, 108, 102, 92, 123, 101, 51, 44, 122
        }), args);
        // An empty or null URL is logged and rejected before any timer, callback or tracker is
        // registered.
        if (TextUtils.isEmpty(url)) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{
                    36183, 115548, 66090, 66705, 71110, 119910, 65650, 94811, 33, 62, 51, 50, 56, 2, 37, 59, 115565, 128813
            }));
            return;
        }
        // extraInfo is used only to decide this flag; the download itself fetches url.
        boolean isVideo = !TextUtils.isEmpty(extraInfo);
        String reportKey;
        double scale = 1.0;
        // Video with ignoreScore false takes its report key and ratio from a stored or new
        // tracker. Video with ignoreScore true and a zero score returns without downloading. Any
        // other video, and every non-video asset, registers an EmptyTracker, uses a fixed report
        // key and keeps the scale at 1.0.
        if (isVideo) {
            if (!ignoreScore) {
                Logger.logMessage(tag, decrypt_string.decrypt(new int[]{
                        12660, 55, 48, 58, 34, 29, 16, 17, 27, 48, 27, 3, 26, 24, 27, 21, 16, 32, 6, 29, 19, 19, 17, 6, 84,
                        16, 27, 3, 26, 24, 27, 21, 16
                }));
                Tracker tracker = getOrCreateHandler(adData);
                reportKey = tracker.getStrategyInfo();
                scale = tracker.computeRatio();
            } else if (StrategyHelper.isZero(adData.getScore())) {
                Logger.logMessage(tag, decrypt_string.decrypt(new int[]{
                        53528, 91, 92, 86, 75, 108, 106, 121, 108, 125, 127, 97, 77, 108, 113, 116, 56, 92, 119, 118, 63,
                        108, 56, 124, 119, 111, 118, 116, 119, 121, 124, 56
                }));
                return;
            } else {
                Logger.logMessage(tag, decrypt_string.decrypt(new int[]{
                        1326, 109, 106, 96, 125, 90, 92, 79, 90, 75, 73, 87, 123, 90, 71, 66, 14, 79, 66, 66, 14, 74, 65,
                        89, 64, 66, 65, 79, 74, 14
                }));
                registerNoOpHandler(adData);
                reportKey = decrypt_string.decrypt(new int[]{
                        22276
                });
            }
        } else {
            registerNoOpHandler(adData);
            reportKey = decrypt_string.decrypt(new int[]{
                    22276
            });
        }
        startDownload(url, isVideo, callback, adData, scale, reportKey);
    }

    /**
     * May create and store an AdTracker as a side effect; with a null source name, the answer
     * comes from a throwaway EmptyTracker.
     */
    public boolean isDownloaded(AdData adData) {
        Tracker tracker = getOrCreateHandler(adData);
        return tracker.isEnabled();
    }

    /**
     * Calls reportConfig on the tracker stored under the cache key; nothing happens when none is
     * stored.
     */
    public void pauseDownload(AdData adData) {
        String key = getCacheKey(adData);
        Tracker tracker = handlers.get(key);
        if (tracker != null) {
            tracker.reportConfig();
        }
    }

    /**
     * Calls onBegin on the stored tracker, if there is one.
     */
    public void resumeDownload(AdData adData) {
        String key = getCacheKey(adData);
        Tracker tracker = handlers.get(key);
        if (tracker != null) {
            tracker.onBegin();
        }
    }

    /**
     * Calls onComplete on the stored tracker, if there is one; the download, timer and callbacks
     * are left as they are.
     */
    public void cancelDownload(AdData adData) {
        String key = getCacheKey(adData);
        Tracker tracker = handlers.get(key);
        if (tracker != null) {
            tracker.onComplete();
        }
    }

    /**
     * The notifiers call these methods; after completion, onFileReady gets the absolute cached
     * path or a fixed fallback string.
     */
    public interface FileCallback {
        void onStart();

        void onProgress(int percent, long downloadedBytes, long totalBytes);

        void onNetworkChange(boolean fromWifiToMobile);

        void onComplete();

        void onCancel();

        void onError(DownloadError error);

        void onFileReady(String filePath);
    }

    /**
     * Gives empty bodies to the optional events and leaves onComplete, onCancel and onError for
     * subclasses to implement.
     */
    public abstract static class NoOpFileCallback implements FileCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int percent, long downloadedBytes, long totalBytes) {
        }

        @Override
        public void onNetworkChange(boolean fromWifiToMobile) {
        }

        @Override
        public void onFileReady(String filePath) {
        }
    }
}
