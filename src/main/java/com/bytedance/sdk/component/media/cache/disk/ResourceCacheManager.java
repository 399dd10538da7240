package com.bytedance.sdk.component.media.cache.disk;

import com.bykv.vk.openvk.component.video.cache.disk.DiskCacheManager;
import com.bykv.vk.openvk.component.video.config.VideoConfig;

import java.io.File;

/** The download cache: the video disk cache's directories, with a summary of what they hold. */
public class ResourceCacheManager extends DiskCacheManager {

    private File[] dirs() {
        return new File[]{new File(getPrimaryDir()), new File(getSecondaryDir()),
                new File(getTertiaryDir()), new File(getQuaternaryDir())};
    }

    /** The bytes of all cached files. */
    public String getSizeInfo() {
        long size = 0;
        for (File dir : dirs()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    size += file.length();
                }
            }
        }
        return String.valueOf(size);
    }

    /** How many files each directory keeps when trimmed, in the order the trim uses. */
    public String getLimitInfo() {
        return VideoConfig.getReadTimeout() + "," + VideoConfig.getConnectTimeout() + ","
                + VideoConfig.getWriteTimeout() + "," + VideoConfig.getRetryInterval();
    }

    public String getPathInfo() {
        return new File(getPrimaryDir()).getParent();
    }

    /** The count of cached files. */
    public String getCountInfo() {
        int count = 0;
        for (File dir : dirs()) {
            File[] files = dir.listFiles();
            if (files != null) {
                count += files.length;
            }
        }
        return String.valueOf(count);
    }
}
