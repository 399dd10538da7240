package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Told once how the SDK's init ended.
 */
public interface VInitCallback {

    void suceess();

    void failed(VivoAdError error);
}
