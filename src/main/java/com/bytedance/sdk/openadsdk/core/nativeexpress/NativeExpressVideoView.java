package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.multipro.state.SyncState;

/**
 * The express ad's video view, as the landing-page opener (lb.u.u.navigation.PageOpener) meets
 * it: it tells the view apart from other content and reads its play state for the page. Written
 * from that caller; no express video player is in the tree, so there is no state to read.
 */
public class NativeExpressVideoView extends FrameLayout {

    public NativeExpressVideoView(Context context) {
        super(context);
    }

    public SyncState getVideoState() {
        return null;
    }
}
