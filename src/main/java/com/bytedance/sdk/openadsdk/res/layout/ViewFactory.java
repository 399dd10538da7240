package com.bytedance.sdk.openadsdk.res.layout;

import android.content.Context;
import android.view.View;

/**
 * A layout built in code (written for the feedback layouts that implement it): it makes its view
 * for a context.
 */
public interface ViewFactory {
    View createView(Context context);
}
