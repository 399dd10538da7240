package com.bytedance.sdk.openadsdk.core.volume;

/** Gives the current size of the page's view. */
public interface SizeProvider {
    int getHeight();

    int getWidth();
}
