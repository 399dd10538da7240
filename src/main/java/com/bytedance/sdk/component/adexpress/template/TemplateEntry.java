package com.bytedance.sdk.component.adexpress.template;

/**
 * One row of the template table: the template id, its md5 (the row key), its version, the address
 * of its description, its data, the base address it was fetched for and the time it was last
 * saved or used. The setters return the entry so that a row is built in one chain.
 */
public class TemplateEntry {
    private String id;
    private String md5;
    private String version;
    private String localPath;
    private String templateData;
    private String baseUrl;
    private Long timestamp;

    public String getId() {
        return id;
    }

    public TemplateEntry setId(String id) {
        this.id = id;
        return this;
    }

    /** The template's md5, the key of its row and of the memory cache. */
    public String getKey() {
        return md5;
    }

    public TemplateEntry setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    /** The template's version. */
    public String getValue() {
        return version;
    }

    public TemplateEntry setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getLocalPath() {
        return localPath;
    }

    public TemplateEntry setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public String getTemplateData() {
        return templateData;
    }

    public TemplateEntry setTemplateData(String templateData) {
        this.templateData = templateData;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public TemplateEntry setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public TemplateEntry setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
