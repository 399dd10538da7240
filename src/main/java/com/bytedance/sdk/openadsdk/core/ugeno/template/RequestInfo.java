/*
 * Holds one template request as private mutable string fields, each exposed through plain
 * accessors that do no checks, copies or defaulting, so every field reads null until something
 * assigns it.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template;

/**
 * A template request of an ad: which template (id, key, url, md5) for which slot and scene, and where the request goes (url, type, id).
 */
public class RequestInfo {
    /**
     * The where-to-send values (id, url, type) and the template's own values (templateId,
     * templateKey, templateUrl) are separate fields, so setting one never changes the other.
     */
    private String id;
    private String md5;
    private String source;
    private String scene;
    private String url;
    private String type;
    private String slotId;
    private String templateId;
    private String templateKey;
    private String templateUrl;
    private String label;
    private String name;

    public String getId() {
        return id;
    }

    /**
     * Each setter stores the reference as given, so null or empty strings are kept unchanged and a
     * later call simply overwrites the earlier value.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateKey() {
        return templateKey;
    }

    public void setTemplateKey(String templateKey) {
        this.templateKey = templateKey;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    /**
     * As with the other setters, duplicates or blank names pass straight through without
     * validation.
     */
    public void setName(String name) {
        this.name = name;
    }
}
