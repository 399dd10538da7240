package com.vivo.mobilead.unified.base.view.image;

import android.content.Context;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.listener.ViewStatusListener;

/**
 * The still picture a dynamic-image ad plays as a video (DynamicImageMockVideoHelper); it tells its
 * status listener when its window gains or loses focus.
 */
public class DynamicImageView extends ImageView {
    private ViewStatusListener viewStatusListener;

    public DynamicImageView(Context context) {
        super(context);
    }

    public void setViewStatusListener(ViewStatusListener listener) {
        viewStatusListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (viewStatusListener != null) {
            viewStatusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
