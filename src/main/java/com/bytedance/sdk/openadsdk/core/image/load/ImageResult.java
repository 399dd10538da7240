package com.bytedance.sdk.openadsdk.core.image.load;

import android.graphics.Bitmap;

/**
 * Written from its caller (ImageLoader): a loaded image, as its bytes (a GIF) or a bitmap, with
 * the number the response's header gives for it.
 */
public class ImageResult {
    private byte[] bytes;
    private Bitmap bitmap;
    private final int value;

    public ImageResult(byte[] bytes, int value) {
        this.bytes = bytes;
        this.value = value;
    }

    public ImageResult(Bitmap bitmap, int value) {
        this.bitmap = bitmap;
        this.value = value;
    }

    /** Whether an image came (bytes or a bitmap); read by the network splash loader's preload. */
    public boolean isSuccess() {
        return bytes != null || bitmap != null;
    }
}
