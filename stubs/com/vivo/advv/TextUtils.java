// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): the engine's own empty-text test.
package com.vivo.advv;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
