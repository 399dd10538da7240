package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view whose clicks come from its page or component rather than from touch points.
 */
public interface S9View {
}
