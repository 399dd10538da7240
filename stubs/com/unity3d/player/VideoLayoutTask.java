package com.unity3d.player;

/** Stand-in for the Unity engine's video layout task (the engine is a host, not rebuilt). */
final class VideoLayoutTask implements Runnable {
    final VideoPlayerController controller;

    VideoLayoutTask(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.updateLayout();
    }
}
