package com.efs.sdk.base.core.cache;

import java.io.File;

/** Picks the cached files of one kind of log; a run of them is a task until finished. */
public interface IFileFilter {
    boolean accept(File file);

    boolean hasTask();

    void finish();
}
