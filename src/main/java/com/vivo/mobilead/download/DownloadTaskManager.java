package com.vivo.mobilead.download;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetail;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One download controller per advertised app, shared by every view of that app's ads; a
 * controller is dropped when its download is done or given up.
 */
public class DownloadTaskManager {

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private final ConcurrentHashMap<String, AdDownloadController> tasks = new ConcurrentHashMap<>();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /** The controller of the ad's app, made on first use; null for an ad without an app. */
    public AdDownloadController getTask(AdConfig ad) {
        AdDetail detail = ad == null ? null : ad.getRewardAd();
        if (detail == null || detail.getPackageName() == null) {
            return null;
        }
        AdDownloadController task = tasks.get(detail.getPackageName());
        if (task == null) {
            task = new AdDownloadController(ad);
            AdDownloadController previous = tasks.putIfAbsent(detail.getPackageName(), task);
            if (previous != null) {
                task = previous;
            }
        }
        return task;
    }

    /** The controller of the package's app, null when none was made. */
    public AdDownloadController getTask(String packageName) {
        return packageName == null ? null : tasks.get(packageName);
    }

    public void removeTask(String packageName) {
        if (packageName != null) {
            tasks.remove(packageName);
        }
    }
}
