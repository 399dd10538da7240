package com.bytedance.adsdk.image.decoder;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Decodes image data into a drawable with the platform's image decoder. */
public class DrawableDecoder {

    /** The drawable of the data, or null when the platform can't decode it. */
    public static Drawable decode(ByteBuffer data) {
        try {
            return ImageDecoder.decodeDrawable(ImageDecoder.createSource(data));
        } catch (IOException e) {
            return null;
        }
    }
}
