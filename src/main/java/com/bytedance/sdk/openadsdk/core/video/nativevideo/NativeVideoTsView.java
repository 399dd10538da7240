package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The native ad's video view, as the click chain meets it: the click handlers and the video event
 * reporter only tell it apart from other views of the ad (a click on it is a click on the video).
 * Written from those callers; what the native renderer and the native video controller call on it
 * (its player, auto play, the seven-argument constructor) is not written yet.
 */
public class NativeVideoTsView extends FrameLayout {

    public NativeVideoTsView(Context context) {
        super(context);
    }
}
