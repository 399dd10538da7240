package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

/**
 * One cached express template row: its key, version, content, store name, group and creation
 * time. The setters return the entry so that a row can be built in one chain.
 */
public class CacheEntry {
    private String key;
    private String version;
    private String content;
    private String storeName;
    private String group;
    private long createTime;

    public String getKey() {
        return key;
    }

    public CacheEntry setKey(String key) {
        this.key = key;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public CacheEntry setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getContent() {
        return content;
    }

    public CacheEntry setContent(String content) {
        this.content = content;
        return this;
    }

    public String getStoreName() {
        return storeName;
    }

    public CacheEntry setStoreName(String storeName) {
        this.storeName = storeName;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public CacheEntry setGroup(String group) {
        this.group = group;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public CacheEntry setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }
}
