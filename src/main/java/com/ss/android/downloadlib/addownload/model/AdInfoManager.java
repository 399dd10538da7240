package com.ss.android.downloadlib.addownload.model;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the ad downloads of this process: what each click registered under its model id
 * (model, event config, controller) and the ad download records, kept on disk through
 * AdEventDispatcher and loaded on first use.
 */
public class AdInfoManager {
    private static final AdInfoManager INSTANCE = new AdInfoManager();

    private final ConcurrentHashMap<Long, DownloadModel> models = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadEventConfig> eventConfigs = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadController> controllers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, AdDownloadInfo> infos = new ConcurrentHashMap<>();
    private volatile boolean loaded;

    public static AdInfoManager getInstance() {
        return INSTANCE;
    }

    private AdInfoManager() {
    }

    /** Loads the stored records once; records already in memory are kept. */
    private void ensureLoaded() {
        if (!loaded) {
            synchronized (this) {
                if (!loaded) {
                    refresh();
                    loaded = true;
                }
            }
        }
    }

    /** Reads the stored records again and adds those not in memory yet. */
    public void refresh() {
        for (Map.Entry<Long, AdDownloadInfo> entry : AdEventDispatcher.getInstance().loadInfos().entrySet()) {
            infos.putIfAbsent(entry.getKey(), entry.getValue());
        }
    }

    public void putModel(DownloadModel model) {
        if (model != null) {
            models.put(model.getId(), model);
        }
    }

    public void putEventConfig(long id, DownloadEventConfig eventConfig) {
        if (eventConfig != null) {
            eventConfigs.put(id, eventConfig);
        }
    }

    public void putController(long id, DownloadController controller) {
        if (controller != null) {
            controllers.put(id, controller);
        }
    }

    public DownloadModel getDownloadModel(long id) {
        return models.get(id);
    }

    public DownloadEventConfig getEventConfig(long id) {
        return eventConfigs.get(id);
    }

    public DownloadController getController(long id) {
        return controllers.get(id);
    }

    /**
     * The click registered under id; never null. With nothing registered the event reports itself
     * invalid.
     */
    public DownloadClickEvent getClickEvent(long id) {
        return new DownloadClickEvent(id, getDownloadModel(id), getEventConfig(id), getController(id), getAdInfo(id));
    }

    /** Adds or replaces the record of its ad id and stores it. */
    public void putInfo(AdDownloadInfo info) {
        if (info == null) {
            return;
        }
        ensureLoaded();
        infos.put(info.getAdId(), info);
        AdEventDispatcher.getInstance().saveInfo(info);
    }

    public AdDownloadInfo getAdInfo(long adId) {
        ensureLoaded();
        return infos.get(adId);
    }

    /** The record of a download: by its download id, then its url, then its package. */
    public AdDownloadInfo getAdInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        AdDownloadInfo info = getAdInfoByDownloadId(downloadInfo.getId());
        if (info == null) {
            info = getInfoByUrl(downloadInfo.getUrl());
        }
        if (info == null) {
            info = getInfoByPackage(downloadInfo.getPackageName());
        }
        return info;
    }

    public AdDownloadInfo getAdInfoByDownloadId(int downloadId) {
        ensureLoaded();
        if (downloadId == 0) {
            return null;
        }
        for (AdDownloadInfo info : infos.values()) {
            if (info.getSourceId() == downloadId) {
                return info;
            }
        }
        return null;
    }

    public AdDownloadInfo getInfoByUrl(String url) {
        ensureLoaded();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (AdDownloadInfo info : infos.values()) {
            if (url.equals(info.getDownloadUrl())) {
                return info;
            }
        }
        return null;
    }

    public AdDownloadInfo getInfoByPackage(String packageName) {
        ensureLoaded();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (AdDownloadInfo info : infos.values()) {
            if (packageName.equals(info.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    /** Gives the package read from the downloaded file to every record of that url. */
    public void bindPackage(String url, String packageName) {
        ensureLoaded();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return;
        }
        for (AdDownloadInfo info : infos.values()) {
            if (url.equals(info.getDownloadUrl())) {
                info.setPackageName(packageName);
            }
        }
    }

    /** The records of a url or of a package, keyed by ad id. */
    public Map<Long, AdDownloadInfo> getAdInfoMap(String url, String packageName) {
        ensureLoaded();
        ConcurrentHashMap<Long, AdDownloadInfo> map = new ConcurrentHashMap<>();
        for (AdDownloadInfo info : infos.values()) {
            if ((!TextUtils.isEmpty(url) && url.equals(info.getDownloadUrl()))
                    || (!TextUtils.isEmpty(packageName) && packageName.equals(info.getPackageName()))) {
                map.put(info.getAdId(), info);
            }
        }
        return map;
    }

    public ConcurrentHashMap<Long, AdDownloadInfo> getAdInfos() {
        ensureLoaded();
        return infos;
    }

    public void removeByIds(List<Long> adIds) {
        if (adIds == null || adIds.isEmpty()) {
            return;
        }
        ensureLoaded();
        for (Long adId : adIds) {
            infos.remove(adId);
        }
        AdEventDispatcher.getInstance().removeInfos(adIds);
    }

    /** Marks the record of a finished download and stores it. */
    public void markFinished(long id) {
        AdDownloadInfo info = getAdInfo(id);
        if (info != null) {
            info.setFinished(true);
            AdEventDispatcher.getInstance().saveInfo(info);
        }
    }

    /** Drops the records whose stored entry is gone (removed here or by another process). */
    public void cleanupExpired() {
        ensureLoaded();
        Set<Long> stored = AdEventDispatcher.getInstance().loadInfos().keySet();
        infos.keySet().retainAll(stored);
    }
}
