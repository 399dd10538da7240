/*
 * Lists the crash kinds the monitor reports; each constant carries the lowercase text getName
 * returns, such as "anr" for ANR.
 */
package com.bytedance.init;

/** The kinds of crash the monitor reports. */
public enum AdRequestInfo {
    LAUNCH("launch"),
    JAVA("java"),
    NATIVE("native"),
    ANR("anr"),
    BLOCK("block"),
    CUSTOM_JAVA("custom_java");

    private final String name;

    AdRequestInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
