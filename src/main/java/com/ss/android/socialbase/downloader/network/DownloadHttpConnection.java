package com.ss.android.socialbase.downloader.network;

/** A download connection of an HTTP service that tells which service made it. */
public interface DownloadHttpConnection extends NetworkCallback {
    String getServiceName();
}
