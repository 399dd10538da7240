package com.qq.e.dl;

import java.io.File;

public interface ActionLoader {
    void load(Object obj, ActionLoader.DownloadListener2 downloadListener2);

    void preload(String str, ActionLoader.DownloadListener2 downloadListener2);

    /**
     * Outcome of a load: the file (null for inline data) with the loaded object, or the failure.
     */
    interface DownloadListener2 {
        void onLoaded(File file, Object result);

        void onFailed(Object userTag, int code, Exception e);
    }
}
