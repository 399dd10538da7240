package com.qq.e.comm.plugin.dl.media;

import android.content.Context;
import android.view.View;

/**
 * The backdrop square a media node lays under its player, of the given size. Its look comes from
 * attributes whose names the SDK hides, so it is left blank.
 */
public class MediaBackgroundView extends View {
    private final int size;

    public MediaBackgroundView(Context context, int size) {
        super(context);
        this.size = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }
}
