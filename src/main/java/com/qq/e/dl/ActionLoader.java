package com.qq.e.dl;

public interface ActionLoader {
    void load(Object obj, ActionLoader.DownloadListener2 downloadListener2);

    void preload(String str, ActionLoader.DownloadListener2 downloadListener2);
}
