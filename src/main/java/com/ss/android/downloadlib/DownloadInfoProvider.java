package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Finds the downloader's record of an ad download (by task key, download id or url) and keeps
 * the time before which finished downloads no longer count for the install reminder.
 */
public class DownloadInfoProvider {
    private static final String PREFS_NAME = "download_info_provider";
    private static final String KEY_LAST_TIMESTAMP = "last_timestamp";

    private static volatile DownloadInfoProvider instance;

    private final Context context;

    private DownloadInfoProvider(Context context) {
        this.context = context;
    }

    /** The context is only used on the first call; null falls back to the library's context. */
    public static DownloadInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadInfoProvider.class) {
                if (instance == null) {
                    instance = new DownloadInfoProvider(context != null ? context.getApplicationContext() : DownloadConfigHolder.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * The record carrying this task key. With a save path and anyPath false, the record must also
     * be saved there.
     */
    public DownloadInfo getDownloadInfo(String taskKey, String savePath, boolean anyPath) {
        DownloadStore store = DownloadFacade.getTaskStore();
        if (TextUtils.isEmpty(taskKey) || store == null) {
            return null;
        }
        List<DownloadInfo> infos = store.getAllInfos();
        if (infos == null) {
            return null;
        }
        for (DownloadInfo info : infos) {
            if (info != null && taskKey.equals(info.getTaskKey())
                    && (anyPath || savePath == null || savePath.equals(info.getSavePath()))) {
                return info;
            }
        }
        return null;
    }

    public DownloadInfo getDownloadInfoById(int downloadId) {
        return Downloader.getInstance(context).getDownloadInfo(downloadId);
    }

    public DownloadInfo getDownloadInfoByUrl(String url) {
        return AppDownloader.getInstance().findDownloadInfo(context, url);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** From now on, downloads that finished before this moment are left out. */
    public void clear() {
        prefs().edit().putLong(KEY_LAST_TIMESTAMP, System.currentTimeMillis()).apply();
    }

    public long getLastTimestamp() {
        return prefs().getLong(KEY_LAST_TIMESTAMP, 0L);
    }
}
