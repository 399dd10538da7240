package com.bytedance.sdk.openadsdk.core.config;

/**
 * Where a reflection-loaded render piece is found: its path, version and style.
 */
public class ReflectionHelper {
    private String path;
    private String version;
    private int style;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
