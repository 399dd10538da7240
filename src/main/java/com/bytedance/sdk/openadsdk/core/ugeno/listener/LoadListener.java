package com.bytedance.sdk.openadsdk.core.ugeno.listener;

import android.view.View;

/**
 * Told how loading and rendering a dynamic (ugeno) template ended: the rendered view, or an
 * error code (negative for the SDK's own checks).
 */
public interface LoadListener {
    void onLoadSuccess(View view);

    void onLoadFail(int code);
}
