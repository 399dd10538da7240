package com.ss.android.socialbase.downloader.impls;

/** Receives the status of each running task (download id, same-task hash, status). */
public interface IDownloadProcessDispatcher {
    void onStatusChanged(int downloadId, int hashCode, int status);

    default void dispatchStatus(int downloadId, int hashCode, int status) {
        onStatusChanged(downloadId, hashCode, status);
    }
}
