/*
 * Holds process-wide state for the space-cleanup code in one lazily created instance. The state is
 * the time of the last low-space cleanup, which DownloadMonitorTask reads and sets to throttle
 * itself, cleanup listeners keyed by string, and per-URL counts. Its static methods delete a
 * finished download's file when a per-download setting allows it.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/* 空间清理相关的内存缓存,包括上次进行空间检测的时间和按key保存的监听 */
public class DownloadCacheManager{

    /**
     * volatile so the double-checked locking in getInstance never hands a partly built instance to
     * another thread.
     */
    private static volatile DownloadCacheManager instance = null;
    /**
     * Milliseconds since the epoch of the last cleanup start; 0 means none yet, so the first
     * interval check passes for any normal interval.
     */
    private long lastTime = 0;
    private ConcurrentHashMap<String, CleanListener> listeners = new ConcurrentHashMap<>();
    /**
     * Count per URL, written under the instance lock in addUrl.
     */
    private HashMap<String, Integer> counts = new HashMap<>();
    private List<String> pendingKeys = new CopyOnWriteArrayList<>();

    public static DownloadCacheManager getInstance(){
        if (instance == null){
            synchronized (DownloadCacheManager.class){
                if (instance == null){
                    instance = new DownloadCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empty or null keys are ignored, and putting an existing key replaces its listener; a null
     * listener makes ConcurrentHashMap throw NullPointerException.
     */
    public void putListener(String key, CleanListener listener){
        if (TextUtils.isEmpty(key)){
            return;
        }
        listeners.put(key, listener);
    }

    public void removeListener(String key){
        if (TextUtils.isEmpty(key)){
            return;
        }

        listeners.remove(key);
    }

    long getLastTime(){
        return lastTime;
    }

    void updateLastTime(){
        lastTime = System.currentTimeMillis();
    }

    /**
     * Counts one more start of the download at url; getCount reads the count back. Empty URLs are
     * not counted.
     */
    public synchronized void addUrl(String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        counts.put(url, getCount(url) + 1);
    }

    public int getCount(String downloadId){
        if (TextUtils.isEmpty(downloadId)){
            return 0;
        }
        if (counts == null){
            counts = new HashMap<>();
        }
        // Returns 0 for any key never passed to addUrl, so the first addUrl stores 1.
        return counts.containsKey(downloadId) ? counts.get(downloadId) : 0;
    }

    /**
     * Resolves an ad record to its download by source id and hands it to deleteDownloadFile;
     * records with no positive last update time, or with no matching download, are skipped.
     */
    public static void deleteDownloadFiles(AdDownloadInfo downloadInfo){
        if (downloadInfo == null || downloadInfo.getLastUpdateTime() <= 0){
            return;/* 无法删除的下载不进行删除 */
        }

        DownloadInfo download = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadInfo.getSourceId());
        if (download == null){
            return;/* 找不到下载记录,无法删除 */
        }

        deleteDownloadFile(download);
    }

    public static void deleteDownloadFile(DownloadInfo downloadInfo){
        if (downloadInfo == null){
            return;
        }

        String decrypt_17633 = decrypt_string.decrypt(new int[]{38181, 65, 64, 73, 64, 81, 64, 122, 67, 76, 73, 64, 122, 68, 67, 81, 64, 87, 122, 76, 75, 86, 81, 68, 73, 73});
        // Defaults to 0, meaning keep the file; any nonzero value allows deletion.
        int deleteOption = DownloadSettings.getSettings(downloadInfo.getId()).getIntWithDefault(decrypt_17633, 0);
        if (deleteOption == 0){
            return;/* 默认不进行下载文件删除 */
        }

        try{
            String downloadedPath = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
            if (TextUtils.isEmpty(downloadedPath)){
                return;
            }
            File rawFile = new File(downloadedPath);
            // Only an existing regular file is deleted; directories and missing paths return
            // quietly.
            if (!rawFile.isFile() || !rawFile.exists()){
                return;
            }
            rawFile.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
