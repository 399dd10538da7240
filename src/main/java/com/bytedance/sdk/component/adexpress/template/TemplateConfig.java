package com.bytedance.sdk.component.adexpress.template;

/**
 * What an ad says of its express template, as the ad model builds it for the template cache:
 * the template id, its md5, its source (the address of the template's description), its
 * version, its data and the render version. Built in one chain from {@link #create()}.
 */
public class TemplateConfig {
    public String id;
    public String md5;
    public String source;
    public String version;
    public String data;
    public String renderVersion;

    public static TemplateConfig create() {
        return new TemplateConfig();
    }

    public TemplateConfig setId(String id) {
        this.id = id;
        return this;
    }

    public TemplateConfig setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public TemplateConfig setSource(String source) {
        this.source = source;
        return this;
    }

    public TemplateConfig setVersion(String version) {
        this.version = version;
        return this;
    }

    public TemplateConfig setData(String data) {
        this.data = data;
        return this;
    }

    public TemplateConfig setRenderVersion(String renderVersion) {
        this.renderVersion = renderVersion;
        return this;
    }
}
