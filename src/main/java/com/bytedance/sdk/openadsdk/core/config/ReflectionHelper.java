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

    public String getVersion() {
        return version;
    }

    public int getStyle() {
        return style;
    }
}
