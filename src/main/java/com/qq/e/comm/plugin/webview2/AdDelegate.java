package com.qq.e.comm.plugin.webview2;

/**
 * The ad side that a legacy router was created for; the router only hands it out.
 */
public interface AdDelegate {
}
