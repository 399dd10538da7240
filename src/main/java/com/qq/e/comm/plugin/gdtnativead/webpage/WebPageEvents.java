/*
 * The lifecycle and report events of the native ad's web page, along with the ad and url they
 * concern.
 */
package com.qq.e.comm.plugin.gdtnativead.webpage;

import com.qq.e.comm.plugin.addata.AdData;

public interface WebPageEvents {
    AdData getAdObject();

    String getUrl();

    void onClose();

    void onHide();

    void onPause();

    void onResume();

    void onShow();

    void onStart();

    void reportErrorCode(int errorCode);

    void reportUrl(String url);
}
