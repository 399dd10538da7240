package com.unity3d.player;

/**
 * Stand-in for the Unity engine's task run after a video that did not play (the engine is a host,
 * not rebuilt): whatever was put on screen leaves it.
 */
final class VideoCancelTask implements Runnable {
    final VideoPlayerController controller;

    VideoCancelTask(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.videoPlayer != null) {
            controller.player.removeView(controller.videoPlayer);
            controller.videoPlayer = null;
        }
    }
}
