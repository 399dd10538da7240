package com.bytedance.sdk.component.bridge;

/**
 * A page that Java objects can be handed to under a name for its script to call, and taken back
 * from by that name, and that runs script the Java side sends it.
 */
public interface JsBridge {
    void addJsInterface(Object object, String name);

    void removeJsInterface(String name);

    void evaluateJavascript(String script);
}
