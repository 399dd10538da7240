// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): the engine's unit helpers: expression test and dp conversion.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {

    /** An attribute value bound to data later: ${...}. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
