/*
 * Drives the native ad's web page. WebPageCallbacks builds the controller before the view, then
 * hands it the view through setView.
 */
package com.qq.e.comm.plugin.gdtnativead.webpage;

import com.qq.e.comm.plugin.addata.AdData;

public interface WebPageController {
    AdData getAdObject();

    boolean tryShow();

    void destroy();

    void load(String url);

    void loadCurrentUrl();

    void markDestroyed();

    void setView(WebPageView view);

    void showIfReady();
}
