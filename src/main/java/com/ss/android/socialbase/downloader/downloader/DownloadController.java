package com.ss.android.socialbase.downloader.downloader;

/** Pause and cancel of a download by id, for the service's notification actions. */
public class DownloadController {
    private static final DownloadController INSTANCE = new DownloadController();

    public static DownloadController getInstance() {
        return INSTANCE;
    }

    public void pauseTask(int id) {
        Downloader.getInstance(DownloadFacade.getAppContext()).pause(id);
    }

    public void cancelTask(int id) {
        Downloader.getInstance(DownloadFacade.getAppContext()).cancel(id);
    }
}
