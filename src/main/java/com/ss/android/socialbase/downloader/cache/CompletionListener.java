package com.ss.android.socialbase.downloader.cache;

/** Told when an asynchronous load has finished. */
public interface CompletionListener {
    void onComplete();
}
