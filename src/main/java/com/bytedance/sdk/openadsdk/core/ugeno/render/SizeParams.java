package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.render.ExpressSize;

/**
 * The size a ugeno render reports, plus the frame the template's video widget plays in (null when
 * the template has no video).
 */
public class SizeParams extends ExpressSize {
    private FrameLayout videoContainer;

    public void setVideoContainer(FrameLayout videoContainer) {
        this.videoContainer = videoContainer;
    }
}
