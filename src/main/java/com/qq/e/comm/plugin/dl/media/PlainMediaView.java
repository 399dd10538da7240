package com.qq.e.comm.plugin.dl.media;

import android.content.Context;
import android.view.View;

/**
 * A media node's player view, a square of the given size (the plain variant: the player alone).
 * The media source is an attribute whose name the SDK hides, so there is nothing to load: prepare
 * does nothing and the view shows nothing.
 */
public class PlainMediaView extends View implements MediaElement {
    private final int size;

    public PlainMediaView(Context context, int size) {
        super(context);
        this.size = size;
    }

    @Override
    public void prepare() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }
}
