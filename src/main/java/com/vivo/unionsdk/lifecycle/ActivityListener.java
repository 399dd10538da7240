package com.vivo.unionsdk.lifecycle;

/**
 * Told each change of the game's lifecycle state (as ActivityLifecycleManager counts it).
 */
public interface ActivityListener {
    void onStateChanged(int state);
}
