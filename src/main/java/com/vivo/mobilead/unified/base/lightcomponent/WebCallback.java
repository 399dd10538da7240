package com.vivo.mobilead.unified.base.lightcomponent;

/**
 * Hears an AdWebView's page: a download the page started, each poll tick while the page is
 * shown, the page's end of loading and its load errors.
 */
public interface WebCallback {

    void onDownload(int resultCode, boolean isCurToast, int downloadSource);

    void onTick();

    void onPageFinished(String url);

    void onError();
}
