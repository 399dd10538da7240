package com.qq.e.comm.plugin.dl.media;

import android.content.Context;

/**
 * A media node's player view. The variant over a MediaBackgroundView that its controller prepares as soon as it is registered. It shows what the plain player does.
 */
public class PreparedMediaView extends PlainMediaView {
    public PreparedMediaView(Context context, int size) {
        super(context, size);
    }
}
