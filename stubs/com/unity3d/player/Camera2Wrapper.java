package com.unity3d.player;

import com.unity3d.player.image.PlayerCallback;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Unity engine's camera bridge (the engine is a host, not rebuilt): the engine
 * would copy each YUV frame into a texture; the stand-in counts the frames and keeps the last
 * frame's strides.
 */
class Camera2Wrapper implements PlayerCallback {
    int frames;
    int strideY;
    int strideUV;
    int pixelStrideUV;

    final void a(ByteBuffer y, ByteBuffer u, ByteBuffer v, int strideY, int strideUV, int pixelStrideUV) {
        this.frames++;
        this.strideY = strideY;
        this.strideUV = strideUV;
        this.pixelStrideUV = pixelStrideUV;
    }
}
