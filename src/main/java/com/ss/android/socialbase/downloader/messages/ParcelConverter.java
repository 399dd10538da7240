package com.ss.android.socialbase.downloader.messages;

import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadProgressListener;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;

/**
 * Turns listeners and hooks into the forms the download service's binder carries, and back. The
 * binder is local (IRemoteDownloadService), so every object crosses as it is; the listener's flag
 * (false for a SECONDARY listener) travels only with a parcel, which a local binder never makes.
 */
public class ParcelConverter {
    public static IDownloadListener toAidl(IDownloadListener listener, boolean mainListener) {
        return listener;
    }

    public static IDownloadProgressListener toAidl(IDownloadProgressListener listener) {
        return listener;
    }

    public static DownloadNotificationListener toAidl(DownloadNotificationListener listener) {
        return listener;
    }

    public static ITaskStatusInfo fromAidl(ITaskStatusInfo statusInfo) {
        return statusInfo;
    }

    public static DownloadNotificationListener fromAidl(DownloadNotificationListener listener) {
        return listener;
    }

    public static IDownloadFileUriProvider fromAidl(IDownloadFileUriProvider provider) {
        return provider;
    }
}
