// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): mirrors the engine's left/right gravity bits for right-to-left layouts.
package com.vivo.advv.vaf.virtualview.Helper;

public class RtlHelper {

    /** Swaps the left (1) and right (2) gravity bits; the others stay. */
    public static int resolveRtlGravity(int gravity) {
        int left = gravity & 1;
        int right = gravity & 2;
        return (gravity & ~3) | (left << 1) | (right >> 1);
    }
}
