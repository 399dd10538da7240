package com.bytedance.sdk.component.adexpress;

import android.view.View;

/** Gives the view that shows a rendered template. */
public interface ViewProvider {
    View getView();
}
