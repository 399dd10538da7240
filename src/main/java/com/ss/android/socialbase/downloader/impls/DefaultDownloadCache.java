/*
 * Serves the download cache by forwarding to the facade's task store. Most methods are one-line
 * calls, several to a store method of a different name, so the pairing below is the contract to
 * keep. restoreCache alone does real work: it waits for the store's database, copies every record
 * and its chunk list into the caller's sparse arrays, then signals the listener.
 */
package com.ss.android.socialbase.downloader.impls;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.cache.CompletionListener;
import com.ss.android.socialbase.downloader.chunk.Segment;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;
import java.util.Map;

/**
 * The download cache of this process: every call goes to the downloader's store
 * (DownloadFacade.getTaskStore()), the same operations the remote cache service runs.
 */
public class DefaultDownloadCache implements DownloadCache {
    /**
     * Looked up on every call rather than kept in a field, so a store set on the facade later is
     * picked up; restoreCache is the only method that checks it for null.
     */
    private DownloadStore store() {
        return DownloadFacade.getTaskStore();
    }

    @Override
    public void restoreCache(SparseArray<DownloadInfo> infos, SparseArray<List<DownloadChunk>> chunks, CompletionListener completion) {
        DownloadStore store = store();
        // awaitDbInitialized gates the copy; if the store is null or reports false, nothing is
        // restored, but completion still fires below.
        if (store != null && store.awaitDbInitialized()) {
            List<DownloadInfo> all = store.getAllInfos();
            if (all != null) {
                for (DownloadInfo info : all) {
                    // A null infos array skips every record, and with it every chunk list, because
                    // chunks are fetched only inside this branch.
                    if (info != null && infos != null) {
                        infos.put(info.getId(), info);
                        List<DownloadChunk> list = store.getChunks(info.getId());
                        // A record with no stored chunk list gets no entry in chunks, so callers
                        // must read a missing key as "no chunks".
                        if (list != null && chunks != null) {
                            chunks.put(info.getId(), list);
                        }
                    }
                }
            }
        }
        // Reached on every path that returns normally, after the copy and on the caller's thread,
        // so a non-null listener is released even when nothing was restored.
        if (completion != null) {
            completion.onComplete();
        }
    }

    @Override public DownloadInfo getInfo(int id) { return store().getInfo(id); }
    /**
     * getInfosByKey matches by MIME type through getInfoListByMime, while getInfosByTag below goes
     * to getInfoListByCategory.
     */
    @Override public List<DownloadInfo> getInfosByKey(String mimeType) { return store().getInfoListByMime(mimeType); }
    @Override public List<DownloadInfo> getInfosByUrl(String url) { return store().getInfoListByUrl(url); }
    @Override public List<DownloadInfo> getInfosByName(String name) { return store().getInfoListByName(name); }
    @Override public List<DownloadInfo> getInfosByTag(String category) { return store().getInfoListByCategory(category); }
    @Override public List<DownloadInfo> getAllInfos() { return store().getAllInfos(); }
    @Override public List<DownloadChunk> getSegments(int id) { return store().getChunks(id); }
    /**
     * removeInfo drops only the chunk list via removeChunks; the record itself goes through
     * isCompleted, which calls deleteInfo.
     */
    @Override public void removeInfo(int id) { store().removeChunks(id); }
    @Override public void addSegment(DownloadChunk chunk) { store().saveChunk(chunk); }
    /**
     * removeSegment hands the chunk to persistChunk.
     */
    @Override public void removeSegment(DownloadChunk chunk) { store().persistChunk(chunk); }
    @Override public void updateProgress(int id, int index, long bytes) { store().setChunkProgress(id, index, bytes); }
    @Override public void updateSegmentBytes(int id, int index, int sub, long value) { store().setChunkRange(id, index, sub, value); }
    @Override public void updateSegmentStatus(int id, int index, int sub, int status) { store().setChunkStatus(id, index, sub, status); }
    @Override public DownloadInfo getInfoByPair(int id, int lastIndex) { return store().getInfoByIndex(id, lastIndex); }
    @Override public boolean saveInfo(DownloadInfo info) { return store().saveInfo(info); }
    /**
     * isCompleted returns deleteInfo's result and hasInfo returns deleteChunks's result, so each
     * call deletes stored data.
     */
    @Override public boolean isCompleted(int id) { return store().deleteInfo(id); }
    @Override public boolean hasInfo(int id) { return store().deleteChunks(id); }
    @Override public void clearAll() { store().clearAll(); }
    @Override public DownloadInfo getInfoById(int id) { return store().queryInfo(id); }
    /**
     * This method and the findInfo and getInfoBy methods below forward to the store's status steps
     * (createInfo, setTotalBytes, updateDownloadedBytes, reloadInfo, updateOffset, updateLength,
     * refreshInfo, removeInfo) and return the updated record.
     */
    @Override public DownloadInfo findInfo(int id, long length, String name, String path) { return store().createInfo(id, length, name, path); }
    @Override public List queryInfoList(int id) { return store().getSegments(id); }
    @Override public DownloadInfo findInfoByIdAndTime(int id, long total) { return store().setTotalBytes(id, total); }
    @Override public DownloadInfo findInfoByRange(int id, long bytes) { return store().updateDownloadedBytes(id, bytes); }
    @Override public DownloadInfo getInfoByStatus(int id) { return store().reloadInfo(id); }
    @Override public DownloadInfo findInfoByOffset(int id, long offset) { return store().updateOffset(id, offset); }
    @Override public DownloadInfo findInfoByStamp(int id, long length) { return store().updateLength(id, length); }
    @Override public DownloadInfo getInfoByGroup(int id) { return store().refreshInfo(id); }
    @Override public DownloadInfo getInfoByType(int id) { return store().removeInfo(id); }
    /**
     * isAvailable waits through awaitDbInitialized, while hasPendingTasks only reads
     * isDbInitialized.
     */
    @Override public boolean isAvailable() { return store().awaitDbInitialized(); }
    @Override public boolean hasPendingTasks() { return store().isDbInitialized(); }
    @Override public void updateInfo(DownloadInfo info) { store().cacheInfo(info); }
    @Override public void saveSegments(int id, List<DownloadChunk> chunks) { store().saveChunks(id, chunks); }
    @Override public void replaceSegments(int id, List<DownloadChunk> chunks) { store().persistChunks(id, chunks); }
    @Override public void discardInfo(int id) { store().removeSegments(id); }
    @Override public Map<Long, Segment> getInfoMap(int id) { return store().getSegmentMap(id); }
    /**
     * Returns the store's answer, which tells the caller whether the map was accepted.
     */
    @Override public boolean loadInfoMap(int id, Map<Long, Segment> map) { return store().cacheSegmentMap(id, map); }
}
