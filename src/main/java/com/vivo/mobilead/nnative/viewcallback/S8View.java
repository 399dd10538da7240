package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view whose clicks are reported with their touch points.
 */
public interface S8View {
}
