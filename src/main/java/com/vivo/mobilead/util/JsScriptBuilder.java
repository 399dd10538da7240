package com.vivo.mobilead.util;

import android.content.Context;

/**
 * Builds the script a smart H5 page runs when it shows.
 */
public class JsScriptBuilder {

    /** The script's form is nowhere in the tree, so it is empty (it runs nothing). */
    public static String buildPreloadScript(Context context, String key, String value) {
        return "";
    }
}
