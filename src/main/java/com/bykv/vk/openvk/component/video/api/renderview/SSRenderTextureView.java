package com.bykv.vk.openvk.component.video.api.renderview;

import android.content.Context;
import android.view.TextureView;

/**
 * Written from its caller (openadsdk core.video.controller.AbstractVideoController, which asks
 * whether a video view renders through a texture): the texture kind of render view.
 */
public class SSRenderTextureView extends TextureView {
    public SSRenderTextureView(Context context) {
        super(context);
    }
}
