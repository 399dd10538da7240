package com.bykv.vk.openvk.component.video.cache.file;

import java.io.File;

/**
 * Where cached video files live: getFile gives the file for a key (registering it), and
 * getExistingFile the file already known for it. A key held through acquire must not be removed
 * until release; caches that never remove files ignore both.
 */
public abstract class FileCache {
    public abstract File getFile(String key);

    public abstract File getExistingFile(String key);

    public void acquire(String key) {
    }

    public void release(String key) {
    }
}
