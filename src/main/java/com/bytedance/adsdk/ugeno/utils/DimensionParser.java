package com.bytedance.adsdk.ugeno.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Template sizes and screen helpers. Template sizes are in dp ("12", "12dp") unless they end in
 * "px"; they are turned into pixels with the screen density.
 */
public final class DimensionParser {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DimensionParser() {
    }

    private static float density(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().density : 1f;
    }

    /** A template size in pixels; empty or malformed text gives 0. */
    public static float parseDimension(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        String text = value.trim().toLowerCase();
        try {
            if (text.endsWith("px")) {
                return Float.parseFloat(text.substring(0, text.length() - 2).trim());
            }
            if (text.endsWith("dp")) {
                text = text.substring(0, text.length() - 2).trim();
            }
            return parseDimension(context, Float.parseFloat(text));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** A size in dp, in pixels. */
    public static float parseDimension(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static float dipToPx(Context context, float dp) {
        return dp * density(context);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    /** The drawable of a resource id, or null for 0 or a missing resource. */
    public static Drawable loadDrawable(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(resId, context.getTheme());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Runs the task on the main thread: at once when already there, else posted. */
    public static void runOnMain(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /**
     * A blurred copy of the bitmap: a box blur of the given radius (1..25 pixels) run twice in each
     * direction. Null for a null bitmap or a radius below 1.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1) {
            return null;
        }
        int r = Math.min(radius, 25);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 255;
                    g += (c >> 8) & 255;
                    b += c & 255;
                    n++;
                }
                int value = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
