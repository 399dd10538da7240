package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View ids for the SDK's views built in code.
 */
public class IdGenerator {

    /** A new id no resource uses. */
    public static int generateId() {
        return View.generateViewId();
    }

    public static int nextId() {
        return View.generateViewId();
    }

    /** A clear window background, so that a dialog shows only its own content view. */
    public static Drawable getWindowBackground(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
