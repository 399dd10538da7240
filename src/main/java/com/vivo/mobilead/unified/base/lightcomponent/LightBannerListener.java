package com.vivo.mobilead.unified.base.lightcomponent;

/**
 * Listens to the light component's banner (LightBannerView); the banner's events are named
 * nowhere in the tree, so none is declared.
 */
public interface LightBannerListener {
}
