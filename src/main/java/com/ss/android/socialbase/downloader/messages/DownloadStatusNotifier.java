/*
 * Fans one download status out to every listener in a SparseArray. notifyListeners copies the
 * listeners under a lock on the array and then calls dispatch for each one outside the lock, so
 * callbacks never run while the lock is held. dispatch maps the status code to a single callback.
 */
package com.ss.android.socialbase.downloader.messages;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Tells a list of download listeners about one status of a download. */
public final class DownloadStatusNotifier {
    /**
     * Only static methods; never instantiated.
     */
    private DownloadStatusNotifier() {
    }

    /**
     * Status codes: 1 prepare, 2 start, 3 connected (start), 4 progress, 5 retry, 6 first start,
     * 7 delayed retry, -1 failed, -2 paused, -3 succeeded, -4 and -7 canceled, -6 first success.
     * With filterProgress, progress is not passed on.
     */
    public static void notifyListeners(int status, SparseArray<IDownloadListener> listeners, boolean filterProgress,
                                       DownloadInfo info, BaseException e) {
        if (listeners == null || listeners.size() == 0 || info == null) {
            return;
        }
        IDownloadListener[] copy;
        // The copy is taken while holding the array's own monitor, so writers that lock the same
        // array cannot change it mid-copy, and listeners added later miss this status.
        synchronized (listeners) {
            copy = new IDownloadListener[listeners.size()];
            for (int i = 0; i < listeners.size(); i++) {
                copy[i] = listeners.valueAt(i);
            }
        }
        // Null slots are skipped, and a throwing listener is caught and logged so the rest still
        // get the status.
        for (IDownloadListener listener : copy) {
            if (listener == null) {
                continue;
            }
            try {
                dispatch(status, listener, filterProgress, info, e);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private static void dispatch(int status, IDownloadListener l, boolean filterProgress, DownloadInfo info, BaseException e) {
        switch (status) {
            case 1:
                l.onPrepare(info);
                break;
            case 2:
            // Codes 2 and 3 both call onStart, and -4 and -7 both call onCanceled. Status 4 with
            // filterProgress true calls nothing, and any unlisted code such as -5 is ignored.
            case 3:
                l.onStart(info);
                break;
            case 4:
                if (!filterProgress) {
                    l.onProgress(info);
                }
                break;
            case 5:
                l.onRetry(info, e);
                break;
            case 6:
                l.onFirstStart(info);
                break;
            case 7:
                l.onRetryDelay(info, e);
                break;
            case -1:
                l.onFailed(info, e);
                break;
            case -2:
                l.onPause(info);
                break;
            case -3:
                l.onSuccessed(info);
                break;
            case -4:
            case -7:
                l.onCanceled(info);
                break;
            case -6:
                l.onFirstSuccess(info);
                break;
            default:
                break;
        }
    }
}
