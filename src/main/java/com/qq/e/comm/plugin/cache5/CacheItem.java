package com.qq.e.comm.plugin.cache5;

public interface CacheItem {
    String getContent();

    int getId();

    long getTimestamp();
}
