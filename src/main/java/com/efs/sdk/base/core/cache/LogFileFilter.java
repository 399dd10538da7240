package com.efs.sdk.base.core.cache;

import java.io.File;

/** Picks the event logs: every cached file (nothing writes a code log). */
public final class LogFileFilter implements IFileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile();
    }

    @Override
    public boolean hasTask() {
        return true;
    }

    @Override
    public void finish() {
    }
}
