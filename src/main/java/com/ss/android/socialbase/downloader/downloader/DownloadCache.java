/*
 * Declares a store of download records (DownloadInfo) and their chunks, addressed by download id
 * and searched by key, url, name, tag, status, group or type. restoreCache takes the same pair of
 * SparseArrays, indexed by download id, and the completion listener that
 * DownloadBinderProvider.loadAll takes. Chunk progress and segment state are set by download id
 * plus chunk index, and a segment index where one applies; segment maps are keyed by Long.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.cache.CompletionListener;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import java.util.List;
import java.util.Map;
import com.ss.android.socialbase.downloader.chunk.Segment;
import android.util.SparseArray;

public interface DownloadCache {
    void restoreCache(SparseArray<DownloadInfo> infos, SparseArray<List<DownloadChunk>> chunks, CompletionListener completion);

    DownloadInfo getInfo(int downId);

    List<DownloadInfo> getInfosByKey(String k);

    List<DownloadInfo> getInfosByUrl(String u);

    List<DownloadInfo> getInfosByName(String n);

    List<DownloadInfo> getInfosByTag(String t);

    List<DownloadInfo> getAllInfos();

    List<DownloadChunk> getSegments(int downId);

    void removeInfo(int downId);

    void addSegment(DownloadChunk chunk);

    void removeSegment(DownloadChunk chunk);

    /**
     * Progress is addressed by download id and chunk index; the two methods below add a segment
     * index within that chunk.
     */
    void updateProgress(int downId, int chunkIndex, long currentBytes);

    void updateSegmentBytes(int downId, int chunkIndex, int segIndex, long currentBytes);

    void updateSegmentStatus(int downId, int chunkIndex, int segIndex, int status);

    DownloadInfo getInfoByPair(int downId, int chunkIndex);

    boolean saveInfo(DownloadInfo info);

    boolean isCompleted(int downId);

    boolean hasInfo(int downId);

    void clearAll();

    DownloadInfo getInfoById(int downId);

    DownloadInfo findInfo(int downId, long startOffset, String eTag, String downUrl);

    List queryInfoList(int id);

    DownloadInfo findInfoByIdAndTime(int downId, long startOffset);

    DownloadInfo findInfoByRange(int downId, long startOffset);

    DownloadInfo getInfoByStatus(int status);

    DownloadInfo findInfoByOffset(int downId, long offset);

    DownloadInfo findInfoByStamp(int stampId, long startOff);

    DownloadInfo getInfoByGroup(int group);

    DownloadInfo getInfoByType(int type);

    boolean isAvailable();

    boolean hasPendingTasks();

    void updateInfo(DownloadInfo info);

    void saveSegments(int downId, List<DownloadChunk> chunks);

    void replaceSegments(int downId, List<DownloadChunk> chunks);

    void discardInfo(int id);

    /**
     * The map returned here has the same Long-keyed Segment shape that loadInfoMap accepts.
     */
    Map<Long, Segment> getInfoMap(int id);

    boolean loadInfoMap(int id, Map<Long, Segment> segmentMap);
}
