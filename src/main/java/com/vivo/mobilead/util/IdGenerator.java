package com.vivo.mobilead.util;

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
}
