// Stand-in for the Yoga flexbox layout engine (native code) behind the template engine's flex containers.
package com.bytedance.adsdk.ugeno.yoga;

/** The edges padding is set for. */
public enum EdgeType {
    LEFT, TOP, RIGHT, BOTTOM
}
