/*
 * Keeps video cache files in four subdirectories under a configurable root and prunes old files
 * from them. The directory getters build and create each path lazily from the root, so setRootDir
 * must be called before any getter. listCacheFiles pairs each directory's listing with a keep
 * count from the video config. trimCache runs under the instance lock and only on API 23 or later;
 * it deletes the oldest files in each full directory but spares any path that collectKeepPaths
 * finds in a live data source or download task. isCached and getCachedSize answer lookups for a
 * single source.
 */
package com.bykv.vk.openvk.component.video.cache.disk;

import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.CacheDirGroup;
import com.bykv.vk.openvk.component.video.api.cache.CacheStore;
import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.player.source.CachedMediaDataSource;
import com.bykv.vk.openvk.component.video.cache.download.TaskRegistry;
import com.bykv.vk.openvk.component.video.cache.download.VideoDownloadTask;
import com.bykv.vk.openvk.component.video.frame.CacheFileUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 磁盘缓存管理器，支持自动清理和智能保护正在使用的文件
 */
public class DiskCacheManager implements CacheStore {
    /**
     * Subdirectory names are decoded once per instance when the fields initialize; the four path
     * fields below stay null until their getter first runs.
     */
    private String primaryDirName = decrypt_string.decrypt(new int[]{59779, 245, 234, 231, 230, 236, 220, 241, 230, 244, 226, 241,
            231, 220, 229, 246, 239, 239}); // 主目录
    private String secondaryDirName = decrypt_string.decrypt(new int[]{19654, 176, 175, 162, 163, 169, 153, 164, 180, 167, 168, 162}); // 次级目录
    private String tertiaryDirName = decrypt_string.decrypt(new int[]{56399, 57, 38, 43, 42, 32, 16, 60, 63, 35, 46, 60, 39}); // 第三级目录
    private String quaternaryDirName = decrypt_string.decrypt(new int[]{61248, 54, 41, 36, 37, 47, 31, 36, 37, 38, 33, 53, 44, 52}); // 第四级目录
    private String rootDir = null;
    private String primaryDir = null;
    private String secondaryDir = null;
    private String tertiaryDir = null;
    private String quaternaryDir = null;

    @Override
    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    @Override
    public String getQuaternaryDir() {
        // The path is cached on the first call, so a root set later has no effect on it, and a
        // null root at that point yields a path beginning with "null". The result of mkdirs is not
        // checked.
        if (quaternaryDir == null) {
            quaternaryDir = rootDir + File.separator + quaternaryDirName;
            File dir = new File(quaternaryDir);
            if (!dir.exists()) dir.mkdirs();
        }
        return quaternaryDir;
    }

    @Override
    public String getPrimaryDir() {
        if (primaryDir == null) {
            primaryDir = rootDir + File.separator + primaryDirName;
            File dir = new File(primaryDir);
            if (!dir.exists()) dir.mkdirs();
        }
        return primaryDir;
    }

    @Override
    public String getSecondaryDir() {
        if (secondaryDir == null) {
            secondaryDir = rootDir + File.separator + secondaryDirName;
            File dir = new File(secondaryDir);
            if (!dir.exists()) dir.mkdirs();
        }
        return secondaryDir;
    }

    @Override
    public String getTertiaryDir() {
        if (tertiaryDir == null) {
            tertiaryDir = rootDir + File.separator + tertiaryDirName;
            File dir = new File(tertiaryDir);
            if (!dir.exists()) dir.mkdirs();
        }
        return tertiaryDir;
    }

    /**
     * 清理缓存 - 会保护正在使用的文件
     */
    @Override
    public void trimCache() {
        // Locking on the instance serializes concurrent trims, so two passes never sort and delete
        // in the same directories at once.
        synchronized (this) {
            VideoLogger.info(decrypt_string.decrypt(new int[]{23743, 250, 199, 218, 220, 159, 220, 211, 218, 222, 205, 159,
                    201, 214, 219, 218, 208, 159, 220, 222, 220, 215, 218, 159}));
            VideoLogger.info(rootDir);
            
            List<CacheDirGroup> cacheDirGroups = listCacheFiles();
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 收集所有正在使用的文件
                Set<String> inUsePaths = null;
                
                for (CacheDirGroup group : cacheDirGroups) {
                    File[] files = group.getFiles();
                    // A group is trimmed only once it holds at least its keep count. A null
                    // listing, which listFiles returns when a directory can't be read, is skipped.
                    if (files != null && files.length >= group.getKeepCount()) {
                        // 延迟初始化正在使用的文件集合
                        if (inUsePaths == null) {
                            // Built at most once per trim, and only when some group needs
                            // trimming, because it walks every live data source and download task.
                            inUsePaths = collectKeepPaths();
                        }
                        // 智能清理，保护正在使用的文件
                        int i = group.getKeepCount() - 2;
                        trimFiles(group.getFiles(), i < 0 ? 0 : i, inUsePaths);
                    }
                }
            }
        }
    }
    
    /**
     * 检查文件是否已缓存
     * @param source 视频源
     * @return true 如果已缓存
     */
    @Override
    public boolean isCached(VideoConfig source) {
        // sourceId serves as the parent directory and codec as the file name, so with either one
        // empty there is no path to test.
        if (TextUtils.isEmpty(source.getSourceId()) 
            || TextUtils.isEmpty(source.getCodec())) {
            return false;
        }
        return new File(source.getSourceId(), source.getCodec()).exists();
    }
    
    /**
     * 获取已缓存的大小
     * @param source 视频源
     * @return 缓存大小（字节），缺少目录或文件名时返回0
     */
    @Override
    public long getCachedSize(VideoConfig source) {
        if (TextUtils.isEmpty(source.getSourceId()) 
            || TextUtils.isEmpty(source.getCodec())) {
            return 0;
        }
        // Same guard as isCached; the length itself comes from CacheFileUtils for the directory
        // and name pair.
        return CacheFileUtils.getCachedLength(source.getSourceId(), source.getCodec());
    }

    /**
     * 按修改时间从新到旧排序，从 keepFrom 起删除较旧的文件，跳过正在使用的文件
     */
    private static void trimFiles(File[] files, int keepFrom, Set<String> keepPaths) {
        if (keepFrom < 0) return;
        
        try {
            // Sorting the Arrays.asList view reorders the caller's array in place, since the list
            // is backed by that array.
            if (files != null && files.length > keepFrom) {
                List sortedFiles = Arrays.asList(files);
                Collections.sort(sortedFiles, new Comparator() {
                    @Override
                    public int compare(Object first, Object second) {
                        return this.compareByModified((File) first, (File) second);
                    }

                    public int compareByModified(File first, File second) {
                        // Subtracting first from second puts the most recently modified file at
                        // index 0, and the difference is reduced to -1, 0 or 1.
                        long diff = second.lastModified() - first.lastModified();
                        return diff == 0L ? 0 : (diff < 0L ? -1 : 1);
                    }
                });

                for (int index = keepFrom; index < sortedFiles.size(); ++index) {
                    File file = (File) sortedFiles.get(index);

                    // A null keep set deletes nothing, so files are only removed when the in-use
                    // list exists. The delete result is ignored, so a file that can't be removed
                    // simply stays.
                    if (keepPaths != null
                            && !keepPaths.contains(file.getAbsolutePath())) {
                        ((File) sortedFiles.get(index)).delete();
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure while sorting or deleting ends the trim for this group only; trimCache
            // moves on to the next group.
            e.printStackTrace();
        }
    }

    /**
     * 列出缓存文件
     */
    private List<CacheDirGroup> listCacheFiles() {
        List<CacheDirGroup> fileList = new ArrayList<>();
        // Each directory is paired with its own keep count from the video config, and trimCache
        // visits the groups in this order.
        fileList.add(new CacheDirGroup(new File(getPrimaryDir()).listFiles(), com.bykv.vk.openvk.component.video.config.VideoConfig.getReadTimeout()));
        fileList.add(new CacheDirGroup(new File(getTertiaryDir()).listFiles(), com.bykv.vk.openvk.component.video.config.VideoConfig.getConnectTimeout()));
        fileList.add(new CacheDirGroup(new File(getSecondaryDir()).listFiles(), com.bykv.vk.openvk.component.video.config.VideoConfig.getWriteTimeout()));
        fileList.add(new CacheDirGroup(new File(getQuaternaryDir()).listFiles(), com.bykv.vk.openvk.component.video.config.VideoConfig.getRetryInterval()));
        return fileList;
    }
    
    /**
     * 收集正在使用的文件路径
     */
    private Set<String> collectKeepPaths() {
        Set<String> keepPaths = new HashSet<>();
        
        // 1. 数据源正在使用的视频
        for (CachedMediaDataSource ds : CachedMediaDataSource.instances.values()) {
            if (ds != null && ds.getSourceInfo() != null) {
                VideoConfig source = ds.getSourceInfo();
                // Both the partial temp file and the finished cache file are protected, because a
                // source may be mid-download or already complete.
                keepPaths.add(CacheFileUtils.getTempFile(source.getSourceId(), source.getCodec()).getAbsolutePath());
                keepPaths.add(CacheFileUtils.getCacheFile(source.getSourceId(), source.getCodec()).getAbsolutePath());
            }
        }
        
        // 2. 下载任务正在使用的视频
        for (VideoDownloadTask task : TaskRegistry.tasks.values()) {
            // Null tasks and tasks without a source are skipped, as null data sources are above.
            if (task != null && task.getSource() != null) {
                VideoConfig source = task.getSource();
                keepPaths.add(CacheFileUtils.getTempFile(source.getSourceId(), source.getCodec()).getAbsolutePath());
                keepPaths.add(CacheFileUtils.getCacheFile(source.getSourceId(), source.getCodec()).getAbsolutePath());
            }
        }
        
        return keepPaths;
    }
}
