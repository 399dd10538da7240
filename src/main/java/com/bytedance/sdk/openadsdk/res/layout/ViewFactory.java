package com.bytedance.sdk.openadsdk.res.layout;

import android.content.Context;
import android.view.View;

/**
 * A layout built in code (written for the feedback layouts that implement it): it makes its view
 * for a context.
 */
public interface ViewFactory {
    View createView(Context context);

    /**
     * The ugeno loaders hand their factory on as this type: the video template tells it when its
     * list has stood still long enough to show the scroll hint, and when scrolling starts again. A
     * layout does nothing with them.
     */
    default void onIdleStart() {
    }

    default void onIdleStop() {
    }
}
