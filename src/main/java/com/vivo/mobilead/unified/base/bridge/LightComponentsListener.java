package com.vivo.mobilead.unified.base.bridge;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * What a light component's page tells the ad through AdJsBridge: a click on a region, a close,
 * the page finished loading.
 */
public interface LightComponentsListener {

    void onClick(int region, AdClickInfo clickInfo);

    void onClose();

    void onLoadFinish();
}
