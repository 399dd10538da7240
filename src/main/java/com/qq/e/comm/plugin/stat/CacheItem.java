/*
 * A stored record with its content text, numeric id and timestamp.
 */
package com.qq.e.comm.plugin.stat;

public interface CacheItem {
    String getContent();

    int getId();

    long getTimestamp();
}
