package com.bytedance.sdk.openadsdk.core.video.nativevideo;

/**
 * Written from its caller (the splash view, which mutes, pauses and frees the video of a video
 * splash): the player of a native video ad. Only the members the splash view calls; nothing in
 * the tree makes one yet.
 */
public abstract class NativeVideoController {
    public abstract void setMute(boolean mute);

    public abstract void pause();

    public abstract void release();
}
