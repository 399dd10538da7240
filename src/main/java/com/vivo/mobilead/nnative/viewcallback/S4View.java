package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view of the SDK's view kind 4; it declares no members.
 */
public interface S4View {
}
