package com.unity3d.player;

/**
 * Stand-in for the Unity engine's task run after a played video (the engine is a host, not
 * rebuilt): the video leaves the screen and the game hears that it finished.
 */
final class VideoResumeTask implements Runnable {
    final VideoPlayerController controller;

    VideoResumeTask(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.videoPlayer != null) {
            controller.player.removeView(controller.videoPlayer);
            controller.videoPlayer = null;
        }
        if (controller.listener != null) {
            controller.listener.onVideoFinished();
        }
    }
}
