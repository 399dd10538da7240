/*
 * Fetches the image and video material for one splash ad and reports a single success or error to
 * the callback held by its Notifier. The caller binds a request and callback, then calls
 * startLoad, which starts the image and video loads together. Each load result passes through
 * onLoadResult. loadState moves from null (not started) to false (loading) to true (result
 * reported). pendingCount starts at 2 and falls as each load finishes. A video served only through
 * the local proxy sets hasPendingPreload, and the next getVideoPath call then starts a
 * preload-only download. reset clears the callback, so any later results are ignored.
 */
package com.qq.e.comm.plugin.splash;

import android.text.TextUtils;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.downloadcache.CacheInfo;
import com.qq.e.comm.plugin.downloadcache.CacheDownloadManager;
import com.qq.e.comm.plugin.addata.NativeAdItem;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadEventListener;
import com.qq.e.comm.plugin.edgeanalytics.ExpireChecker;
import com.qq.e.comm.plugin.image.ImageCallback;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.e.comm.plugin.net.LocalProxyServer;
import com.qq.e.comm.plugin.splash.load.Callback;
import com.qq.e.comm.plugin.splash.load.Notifier;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.HashUtil;
import com.qq.e.comm.plugin.util.strategy.StrategyHelper;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

class SplashMaterialLoader {

    /**
     * When true, the proxy shortcut for score-based items is skipped and the video is always
     * queued for caching.
     */
    private final boolean localOnly;
    /**
     * The compareAndSet calls compare references. This works because the boxed true and false
     * values are the shared Boolean constants.
     */
    private final AtomicReference<Boolean> loadState = new AtomicReference<>(null);
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    private volatile String videoPath;
    private volatile File imageFile;
    /**
     * Set when the video is served through the proxy without a complete cached file. getVideoPath
     * consumes it once.
     */
    private boolean hasPendingPreload;

    private final Notifier loadListener = new Notifier();
    private SplashRequest splashHolder;
    private NativeAdItem adData;

    public SplashMaterialLoader(boolean localOnly) {
        this.localOnly = localOnly;
    }

    /**
     * Every path ends in exactly one onLoadResult call for the image: a file, or null for no
     * image.
     */
    private void loadImage(NativeAdItem item) {
        if (item == null) {
            onLoadResult(null, null);
            return;
        }

        final String iconUrl = item.getIconUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            onLoadResult(null, null);
            return;
        }
        // A file already cached under the hashed name is reported at once, without loading.
        final File file = new File(FileUtils.getThirdPrivateSubDir(), FileUtils.hashNameAlt(iconUrl));
        if (file.exists()) {
            onLoadResult(file, null);
            return;
        }

        ImageLoader.getInstance().load(iconUrl, new ImageCallback() {
            @Override
            public void onSuccess(String url, ImageView imageView, ImageResult imageResult) {
                final File imageFile = imageResult.getFile();
                if (imageFile != null && imageFile.exists()) {
                    onLoadResult(imageFile, null);
                } else {
                    onLoadResult(null, null);
                }
                // The stat report is sent after the result, so even an unsuccessful load that
                // still left a file on disk counts as an image.
                if (!imageResult.isSuccess()) {
                    StatReporter.report(9130005, splashHolder.getStatInfo(), 3);
                }
            }

            @Override
            public void onError(String url, int errorCode, Exception ex) {
                onLoadResult(null, null);
            }
        }, StrategyHelper.getTypeName(decrypt_string.decrypt(new int[]{
                47519, 233, 252, 237, 246})) + item.getAdSource().getTrackingCode());
    }

    /**
     * When isPreloadOnly is true, only the caching download runs and the proxy shortcuts are
     * skipped. getVideoPath uses this mode.
     */
    private void loadVideo(NativeAdItem item, boolean isPreloadOnly) {
        if (item == null) {
            onLoadResult(null, null);
            return;
        }

        final String url = item.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            onLoadResult(null, null);
            return;
        }

        final String name = FileUtils.hashName(url);
        final File videoFile = FileUtils.getCachedFile(url);
        // A valid cached file short-circuits everything else and is reported as the video path.
        if (isCacheValid(videoFile, item)) {
            onLoadResult(null, videoFile.getAbsolutePath());
            return;
        }

        // This branch applies only when an image has already arrived and the item is closed and of
        // strategy type six. Such items get an empty video result and a failure report.
        if (imageFile != null) {
            if (item.isItemClosed() && StrategyHelper.isTypeSix(item)) {
                onLoadResult(null, null);
                SplashReporter.reportFailed(splashHolder.getStatInfo());
                return;
            }
        }

        final String proxyUrl = LocalProxyServer.getInstance().getProxyUrl(url);
        // When a proxy URL exists, the request is set not to need a download, and progress
        // callbacks report the proxy URL instead.
        final boolean hasProxy = !TextUtils.isEmpty(proxyUrl);
        final CacheInfo.Builder builder = new CacheInfo.Builder().setUrl(url).setDir(FileUtils.getHashedFileDir()).setFileName(name).setNeedDownload(!hasProxy).setReportContext(ReportContext.fromAd(item)).setQuery(StrategyHelper.buildQuery(StrategyHelper.getTypeName(decrypt_string.decrypt(new int[]{41725, 139, 158, 143, 141})), item.getAdSource()));
        if (hasProxy && !localOnly && !isPreloadOnly) {
            if (StrategyHelper.isTypeFourOrFive(item)) {
                final double preRequest = item.getScore();
                // A zero score serves the proxy URL at once with no download, leaving the caching
                // to the later getVideoPath call. A fractional score still downloads, but with a
                // capped count.
                if (StrategyHelper.isZero(preRequest)) {
                    hasPendingPreload = true;
                    onLoadResult(null, proxyUrl);
                    StatReporter.report(1400011, splashHolder.getStatInfo(), 0);
                    return;
                }
                if (StrategyHelper.isFraction(preRequest)) {
                    hasPendingPreload = true;
                    builder.setMaxCount(StrategyHelper.capByCount(preRequest, item.getLevel()));
                }
            }
        }

        CacheDownloadManager.getInstance().preload(builder.build(), new DownloadEventListener() {

            @Override
            public void onStart() {
                // nothing
            }

            @Override
            public void onProgress(long total, long finished, int percent) {
                // Repeated progress calls are harmless because onLoadResult lowers the count only
                // the first time a video path is set.
                if (hasProxy) {
                    onLoadResult(null, proxyUrl);
                }
            }

            @Override
            public void onPause(boolean enableWifi) {
                if (hasProxy) {
                    onLoadResult(null, proxyUrl);
                }
            }

            @Override
            public void onFailed(DownloadError errorInfo) {
                hasPendingPreload = false;
                onLoadResult(null, null);
            }

            @Override
            public void onCompleted(File file, long bytes) {
                hasPendingPreload = false;
                // A finished file that fails validation reports an empty result.
                if (isCacheValid(file, item)) {
                    onLoadResult(null, file.getAbsolutePath());
                } else {
                    onLoadResult(null, null);
                }
            }

            @Override
            public void onTiming(long totalLength, boolean fileExist) {
                // If the file exists and a proxy is available, the proxy URL is served and caching
                // is deferred. Otherwise the video load ends empty.
                if (fileExist && hasProxy) {
                    hasPendingPreload = true;
                    onLoadResult(null, proxyUrl);
                } else {
                    hasPendingPreload = false;
                    onLoadResult(null, null);
                }
            }

            @Override
            public void onCancel() {
                hasPendingPreload = false;
                onLoadResult(null, null);
            }
        });
    }

    // Each finished image or video load lowers pendingCount; the result is reported once.
    private void onLoadResult(File imageFile, String videoPath) {
        // After reset or before bind the callback is null, and late results are dropped.
        if (isCancelled()) {
            return;
        }
        if (imageFile != null) {
            if (this.imageFile == null) {
                pendingCount.decrementAndGet();
            }
            this.imageFile = imageFile;
        } else if (videoPath != null) {
            if (this.videoPath == null) {
                pendingCount.decrementAndGet();
            }
            this.videoPath = videoPath;
        } else {
            pendingCount.decrementAndGet();
        }
        // Success when there is a video path, or when there is an image and nothing else is
        // pending.
        if ((this.videoPath != null) || (this.imageFile != null && pendingCount.get() == 0)) {
            if (loadState.compareAndSet(false, true)) {
                loadListener.notifySuccess();
            }
        } else {
            // The error is raised only once both loads have finished with no usable image and no
            // video. The compareAndSet also blocks reporting before startLoad has set the state to
            // false.
            if (pendingCount.get() == 0 && loadState.compareAndSet(false, true)) {
                int errCode = adData.isVisible() ? 5002 : 5008;
                loadListener.notifyError(new DownloadError(errCode, decrypt_string.decrypt(new int[]{11257})));
            }
        }
    }


    /**
     * Any existing file passes unless every condition holds: the item is expired, it is preloaded,
     * it has a non-empty icon hash, skip is enabled, and that hash differs from the file's MD5.
     */
    private boolean isCacheValid(File cachedFile, NativeAdItem adItem) {
        if (adItem == null || cachedFile == null || !cachedFile.exists()) {
            return false;
        }
        return !ExpireChecker.isExpired(adItem) || !adItem.isPreloaded()
                || TextUtils.isEmpty(adItem.getIcon()) || !SplashConfig.isSkipEnabled()
                || adItem.getIcon().equals(HashUtil.md5File(cachedFile));
    }

    /**
     * Nulling the callback marks the loader cancelled. This method also clears the stored paths,
     * which bind does not.
     */
    public void reset() {
        loadState.set(null);
        videoPath = null;
        imageFile = null;
        loadListener.callback = null;
        pendingCount.set(0);
    }

    /**
     * Re-arms the state and count for a new request. Any imageFile and videoPath from earlier stay
     * set unless reset ran first.
     */
    public void bind(SplashRequest holder, Callback callback) {
        splashHolder = holder;
        adData = holder.getAdItem();
        loadListener.callback = callback;
        loadState.set(null);
        pendingCount.set(0);
    }

    /**
     * The two compareAndSet steps let the loads start only once per bind. Either load may report
     * synchronously, before this method returns.
     */
    public void startLoad() {
        if (isCancelled()) {
            return;
        }
        if (loadState.compareAndSet(null, false)) {
            if (pendingCount.compareAndSet(0, 2)) {
                loadImage(adData);
                loadVideo(adData, false);
            }
        }
    }

    public File getImageFile() {
        return imageFile;
    }

    public NativeAdItem getAdData() {
        return adData;
    }

    /**
     * The first call after a proxy-only result starts a preload-only download and clears the flag.
     * The value returned may still be the proxy URL.
     */
    public String getVideoPath() {
        if (hasPendingPreload) {
            hasPendingPreload = false;
            loadVideo(adData, true);
        }
        return videoPath;
    }

    public boolean isCancelled() {
        return loadListener.callback == null;
    }


}
