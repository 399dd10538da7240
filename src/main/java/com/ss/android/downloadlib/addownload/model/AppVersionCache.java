package com.ss.android.downloadlib.addownload.model;

import com.ss.android.downloadad.api.info.AdDownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * What the installed-app check found when an ad task loaded its record: the ad's version code
 * and the check's count, kept by ad id.
 */
public class AppVersionCache {
    private static final AppVersionCache INSTANCE = new AppVersionCache();

    private final ConcurrentHashMap<Long, int[]> entries = new ConcurrentHashMap<>();

    public static AppVersionCache getInstance() {
        return INSTANCE;
    }

    /** Nothing is kept for a task without an ad record. */
    public void record(int versionCode, int checkCount, AdDownloadInfo info) {
        if (info != null) {
            entries.put(info.getAdId(), new int[]{versionCode, checkCount});
        }
    }
}
