package com.qq.e.comm.plugin.dl.media;

import android.content.Context;

/**
 * A media node's player view. The variant drawn over a MediaBackgroundView. It shows what the plain player does.
 */
public class BackgroundedMediaView extends PlainMediaView {
    public BackgroundedMediaView(Context context, int size) {
        super(context, size);
    }
}
