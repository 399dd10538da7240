package com.unity3d.player;

/**
 * Stand-in for the Unity engine's task that opens a full-screen video (the engine is a host, not
 * rebuilt). With no decoder the video ends as soon as it starts: an empty URL leaves the state at
 * 2 (not played); any other URL is put on screen and played to its end (state 1). The waiting
 * caller is released either way.
 */
final class VideoStartTask implements Runnable {
    final VideoPlayerController controller;
    final String url;
    final int backgroundColor;

    VideoStartTask(VideoPlayerController controller, String url, int backgroundColor, int volume, int controlsType,
                   boolean scalingMode, long videoOffset, long audioOffset) {
        this.controller = controller;
        this.url = url;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void run() {
        if (url != null && !url.isEmpty()) {
            VideoPlayer video = new VideoPlayer(controller.context, url, backgroundColor);
            controller.videoPlayer = video;
            controller.player.addView(video);
            video.start();
            controller.state = 1;
        }
        controller.completionSemaphore.release();
    }
}
