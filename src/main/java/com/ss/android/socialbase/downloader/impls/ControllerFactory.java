package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadTaskController;

/** The task controller for a controller type: 1 the remote process, any other value this one. */
public final class ControllerFactory {
    private ControllerFactory() {
    }

    public static DownloadTaskController getController(int type) {
        return DownloadHandlerFactory.getHandler(type == 1);
    }
}
