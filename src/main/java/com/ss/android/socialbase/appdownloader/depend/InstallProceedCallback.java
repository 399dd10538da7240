package com.ss.android.socialbase.appdownloader.depend;

/**
 * Lets a held-back install go on.
 */
public interface InstallProceedCallback {
    void proceed();
}
