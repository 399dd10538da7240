package com.vivo.mobilead.unified.base.lightcomponent;

/**
 * The smart H5 page's preload interface: whether the page is being preloaded (1) or not.
 */
public class PreloadJsInterface {
    private int preloadStatus;

    public void setPreloadStatus(int preloadStatus) {
        this.preloadStatus = preloadStatus;
    }
}
