package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.ClickInfo;

/**
 * Written from its callers: the listener of an ad's interaction layer. The native renderer's
 * listener is told the container the layer binds to and each interaction with its view, type
 * and click info; the ugeno view controller only signals that an interaction happened (a
 * template's interact action), which a listener may ignore.
 */
public interface InteractCallback {
    void onBind(ViewGroup container);

    void onInteract(View view, int type, ClickInfo clickInfo);

    default void onInteract() {
    }

    /** A click on the layer (the native renderer tells its host listener). */
    default void onClick(View view) {
    }

    /** The video view's controller (the native renderer's answer; none by default). */
    default com.bykv.vk.openvk.component.video.api.controller.VideoStateListener getVideoController() {
        return null;
    }
}
