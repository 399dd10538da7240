package com.qq.e.dl.layout.render;

import android.view.View;

/**
 * A rendered template: the Android view at its root.
 */
public interface DynamicRenderer {
    View getRootView();
}
