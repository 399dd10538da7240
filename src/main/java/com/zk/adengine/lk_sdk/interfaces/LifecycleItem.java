package com.zk.adengine.lk_sdk.interfaces;

/**
 * Something on the page that pauses and resumes with the engine.
 */
public interface LifecycleItem {
    void pause();

    void resume();
}
