package com.bytedance.sdk.component.adexpress.cache;

import com.bytedance.sdk.component.adexpress.AdEnvironment;

import java.io.File;

/** Where the express render keeps its files: under the host context's cache directory. */
public class CacheStorage {

    /** Needs the host's context; without one it throws and the caller keeps no directory. */
    public static File getRootDir() {
        return AdEnvironment.getContext().getCacheDir();
    }
}
