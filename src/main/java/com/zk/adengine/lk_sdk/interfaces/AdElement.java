package com.zk.adengine.lk_sdk.interfaces;

/**
 * A named page item that commands reach through the engine's variableMap.
 */
public interface AdElement {
    String getName();

    void applyState(String state);

    void onEvent(String event);

    void onCommand(String command);
}
