package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskController;

/**
 * The task controllers of the downloader: the local one runs downloads in this process; the
 * remote one, which hands downloads to the download service in its own process, comes from the
 * host's service provider (DownloadFacade.setDownloadProvider), else it is the proxy over the
 * binder of IndependentProcessDownloadService (whose side runs them through IndependentProcessTaskController).
 */
public final class DownloadHandlerFactory {
    private static volatile DownloadTaskController local;
    private static volatile DownloadTaskController remote;

    private DownloadHandlerFactory() {
    }

    public static DownloadTaskController getHandler(boolean remoteProcess) {
        if (remoteProcess) {
            if (remote == null) {
                synchronized (DownloadHandlerFactory.class) {
                    if (remote == null) {
                        remote = DownloadFacade.isDownloadProviderReady()
                                ? DownloadFacade.getDownloadProvider().getDownloadHandler() : new DownloadServiceProxy();
                    }
                }
            }
            return remote;
        }
        if (local == null) {
            synchronized (DownloadHandlerFactory.class) {
                if (local == null) {
                    local = new LocalDownloadProxy();
                }
            }
        }
        return local;
    }
}
