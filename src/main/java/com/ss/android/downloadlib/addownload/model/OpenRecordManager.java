package com.ss.android.downloadlib.addownload.model;

import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The installs the ad downloads wait for: one record per ad (its id and package), made when its
 * download starts, so that the install of the package is matched to the ad and reported once.
 */
public class OpenRecordManager {
    private static final OpenRecordManager INSTANCE = new OpenRecordManager();

    private final Map<Long, Record> records = new ConcurrentHashMap<>();

    public static OpenRecordManager getInstance() {
        return INSTANCE;
    }

    /** Records the ad's package; a later download of the same ad replaces the record. */
    public void record(DownloadInfo downloadInfo, long adId, String versionName, String packageName) {
        if (adId > 0 && !TextUtils.isEmpty(packageName)) {
            records.put(adId, new Record(adId, packageName));
        }
    }

    public void removeByPackage(String packageName) {
        Iterator<Record> it = records.values().iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().key, packageName)) {
                it.remove();
            }
        }
    }

    /**
     * A record marked pending with a checker value, paired with that value. Nothing in the tree
     * marks records pending, so there is none.
     */
    public Pair<Record, Integer> findPendingRecord(AdDownloadInfo info) {
        return null;
    }

    public Record findRecord(AdDownloadInfo info) {
        return info == null ? null : records.get(info.getAdId());
    }

    public void removeRecord(long id) {
        records.remove(id);
    }

    /** One awaited install: the ad id and the package name. */
    public static class Record {
        public final long id;
        public final String key;

        Record(long id, String key) {
            this.id = id;
            this.key = key;
        }
    }
}
