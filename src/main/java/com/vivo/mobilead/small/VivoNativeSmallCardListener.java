package com.vivo.mobilead.small;

/**
 * The media's listener of a small card ad: ready after its material loaded, shown, clicked.
 */
public interface VivoNativeSmallCardListener {

    void onAdReady();

    void onAdShow();

    void onAdClick();
}
