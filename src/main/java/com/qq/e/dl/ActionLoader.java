package com.qq.e.dl;

import java.io.File;

public interface ActionLoader {
    void load(Object obj, ActionLoader.LoadCallback loadCallback);

    void preload(String str, ActionLoader.LoadCallback loadCallback);

    /**
     * Outcome of a load: the file (null for inline data) with the loaded object, or the failure.
     */
    interface LoadCallback {
        void onLoaded(File file, Object result);

        void onFailed(Object userTag, int code, Exception e);
    }
}
