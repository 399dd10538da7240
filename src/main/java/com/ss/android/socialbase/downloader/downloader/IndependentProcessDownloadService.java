package com.ss.android.socialbase.downloader.downloader;

import java.lang.ref.WeakReference;

/**
 * The download service that runs downloads away from the app's own process. It is the
 * DownloadService with the facade's notification handler (impls.p) as its delegate, which binds
 * it and hands tasks over its binder.
 */
public class IndependentProcessDownloadService extends DownloadService {

    @Override
    public void onCreate() {
        super.onCreate();
        this.serviceDelegate = DownloadFacade.getNotificationHandler();
        this.serviceDelegate.setService(new WeakReference(this));
    }
}
