package com.unity3d.player;

/**
 * Stand-in for the Unity engine's soft input callback (the engine is a host, not rebuilt): it
 * knows the task that set the soft input up.
 */
final class SoftInputCallback {
    final SoftInputSetupTask task;

    SoftInputCallback(SoftInputSetupTask task) {
        this.task = task;
    }
}
