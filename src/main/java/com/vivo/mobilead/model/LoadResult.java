package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * What one media load produced: a bitmap, or the bytes and file of a file resource, or the error.
 */
public class LoadResult {

    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
    public VivoAdError error;
}
