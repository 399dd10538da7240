package com.bytedance.sdk.component.image;

/**
 * Written from its caller (openadsdk core.image.load.ImageLoader.loadImageWithOptions): options a
 * caller hands to one image load. What they hold is not in the tree, so the load reads none.
 */
public class LoadOptions {
}
