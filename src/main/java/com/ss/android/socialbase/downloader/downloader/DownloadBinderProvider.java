package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.cache.CompletionListener;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/** The persistent store behind the in-memory cache; it also loads everything back at start. */
public interface DownloadBinderProvider extends DownloadStore {
    void loadAll(SparseArray<DownloadInfo> infos, SparseArray<List<DownloadChunk>> chunks, CompletionListener completion);
}
