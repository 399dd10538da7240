/*
 * Chooses how to decode image bytes into an ImageView. loadImage passes the bytes straight to a
 * GifView; for other views it reads the type from the header. One type goes to
 * loadDrawableOrBitmap, which uses DrawableDecoder when hasTextHeader finds its marker and a
 * bitmap otherwise. Bytes that isAnimatedImage flags go to loadAnimated, which uses ImageDecoder
 * on Android P and later and the bitmap path before it. Everything else is decoded as an RGB_565
 * bitmap, and any throwable inside loadImage is logged instead of thrown.
 */
package com.bytedance.sdk.component.adexpress.util;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.adsdk.image.decoder.DrawableDecoder;
import com.bytedance.sdk.component.adexpress.widget.GifView;
import com.bytedance.sdk.component.image.core.decode.BitmapDecoder;
import com.bytedance.sdk.component.utils.ImageTypeUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ImageLoader {
    /**
     * Signature bytes that isAnimatedImage expects at offset + 12.
     */
    private static final byte[] HEADER = splitSequence(decrypt_string.decrypt(new int[]{50551, 33, 39, 79, 47}));
    private static byte[] splitSequence(String data) {
        String chartset = decrypt_string.decrypt(new int[]{20861, 60, 46, 62, 52, 52});
        try {
            return data.getBytes(chartset);
        } catch (UnsupportedEncodingException e) {
            // If the charset is unsupported, a one-byte array stands in, so the later signature
            // check compares a single byte.
            return new byte[1];
        }
    }

    private static void loadDrawableOrBitmap(ImageView imageView, byte[] bytes, int widthLayoutParams, int height) {
        if (hasTextHeader(bytes)) {
            imageView.setImageDrawable(DrawableDecoder.decode(ByteBuffer.wrap(bytes)));
        } else {
            loadBitmap(imageView, bytes, widthLayoutParams, height);
        }
    }

    public static boolean hasTextHeader(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            String content = new String(bytes);
            // The whole buffer is decoded in the platform charset and cut before the first marker;
            // if that marker is absent, indexOf returns -1 and substring throws, which loadImage
            // catches.
            String header = content.substring(0, content.indexOf(decrypt_string.decrypt(new int[]{18984, 97, 108, 105, 124})));
            int idx = header.indexOf(decrypt_string.decrypt(new int[]{2672, 17, 19, 36, 60}));
            // A second marker counts only after position 0, so a header that starts with it
            // returns false.
            return idx > 0;
        }
        return false;
    }

    private static void loadBitmap(ImageView imageView, byte[] bytes, int widthLayoutParams, int height) {
        ImageView.ScaleType type = imageView.getScaleType();
        // The same width and height serve as both the target and the maximum size; RGB_565 uses
        // two bytes per pixel and has no alpha, and a null bitmap leaves the view unchanged.
        BitmapDecoder decoder = new BitmapDecoder(widthLayoutParams, height, type, Bitmap.Config.RGB_565, widthLayoutParams, height);
        Bitmap bitmap = decoder.decode(bytes);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static void loadAnimated(ImageView imageView, byte[] bytes, int widthLayoutParams, int height) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.Source source = ImageDecoder.createSource(buffer);
            Drawable drawable;
            try {
                drawable = ImageDecoder.decodeDrawable(source);
                // Only animated drawables are started; an IOException is printed and the view
                // keeps whatever it showed before.
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                imageView.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            loadBitmap(imageView, bytes, widthLayoutParams, height);
        }
    }

    public static void loadImage(ImageView imageView, byte[] bytes, int widthLayoutParams, int height) {
        String mimeType = null;
        try {
            if (imageView instanceof GifView) {
                ((GifView) imageView).setData(bytes, false);
            } else {
                // copyOfRange pads with zero bytes when the data is shorter than the header
                // length, so short input still gets a type check.
                byte[] header = Arrays.copyOfRange(bytes, 0, ImageTypeUtils.getHeaderLength());
                mimeType = ImageTypeUtils.getImageType(header);
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{27960, 72, 86, 95}), mimeType)) {
                    loadDrawableOrBitmap(imageView, bytes, widthLayoutParams, height);
                } else if (isAnimatedImage(bytes, 0)) {
                    loadAnimated(imageView, bytes, widthLayoutParams, height);
                } else {
                    loadBitmap(imageView, bytes, widthLayoutParams, height);
                }

            }
        } catch (Throwable e) {
            Logger.log(decrypt_string.decrypt(new int[]{3950, 39, 3, 15, 9, 11, 34, 1, 15, 10, 59, 26, 7, 2, 29}), e.getMessage());
        }
    }

    // Checks the signature at offset + 12 and the 0x2 flag bit at offset + 20
    public static boolean isAnimatedImage(byte[] data, int offset) {
        boolean isAnimated = false;

        try {
            // The signature lies at offset + 8 + 4; matchesAt returns false instead of throwing
            // when it would run past the end.
            boolean signatureMatches = matchesAt(data, offset + 8 + 4, HEADER);

            // The flag byte must exist, so with offset 0 the data needs at least 21 bytes.
            if (data.length <= 20 + offset) {
                return isAnimated;
            }

            // Bit 0x2 of the byte at offset + 20 must be set, so 0x12 passes and 0x10 fails, and
            // both the flag and the signature must hold.
            isAnimated = (data[20 + offset] & 0x2) == 0x2;
            return isAnimated && signatureMatches;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean matchesAt(byte[] data, int offset, byte[] pattern) {
        if (pattern != null && data != null) {
            // A pattern that would run past the end never matches; an empty pattern matches
            // whenever its offset is not past the end.
            if (pattern.length + offset > data.length) {
                return false;
            } else {
                for (int i = 0; i < pattern.length; ++i) {
                    if (data[i + offset] != pattern[i]) {
                        return false;
                    }
                }
                return true;
            }

        } else {
            return false;
        }
    }
}
