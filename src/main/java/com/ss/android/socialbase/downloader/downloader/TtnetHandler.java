package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.network.IHeadHttpService;

/** The host's own network stack for downloads; when not enabled the built-in OkHttp one is used. */
public interface TtnetHandler {
    boolean isEnabled();

    IDownloadHttpService getHttpService();

    IHeadHttpService getHeadHttpService();

    /** No host stack: the built-in services. */
    class DefaultTtnetHandler implements TtnetHandler {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public IDownloadHttpService getHttpService() {
            return DownloadFacade.getDefaultHttpService();
        }

        @Override
        public IHeadHttpService getHeadHttpService() {
            return DownloadFacade.getDefaultHeadHttpService();
        }
    }
}
