package com.qq.ads.comm.plugin.util;

import android.view.View;

/**
 * The layout adjustment the full-screen end page asks for once its toolbar and web view are in.
 * What it adjusts, and what its number means, is not in the tree: the view keeps the layout the
 * page gives it.
 */
public class ViewUtil {
    public static void adjustView(View view, int mode) {
    }
}
