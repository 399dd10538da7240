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
}
