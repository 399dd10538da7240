/*
 * Declares the download record and chunk storage that DownloadBinderProvider extends and that
 * DownloaderBuilder carries as its download cache. The abstract methods read, create, update and
 * delete DownloadInfo records by id or by url, name, mime type or category, and manage the chunks
 * and Long-keyed Segment maps of each download. Most default methods forward to one abstract
 * method; markStarted and markFailedWithoutBytes first read the record. An implementer supplies
 * only the abstract set and gets both naming schemes.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import java.util.List;
import java.util.Map;
import com.ss.android.socialbase.downloader.chunk.Segment;

public interface DownloadStore {
    DownloadInfo queryInfo(int id);

    boolean awaitDbInitialized();

    boolean isDbInitialized();

    DownloadInfo getInfo(int id);

    List<DownloadInfo> getInfoListByUrl(String url);

    List<DownloadInfo> getInfoListByName(String name);

    List<DownloadInfo> getInfoListByMime(String mimeType);

    List<DownloadInfo> getInfoListByCategory(String category);

    List<DownloadInfo> getAllInfos();

    List<DownloadChunk> getChunks(int id);

    void removeChunks(int id);

    void saveChunk(DownloadChunk chunk);

    void persistChunk(DownloadChunk chunk);

    void setChunkProgress(int downloadId, int chunkIndex, long progress);

    void setChunkRange(int downloadId, int chunkIndex, int rangeIndex, long rangeValue);

    void setChunkStatus(int downloadId, int chunkIndex, int chunkStatus, int lastRequestStatusCode);

    DownloadInfo getInfoByIndex(int downloadId, int downloadLastIndex);

    boolean saveInfo(DownloadInfo newInfo);

    boolean deleteInfo(int id);

    boolean deleteChunks(int id);

    void clearAll();

    DownloadInfo createInfo(int id, long expectedLength, String name, String newFilePath);

    DownloadInfo setTotalBytes(int downloadId, long totalLength);

    DownloadInfo updateDownloadedBytes(int downloadId, long downloadedBytes);

    DownloadInfo updateOffset(int downloadId, long offset);

    DownloadInfo updateLength(int downloadId, long length);

    DownloadInfo reloadInfo(int id);

    DownloadInfo refreshInfo(int id);

    DownloadInfo removeInfo(int id);

    void cacheInfo(DownloadInfo info);

    void saveChunks(int id, List<DownloadChunk> chunks);

    void persistChunks(int downloadId, List<DownloadChunk> chunks);

    List<Segment> getSegments(int downloadId);

    Map<Long, Segment> getSegmentMap(int downloadId);

    boolean cacheSegmentMap(int downloadId, Map<Long, Segment> segmentMap);

    void removeSegments(int downloadId);

    // The status steps of a running task under the names DownloadTaskHandler and the task
    // manager use; each is one of the store operations above.

    default DownloadInfo markPending(int id) {
        return refreshInfo(id);
    }

    /**
     * Reads the record, sets status 2 on it and saves it; the same object is returned whatever
     * saveInfo reports, and null is returned without any write when no record exists for the id.
     */
    default DownloadInfo markStarted(int id) {
        DownloadInfo info = getInfo(id);
        if (info != null) {
            info.setStatus(2);
            saveInfo(info);
        }
        return info;
    }

    default DownloadInfo markRetry(int id) {
        return reloadInfo(id);
    }

    /**
     * markPaused and markFailed differ only in where the byte count goes: to updateLength on pause
     * and to updateOffset on failure.
     */
    default DownloadInfo markPaused(int id, long curBytes) {
        return updateLength(id, curBytes);
    }

    default DownloadInfo markCanceled(int id) {
        return removeInfo(id);
    }

    default DownloadInfo markFailed(int id, long curBytes) {
        return updateOffset(id, curBytes);
    }

    /**
     * For a failure where the caller has no byte count: the offset written is the record's current
     * bytes, or 0 when getInfo finds no record, so updateOffset still runs for an unknown id.
     */
    default DownloadInfo markFailedWithoutBytes(int id) {
        DownloadInfo info = getInfo(id);
        return updateOffset(id, info == null ? 0 : info.getCurBytes());
    }

    default DownloadInfo markCompleted(int id, long totalBytes) {
        return setTotalBytes(id, totalBytes);
    }

    /** The task has ended: it no longer needs its segments. */
    default void finishTask(int id) {
        removeSegments(id);
    }

    default DownloadInfo updateCurBytes(int id, long curBytes) {
        return updateDownloadedBytes(id, curBytes);
    }

    default DownloadInfo updateHeaderInfo(int id, long totalBytes, String eTag, String name) {
        return createInfo(id, totalBytes, eTag, name);
    }

    /**
     * Both update and updateDownloadInfo answer a null record with false before saveInfo is
     * reached, so saveInfo never sees null through these two names.
     */
    default boolean update(DownloadInfo info) {
        return updateDownloadInfo(info);
    }

    default boolean updateDownloadInfo(DownloadInfo info) {
        return info != null && saveInfo(info);
    }

    default DownloadInfo getDownloadInfo(int id) {
        return getInfo(id);
    }

    default List<DownloadInfo> getDownloadInfoList(String url) {
        return getInfoListByUrl(url);
    }

    default boolean removeDownloadTaskData(int id) {
        return deleteInfo(id);
    }

    default boolean removeAllDownloadChunk(int id) {
        return deleteChunks(id);
    }

    /**
     * The chunk setters pass their values through unchanged: index is the chunk index, and
     * subIndex is the range index that setChunkRange takes.
     */
    default void updateChunkOffset(int id, int index, long offset) {
        setChunkProgress(id, index, offset);
    }

    default void updateSubChunkOffset(int id, int index, int subIndex, long offset) {
        setChunkRange(id, index, subIndex, offset);
    }

    default boolean updateSegments(int id, Map<Long, Segment> segments) {
        return cacheSegmentMap(id, segments);
    }

    default DownloadInfo updateDownloadProgress(int id, long curBytes) {
        return updateDownloadedBytes(id, curBytes);
    }
}
