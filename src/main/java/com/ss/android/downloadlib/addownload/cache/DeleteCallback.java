package com.ss.android.downloadlib.addownload.cache;

/**
 * Called when the user picks the delete (cancel-download) button of a download prompt.
 */
public interface DeleteCallback {
    void delete();
}
