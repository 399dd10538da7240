/*
 * Every lookup here ends in getAssetBitmap, which tries the name as given and then with .png
 * added. The drawable variants wrap the bitmap it returns with the context's resources.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * The SDK's own pictures, shipped in the app's assets under their names (with or without a .png
 * ending). A picture that is not there gives null.
 */
public class DrawableUtils {

    public static Bitmap getAssetBitmap(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        // A name that already ends in .png is tried once; "close" is tried as "close" and then as
        // "close.png".
        String[] candidates = name.endsWith(".png") ? new String[]{name} : new String[]{name, name + ".png"};
        for (String candidate : candidates) {
            // When an asset is missing or cannot be read, the exception is swallowed and the loop
            // moves on to the next candidate. A stream that decodes to no bitmap does the same.
            try (InputStream in = context.getAssets().open(candidate)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static Bitmap getBitmap(Context context, String name) {
        return getAssetBitmap(context, name);
    }

    public static Bitmap loadBitmap(Context context, String name) {
        return getAssetBitmap(context, name);
    }

    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = getAssetBitmap(context, name);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable loadDrawable(Context context, String name) {
        return getDrawable(context, name);
    }
}
