package com.vivo.mobilead.smallcard;

import com.vivo.ad.model.AdConfig;

/**
 * The outcome of a small card load: the rendered card with its ad, or a failure.
 */
public interface SmallCardLoadCallback {

    void onLoadSuccess(SmallCardLayout cardView, AdConfig config);

    void onLoadFailed();
}
