package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseBooleanArray;

import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import com.ss.android.socialbase.downloader.impls.DownloadHandlerFactory;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Tells in which process a download runs (service type 1: the independent download process,
 * 0: this one) and gives the task controller that reaches it.
 */
public class DownloadManagerProvider {
    private static final DownloadManagerProvider INSTANCE = new DownloadManagerProvider();
    /** Downloads handed to the independent download service (impls.IndependentDownloadServiceHandler). */
    private final SparseBooleanArray independent = new SparseBooleanArray();

    public static DownloadManagerProvider getInstance() {
        return INSTANCE;
    }

    public int getServiceType(int downloadId) {
        if (!DownloadFacade.isDownloadInMultiProcess()) {
            return 0;
        }
        synchronized (independent) {
            if (independent.get(downloadId)) {
                return 1;
            }
        }
        DownloadInfo info = DownloadHandlerFactory.getHandler(false).getDownloadInfo(downloadId);
        return info != null && info.isNeedIndependentProcess() ? 1 : 0;
    }

    public void setIndependent(int downloadId, boolean value) {
        synchronized (independent) {
            independent.put(downloadId, value);
        }
    }

    /** The service (re)connected: the marks of earlier hand-overs are dropped. */
    public void clearIndependent() {
        synchronized (independent) {
            independent.clear();
        }
    }

    /** Same as getServiceType, for the proxy while it is not bound. */
    public int resolveTaskId(int downloadId) {
        return getServiceType(downloadId);
    }

    public DownloadTaskController getController(int downloadId) {
        return DownloadHandlerFactory.getHandler(getServiceType(downloadId) == 1);
    }

    public DownloadTaskController getDownloadHandler(int downloadId) {
        return getController(downloadId);
    }

    public boolean hasTask(int downloadId) {
        return getController(downloadId).hasTask(downloadId);
    }

    public boolean containsTask(int downloadId) {
        return hasTask(downloadId);
    }

    public ITaskStatusInfo getTaskStatusInfo(int downloadId) {
        return getController(downloadId).getTaskStatusInfo(downloadId);
    }
}
