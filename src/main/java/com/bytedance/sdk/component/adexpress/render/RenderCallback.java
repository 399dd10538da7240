package com.bytedance.sdk.component.adexpress.render;

import android.view.View;

/** Told once how one renderer's render ended: the rendered view and its size, or a failure. */
public interface RenderCallback {
    void onRenderSuccess(View view, ExpressSize size);

    void onRenderFail(int code, String message);
}
