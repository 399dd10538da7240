package com.efs.sdk.base.core.cache;

import java.io.File;

/** Picks the event logs: every cached file but the code logs. */
public final class LogFileFilter implements IFileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile() && !file.getName().startsWith(CacheManager.CODE_LOG_PREFIX);
    }

    @Override
    public boolean hasTask() {
        return true;
    }

    @Override
    public void finish() {
    }
}
