package com.qq.e.dl.layout.touch;

import android.view.View;

/**
 * Gives a touched view its pressed look, or takes it away.
 */
public final class TouchStateHelper {
    private TouchStateHelper() {
    }

    public static void setTouchState(View view, boolean pressed) {
        view.setPressed(pressed);
    }
}
