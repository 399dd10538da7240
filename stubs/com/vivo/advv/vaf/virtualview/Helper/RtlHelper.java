// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): right-to-left helper.
package com.vivo.advv.vaf.virtualview.Helper;

public class RtlHelper {

    /** Mirrors the horizontal gravity bits: left (1) and right (2) change places. */
    public static int resolveRtlGravity(int gravity) {
        int horizontal = gravity & 3;
        if (horizontal == 1 || horizontal == 2) {
            gravity = (gravity & ~3) | (3 - horizontal);
        }
        return gravity;
    }
}
