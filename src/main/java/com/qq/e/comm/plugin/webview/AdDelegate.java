package com.qq.e.comm.plugin.webview;

import com.qq.e.comm.plugin.request.AdType;

/**
 * The ad side that a legacy router was created for; the router only hands it out, and a page
 * request that loads an ad asks it for the ad type.
 */
public interface AdDelegate {
    AdType getAdType();
}
