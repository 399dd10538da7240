package com.ss.android.socialbase.downloader.downloader;

import java.lang.ref.WeakReference;

/**
 * The download service that runs downloads away from the app's own process. It is the
 * DownloadService with the facade's notification handler (impls.IndependentDownloadServiceHandler) as its delegate, which binds
 * it and hands tasks over its binder; the in-process delegate is left alone.
 */
public class IndependentProcessDownloadService extends DownloadService {

    @Override
    public void onCreate() {
        DownloadFacade.setAppContext(this);
        this.serviceDelegate = DownloadFacade.getNotificationHandler();
        this.serviceDelegate.setService(new WeakReference(this));
    }
}
