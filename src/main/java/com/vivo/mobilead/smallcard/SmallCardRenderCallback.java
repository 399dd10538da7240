package com.vivo.mobilead.smallcard;

/**
 * Whether the small card could show its ad.
 */
public interface SmallCardRenderCallback {

    void onRenderResult(boolean isRenderSuccess);
}
