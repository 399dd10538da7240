package com.vivo.mobilead.http;

import com.vivo.ad.model.AdError;

/**
 * Result of making sure a resource is cached.
 */
public interface AdLoadListener {

    void onSuccess();

    void onFailed(AdError error);
}
