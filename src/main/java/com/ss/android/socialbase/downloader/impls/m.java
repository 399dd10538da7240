package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.a;
import com.ss.android.socialbase.downloader.depend.mk;
import com.ss.android.socialbase.downloader.depend.qp;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

/**
 * Local implementation of ns. Each call goes to the task manager, the info store or the service
 * picked in the constructor. Where a null check is present, a missing collaborator makes the call
 * a no-op that returns false, 0 or null.
 */
public class m implements com.ss.android.socialbase.downloader.downloader.ns {

    private final u downloadManager;
    private final com.ss.android.socialbase.downloader.downloader.oe infoStore;
    private final com.ss.android.socialbase.downloader.downloader.i downloadService;
    private final boolean remoteEnabled;

    public m() {
        this(false);
    }

    /**
     * The remote flag only chooses which service object is fetched. The task manager and the info
     * store are the same either way.
     */
    public m(boolean remote) {
        this.downloadManager = com.ss.android.socialbase.downloader.downloader.z.kd();
        this.infoStore = com.ss.android.socialbase.downloader.downloader.z.nf();
        if (!remote) {
            this.downloadService = com.ss.android.socialbase.downloader.downloader.z.mk();
        } else {
            this.downloadService = com.ss.android.socialbase.downloader.downloader.z.ey();
        }
        // The setting is read once here and defaults to false. A later change to it is not seen by
        // x().
        remoteEnabled = com.ss.android.socialbase.downloader.x.u.z()
                .f(decrypt_string.decrypt(new int[]{53245, 142, 152, 143, 139, 148, 158, 152, 162, 156, 145, 148, 139,
                152}), false);
    }

    @Override
    public void u(int downloadId) {
        if (downloadManager != null) {
            downloadManager.ci(downloadId);
        }
    }

    @Override
    public void u(int downloadId, boolean removeTasks) {
        if (downloadManager != null) {
            downloadManager.u(downloadId, removeTasks);
        }
    }

    @Override
    public boolean f(int downloadId) {
        if (downloadManager != null) {
            return downloadManager.p(downloadId);
        }
        return false;
    }

    @Override
    public void z(int downloadId) {
        if (downloadManager != null) {
            downloadManager.ln(downloadId);
        }
    }

    @Override
    public void it(int downloadId) {
        if (downloadManager != null) {
            downloadManager.x(downloadId);
        }
    }

    @Override
    public void u() {
        if (downloadManager != null) {
            downloadManager.f();
        }
    }

    /**
     * Returns null, not an empty list, when there is no info store. Callers have to handle both
     * cases.
     */
    @Override
    public List<DownloadInfo> f(String name) {
        if (infoStore != null) {
            return infoStore.f(name);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> it() {
        if (infoStore != null) {
            return infoStore.f();
        }
        return null;
    }

    @Override
    public void u(List<String> mimeTypes) {
        if (downloadManager != null) {
            downloadManager.u(mimeTypes);
        }
    }

    @Override
    public void f(List<String> mimeTypes) {
        if (downloadManager != null) {
            downloadManager.f(mimeTypes);
        }
    }

    /**
     * With 0 or 1 chunks, the byte count comes straight from the info. With more chunks, it is
     * derived from the stored chunk list, and only when the list holds exactly chunkCount entries.
     * For example, chunkCount 3 with 2 stored chunks returns 0 rather than a partial figure.
     */
    @Override
    public long ci(int downloadId) {
        if (infoStore == null) return 0;
        DownloadInfo info = infoStore.f(downloadId);
        if (info == null) return 0;
        int chunkCount = info.getChunkCount();
        if (chunkCount <= 1) {
            return info.getCurBytes();
        }
        List<com.ss.android.socialbase.downloader.model.f> chunkList = infoStore.z(downloadId);
        if (chunkList != null && chunkList.size() == chunkCount) {
            return com.ss.android.socialbase.downloader.dr.ln.f(chunkList);
        }
        return 0;
    }

    /**
     * 0 is returned both when nothing is found and when the status itself is 0. Callers cannot
     * tell these apart.
     */
    @Override
    public int ln(int downloadId) {
        if (downloadManager == null) return 0;
        DownloadInfo info = downloadManager.it(downloadId);
        if (info == null) return 0;
        return info.getStatus();
    }

    @Override
    public boolean x(int downloadId) {
        if (downloadManager != null) {
            return downloadManager.u(downloadId);
        }
        return false;
    }

    @Override
    public DownloadInfo lb(int downloadId) {
        if (downloadManager != null) {
            return downloadManager.it(downloadId);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> u(String url) {
        if (downloadManager != null) {
            return downloadManager.u(url);
        }
        return null;
    }

    /**
     * No null check on the info store here, unlike the methods above. A null store throws
     * NullPointerException.
     */
    @Override
    public List<com.ss.android.socialbase.downloader.model.f> dr(int downloadId) {
        return infoStore.z(downloadId);
    }

    /**
     * Computes the id from value and name the same way u(String, String) does, then looks it up
     * through lb. The result is null when there is no task manager.
     */
    @Override
    public DownloadInfo f(String value, String name) {
        return lb(com.ss.android.socialbase.downloader.downloader.z.u(value, name));
    }

    @Override
    public int u(String value, String name) {
        return com.ss.android.socialbase.downloader.downloader.z.u(value, name);
    }

    @Override
    public List<DownloadInfo> z(String name) {
        if (infoStore != null) {
            return infoStore.z(name);
        }
        return null;
    }

    @Override
    public void f(int downloadId, boolean isWifiRequired) {
        if (downloadManager != null) {
            downloadManager.f(downloadId, isWifiRequired);
        }
    }

    public void it(int downloadId, boolean isNeedDelete) {
        if (downloadManager != null) {
            downloadManager.z(downloadId, isNeedDelete);
        }
    }

    @Override
    public void oe(int downloadId) {
        if (downloadManager != null) {
            downloadManager.ns(downloadId);
        }
    }

    @Override
    public void u(int downloadId, int filterType, IDownloadListener listener,
            com.ss.android.socialbase.downloader.constants.ln downloadMode, boolean isCallback) {
        if (downloadManager != null) {
            downloadManager.f(downloadId, filterType, listener, downloadMode, isCallback);
        }
    }

    @Override
    public void u(int downloadId, int filterOld, IDownloadListener listener,
            com.ss.android.socialbase.downloader.constants.ln downloadMode, boolean canReuse, boolean flush) {
        if (downloadManager != null) {
            downloadManager.u(downloadId, filterOld, listener, downloadMode, canReuse, flush);
        }
    }

    @Override
    public void f(int downloadId, int filterUnknow, IDownloadListener listener,
            com.ss.android.socialbase.downloader.constants.ln downloadMode, boolean reserveWifi) {
        if (downloadManager != null) {
            downloadManager.u(downloadId, filterUnknow, listener, downloadMode, reserveWifi);
        }
    }

    /**
     * The follow-up call runs only when the check on status, save path and name passes. The flag
     * test decides between f(id, true) and it(id, true). The check's result is returned whether or
     * not that call happened.
     */
    @Override
    public boolean u(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        boolean success = com.ss.android.socialbase.downloader.dr.ln.u(info.getStatus(), info.getSavePath(),
                info.getName());
        if (success) {
            if (com.ss.android.socialbase.downloader.dr.u.u(33554432)) {
                f(info.getId(), true);
            } else {
                it(info.getId(), true);
            }
        }
        return success;
    }

    @Override
    public void u(int notifyId, Notification notification) {
        if (downloadService != null) {
            downloadService.u(notifyId, notification);
        }
    }

    /**
     * removeTasks is not passed on; only immedialy reaches the service.
     */
    @Override
    public void u(boolean removeTasks, boolean immedialy) {
        if (downloadService != null) {
            downloadService.u(immedialy);
        }
    }

    @Override
    public boolean f() {
        if (downloadService != null) {
            return downloadService.f();
        }
        return false;
    }

    @Override
    public boolean z() {
        return com.ss.android.socialbase.downloader.downloader.z.oj();
    }

    @Override
    public List<DownloadInfo> it(String url) {
        if (infoStore != null) {
            return infoStore.it(url);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> ci(String mimeType) {
        if (downloadManager != null) {
            return downloadManager.f(mimeType);
        }
        return null;
    }

    /**
     * With no service, the task is not dropped silently: a BaseException with code 1003 goes to
     * the task's monitor depend. The status defaults to 0 when the task has no info. A null task
     * with no service does nothing.
     */
    @Override
    public void u(DownloadTask task) {
        if (downloadService != null) {
            downloadService.f(task);
        } else if (task != null) {
            com.ss.android.socialbase.downloader.it.u.u(task.getMonitorDepend(), task.getDownloadInfo(),
                    new BaseException(1003,
                    decrypt_string.decrypt(new int[]{64894, 26, 17, 9, 16, 18, 17, 31, 26, 45, 27, 12, 8, 23, 29, 27,
                    54, 31, 16, 26, 18, 27, 12, 94, 23, 13, 94, 16, 11, 18, 18})),
                    task.getDownloadInfo() != null ? task.getDownloadInfo().getStatus() : 0);
        }
    }

    @Override
    public void f(DownloadTask task) {
        if (downloadService != null) {
            downloadService.z(task);
        }
    }

    @Override
    public boolean xz(int downloadId) {
        if (downloadManager != null) {
            return downloadManager.d(downloadId);
        }
        return false;
    }

    @Override
    public void d(int loglevel) {
        com.ss.android.socialbase.downloader.z.u.u(loglevel);
    }

    /**
     * These info-store pass-throughs have no null check and throw if the store is null.
     */
    @Override
    public boolean ci() {
        return infoStore.it();
    }

    @Override
    public void f(DownloadInfo info) {
        infoStore.f(info);
    }

    @Override
    public void u(int downloadId, List<com.ss.android.socialbase.downloader.model.f> chunkList) {
        infoStore.u(downloadId, chunkList);
    }

    @Override
    public void z(int downloadId, boolean value) {
        // Same flag that p.z(DownloadTask) sets to true before handing a task over.
        com.ss.android.socialbase.downloader.downloader.it.u().u(downloadId, value);
    }

    @Override
    public int ns(int downloadId) {
        return com.ss.android.socialbase.downloader.downloader.it.u().u(downloadId);
    }

    @Override
    public void u(com.ss.android.socialbase.downloader.model.f chunk) {
        infoStore.u(chunk);
    }

    @Override
    public boolean z(DownloadInfo info) {
        return infoStore.u(info);
    }

    @Override
    public boolean p(int downloadId) {
        return infoStore.ci(downloadId);
    }

    @Override
    public void i(int downloadId) {
        infoStore.it(downloadId);
    }

    @Override
    public void u(int downloadId, int chunkIndex, long increaseBytes) {
        infoStore.u(downloadId, chunkIndex, increaseBytes);
    }

    @Override
    public void u(int downloadId, int chunkIndex, int offsetNew, long offsetOld) {
        infoStore.u(downloadId, chunkIndex, offsetNew, offsetOld);
    }

    @Override
    public void u(int downloadId, int chunkIndex, int getChunkTimeoutSec, int status) {
        infoStore.u(downloadId, chunkIndex, getChunkTimeoutSec, status);
    }

    @Override
    public boolean m(int downloadId) {
        return infoStore.ln(downloadId);
    }

    @Override
    public void ln() {
        infoStore.z();
    }

    @Override
    public void f(int downloadId, List<com.ss.android.socialbase.downloader.model.f> chunkList) {
        infoStore.f(downloadId, chunkList);
    }

    /**
     * Nothing to start for this implementation.
     */
    @Override
    public void startService() {
    }

    /**
     * True only when the setting read at construction is on, a service exists and the service
     * itself reports true.
     */
    @Override
    public boolean x() {
        return remoteEnabled && downloadService != null && downloadService.u();
    }

    @Override
    public void u(qp listener) {
        com.ss.android.socialbase.downloader.downloader.z.u(listener);
    }

    /**
     * Listeners receive status first and id second, the reverse of this method's parameters. Null
     * entries are skipped.
     */
    @Override
    public void u(int downloadId, int status) {
        if (com.ss.android.socialbase.downloader.downloader.z.ci() != null) {
            for (qp listener : com.ss.android.socialbase.downloader.downloader.z.ci()) {
                if (listener != null) {
                    listener.u(status, downloadId);
                }
            }
        }
    }

    @Override
    public mk c(int downloadId) {
        if (downloadManager != null) {
            return downloadManager.dr(downloadId);
        }
        return null;
    }

    /**
     * Never returns null from the task manager's lookup. It falls back to z.qp() when the manager
     * is missing or has no entry.
     */
    @Override
    public a b(int downloadId) {
        a info = downloadManager != null ? downloadManager.lb(downloadId) : null;
        return info == null ? com.ss.android.socialbase.downloader.downloader.z.qp() : info;
    }

    @Override
    public void u(int downloadId, mk listener) {
        if (downloadManager != null) {
            downloadManager.u(downloadId, listener);
        }
    }

    @Override
    public IDownloadFileUriProvider t(int downloadId) {
        if (downloadManager != null) {
            return downloadManager.oe(downloadId);
        }
        return null;
    }

    @Override
    public void u(int downloadId, long writeBytes) {
        if (downloadManager != null) {
            downloadManager.f(downloadId, writeBytes);
        }
    }
}
