package com.ss.android.socialbase.downloader.downloader;

/** Makes the download id from two strings (url and save path). */
public interface HashProvider {
    int computeHash(String first, String second);
}
