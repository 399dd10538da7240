package com.qq.e.comm.plugin.dynamic;

import android.view.View;

import com.qq.e.dl.ViewListener;

/**
 * The view listener ExposureManager gives each render context. The render context keeps it, but no
 * component of the tree calls it, so there is nothing for it to do yet.
 */
class AdViewListener implements ViewListener {
    @Override
    public void onClosed() {
    }

    @Override
    public void onViewEvent(View view, String url) {
    }
}
