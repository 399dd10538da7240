/*
 * Keeps download records, chunk lists and segment maps in three SparseArrays keyed by download id,
 * guarded by this object's monitor. Lookups by URL, name, MIME type or category scan every record.
 * The status-step methods share one helper that sets a numeric status and, for a non-negative
 * count, the current bytes. Both database-readiness checks answer true at once, so callers never
 * wait.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.chunk.Segment;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory store of download records and their chunks and segments. The status steps of a
 * task (connected, progress, error, pause, done, retry, prepare, cancel) update the record here;
 * CacheDownloadManager writes them through to the persistent store.
 */
public class DownloadInfoCache implements DownloadStore {
    /**
     * Values are the stored DownloadInfo objects themselves, so changes made to a record returned
     * by getInfo show up for every holder.
     */
    private final SparseArray<DownloadInfo> infoMap = new SparseArray<>();
    /**
     * One chunk list per download; saveChunk keeps at most one chunk per index.
     */
    private final SparseArray<List<DownloadChunk>> chunkMap = new SparseArray<>();
    private final SparseArray<Map<Long, Segment>> segmentMap = new SparseArray<>();

    /**
     * Returns the backing array itself, not a copy; a caller touching it must synchronize on this
     * cache to stay consistent with the other methods.
     */
    public SparseArray<DownloadInfo> getInfoMap() {
        return infoMap;
    }

    public SparseArray<List<DownloadChunk>> getChunkMap() {
        return chunkMap;
    }

    public synchronized boolean putInfo(DownloadInfo info) {
        // A null record is refused with false; a record whose id is already stored replaces the
        // old one.
        if (info == null) {
            return false;
        }
        infoMap.put(info.getId(), info);
        return true;
    }

    public synchronized DownloadInfo findInfo(int id) {
        return infoMap.get(id);
    }

    @Override
    public DownloadInfo queryInfo(int id) {
        return findInfo(id);
    }

    @Override
    public boolean awaitDbInitialized() {
        return true;
    }

    @Override
    public boolean isDbInitialized() {
        return true;
    }

    @Override
    public synchronized DownloadInfo getInfo(int id) {
        return infoMap.get(id);
    }

    private interface Match {
        boolean test(DownloadInfo info);
    }

    /**
     * Runs under the monitor so the scan sees a stable array. The list is new but holds the stored
     * records, and no match gives an empty list, not null.
     */
    private synchronized List<DownloadInfo> filter(Match match) {
        List<DownloadInfo> out = new ArrayList<>();
        for (int i = 0; i < infoMap.size(); i++) {
            DownloadInfo info = infoMap.valueAt(i);
            if (info != null && match.test(info)) {
                out.add(info);
            }
        }
        return out;
    }

    @Override
    public List<DownloadInfo> getInfoListByUrl(final String url) {
        // A null or empty query returns null, unlike a query with no matches, which returns an
        // empty list; the name, MIME and category lookups do the same.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return filter(new Match() {
            public boolean test(DownloadInfo info) {
                return url.equals(info.getUrl());
            }
        });
    }

    @Override
    public List<DownloadInfo> getInfoListByName(final String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return filter(new Match() {
            public boolean test(DownloadInfo info) {
                return name.equals(info.getName());
            }
        });
    }

    @Override
    public List<DownloadInfo> getInfoListByMime(final String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        return filter(new Match() {
            public boolean test(DownloadInfo info) {
                return mimeType.equals(info.getMimeType());
            }
        });
    }

    /** Unfinished downloads of the MIME type (the "unsuccessful" category). */
    @Override
    public List<DownloadInfo> getInfoListByCategory(final String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        return filter(new Match() {
            public boolean test(DownloadInfo info) {
                // -3 is the status the done step sets, so this keeps every record of the type that
                // has not reached done.
                return mimeType.equals(info.getMimeType()) && info.getStatus() != -3;
            }
        });
    }

    @Override
    public List<DownloadInfo> getAllInfos() {
        return filter(new Match() {
            public boolean test(DownloadInfo info) {
                return true;
            }
        });
    }

    @Override
    public synchronized List<DownloadChunk> getChunks(int id) {
        return chunkMap.get(id);
    }

    @Override
    public synchronized void removeChunks(int id) {
        chunkMap.remove(id);
    }

    @Override
    public synchronized void saveChunk(DownloadChunk chunk) {
        if (chunk == null) {
            return;
        }
        int id = chunk.getDownloadIdValue();
        List<DownloadChunk> list = chunkMap.get(id);
        if (list == null) {
            list = new ArrayList<>();
            chunkMap.put(id, list);
        }
        // A chunk whose index is already listed replaces the old one in place; saving index 2 into
        // [0,1,2] keeps three entries and swaps the third.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIndex() == chunk.getIndex()) {
                list.set(i, chunk);
                return;
            }
        }
        list.add(chunk);
    }

    @Override
    public void persistChunk(DownloadChunk chunk) {
        saveChunk(chunk);
    }

    /**
     * Returns the first chunk with the index, or null when the id has no list or no such index, in
     * which case the setters below do nothing.
     */
    private synchronized DownloadChunk chunkAt(int id, int index) {
        List<DownloadChunk> list = chunkMap.get(id);
        if (list != null) {
            for (DownloadChunk chunk : list) {
                if (chunk != null && chunk.getIndex() == index) {
                    return chunk;
                }
            }
        }
        return null;
    }

    @Override
    public void setChunkProgress(int id, int index, long offset) {
        DownloadChunk chunk = chunkAt(id, index);
        if (chunk != null) {
            chunk.setCurrentOffset(offset);
        }
    }

    @Override
    public void setChunkRange(int id, int index, int subIndex, long offset) {
        DownloadChunk chunk = chunkAt(id, index);
        // Only a chunk with children is searched, and only the first child with subIndex changes;
        // a chunk without children or an unknown subIndex leaves everything as is.
        if (chunk != null && chunk.hasChildren()) {
            for (DownloadChunk child : chunk.getChildren()) {
                if (child != null && child.getIndex() == subIndex) {
                    child.setCurrentOffset(offset);
                    return;
                }
            }
        }
    }

    @Override
    public void setChunkStatus(int id, int index, int subIndex, int status) {
        DownloadChunk chunk = chunkAt(id, index);
        if (chunk != null && chunk.hasChildren()) {
            for (DownloadChunk child : chunk.getChildren()) {
                if (child != null && child.getIndex() == subIndex) {
                    child.setStatus(status);
                    return;
                }
            }
        }
    }

    /** The record learns into how many chunks it was split. */
    @Override
    public synchronized DownloadInfo getInfoByIndex(int id, int chunkCount) {
        DownloadInfo info = infoMap.get(id);
        if (info != null) {
            info.setChunkCount(chunkCount);
        }
        return info;
    }

    @Override
    public boolean saveInfo(DownloadInfo info) {
        return putInfo(info);
    }

    @Override
    public synchronized boolean deleteInfo(int id) {
        // Reports true whether or not the id was stored; the id's chunks and segments stay.
        infoMap.remove(id);
        return true;
    }

    @Override
    public synchronized boolean deleteChunks(int id) {
        chunkMap.remove(id);
        return true;
    }

    @Override
    public synchronized void clearAll() {
        infoMap.clear();
        chunkMap.clear();
        segmentMap.clear();
    }

    /**
     * Sets the status, and sets current bytes only when curBytes is 0 or more, so callers pass -1
     * to keep them. step(7, 4, 500) records progress at 500, while step(7, 5, -1) only marks
     * retrying. An unknown id returns null and changes nothing.
     */
    private synchronized DownloadInfo step(int id, int status, long curBytes) {
        DownloadInfo info = infoMap.get(id);
        if (info != null) {
            info.setStatus(status);
            if (curBytes >= 0) {
                info.setCurBytes(curBytes);
            }
        }
        return info;
    }

    /** Connected: the response told the length, the ETag and the file name. */
    @Override
    public synchronized DownloadInfo createInfo(int id, long totalBytes, String eTag, String name) {
        // A null or empty name keeps the stored name, while the ETag is overwritten even with
        // null.
        DownloadInfo info = step(id, 3, -1);
        if (info != null) {
            info.setTotalBytes(totalBytes);
            info.seteTag(eTag);
            if (!TextUtils.isEmpty(name)) {
                info.setName(name);
            }
        }
        return info;
    }

    /** Done: every byte is there. */
    @Override
    public synchronized DownloadInfo setTotalBytes(int id, long totalBytes) {
        // Sets current and total bytes to the same value, so the record reads as complete;
        // totalBytes 4096 gives 4096 of 4096.
        DownloadInfo info = step(id, -3, totalBytes);
        if (info != null) {
            info.setTotalBytes(totalBytes);
            info.setFirstDownload(false);
            info.setFirstSuccess(false);
        }
        return info;
    }

    /** Progress. */
    @Override
    public DownloadInfo updateDownloadedBytes(int id, long curBytes) {
        return step(id, 4, curBytes);
    }

    /** Failed at curBytes. */
    @Override
    public synchronized DownloadInfo updateOffset(int id, long curBytes) {
        DownloadInfo info = step(id, -1, curBytes);
        if (info != null) {
            // Failure clears the first-download flag as the done step does, but leaves the
            // first-success flag.
            info.setFirstDownload(false);
        }
        return info;
    }

    /** Paused at curBytes. */
    @Override
    public DownloadInfo updateLength(int id, long curBytes) {
        return step(id, -2, curBytes);
    }

    /** Retrying. */
    @Override
    public DownloadInfo reloadInfo(int id) {
        return step(id, 5, -1);
    }

    /** Prepared (pending). */
    @Override
    public DownloadInfo refreshInfo(int id) {
        return step(id, 1, -1);
    }

    /** Canceled. */
    @Override
    public DownloadInfo removeInfo(int id) {
        return step(id, -4, -1);
    }

    @Override
    public void cacheInfo(DownloadInfo info) {
        putInfo(info);
    }

    @Override
    public synchronized void saveChunks(int id, List<DownloadChunk> chunks) {
        if (chunks == null) {
            return;
        }
        // Stores a copy, so later changes to the caller's list do not reach the cache; a null list
        // keeps the old chunks.
        chunkMap.put(id, new ArrayList<>(chunks));
    }

    @Override
    public void persistChunks(int id, List<DownloadChunk> chunks) {
        saveChunks(id, chunks);
    }

    @Override
    public synchronized List<Segment> getSegments(int id) {
        Map<Long, Segment> map = segmentMap.get(id);
        // A new list in the HashMap's iteration order, which is not fixed; null when the id has no
        // map.
        return map == null ? null : new ArrayList<>(map.values());
    }

    @Override
    public synchronized Map<Long, Segment> getSegmentMap(int id) {
        return segmentMap.get(id);
    }

    @Override
    public synchronized boolean cacheSegmentMap(int id, Map<Long, Segment> map) {
        if (map == null) {
            return false;
        }
        // Copied into a new HashMap so the caller may keep changing its own map; a null map is
        // refused with false and the old one stays.
        segmentMap.put(id, new HashMap<>(map));
        return true;
    }

    @Override
    public synchronized void removeSegments(int id) {
        segmentMap.remove(id);
    }
}
