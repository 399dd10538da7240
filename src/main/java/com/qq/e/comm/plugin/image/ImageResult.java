package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A loaded image: the cached file it came from and, unless only the file was fetched, its bitmap.
 */
public class ImageResult {
    private final File file;
    private final Bitmap bitmap;

    ImageResult(File file, Bitmap bitmap) {
        this.file = file;
        this.bitmap = bitmap;
    }

    public File getFile() {
        return file;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The image's file is on disk. */
    public boolean isSuccess() {
        return file != null && file.exists();
    }
}
