package com.bytedance.sdk.component.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Written for the JS bridge's blur-image call, which decodes the page's image synchronously and
 * downscales it before its colours are counted. The page's image is taken as a data URL (RFC 2397,
 * base64 payload), the one form a synchronous call can decode without a fetch: a guess.
 */
public class BitmapUtils {

    /** The image a base64 data URL carries, or null for any other string or undecodable data. */
    public static Bitmap decode(String url) {
        int comma = url == null ? -1 : url.indexOf(',');
        if (comma < 0 || !url.startsWith("data:") || !url.substring(0, comma).endsWith(";base64")) {
            return null;
        }
        try {
            byte[] data = Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A filtered copy at the given size (as ScreenUtils scales its web-view capture). */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
