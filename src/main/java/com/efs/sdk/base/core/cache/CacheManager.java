package com.efs.sdk.base.core.cache;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The logs waiting to be sent, one file each, named "type_time" in the SDK's cache folder. */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private File dir() {
        File dir = new File(PathUtil.getBaseDir(ControllerCenter.getGlobalEnvStruct().mAppContext), "cache");
        dir.mkdirs();
        return dir;
    }

    /** Writes one log of the type into the cache. */
    public void save(String logType, byte[] body) {
        File file = new File(dir(), logType + "_" + System.nanoTime());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(body);
        } catch (Throwable e) {
            Log.e("efs.cache", "save log error", e);
        } finally {
            FileUtil.safeClose(out);
        }
    }

    /** Up to count event logs, oldest first. */
    public List<LogDto> getLogDto(int count, IFileFilter filter) {
        return load(count, filter);
    }

    /** Up to count code logs, oldest first. */
    public List<LogDto> getLogDtoCodeLog(int count, IFileFilter filter) {
        return load(count, filter);
    }

    /** The code logs waiting in the cache: none, as nothing in the tree writes or names a code log. */
    public List<File> getCodeLogList() {
        return new ArrayList<>();
    }

    private List<LogDto> load(int count, IFileFilter filter) {
        List<LogDto> list = new ArrayList<>();
        for (File file : sorted()) {
            if (list.size() >= count) {
                break;
            }
            if (filter.accept(file)) {
                String name = file.getName();
                list.add(new LogDto(name.substring(0, Math.max(0, name.lastIndexOf('_'))), file));
            }
        }
        return list;
    }

    private List<File> sorted() {
        File[] files = dir().listFiles();
        if (files == null) {
            return Collections.emptyList();
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return Arrays.asList(files);
    }
}
