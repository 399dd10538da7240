package com.ss.android.socialbase.appdownloader.depend;

/**
 * A host dialog factory that may also take over the install when a package does not match.
 */
public interface InstallNotifyCallback extends DialogFactory {
    boolean isInterceptEnabled();
}
