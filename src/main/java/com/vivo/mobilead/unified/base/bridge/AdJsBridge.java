/*
 * Exposes three methods to JavaScript in a web view. They forward click, close and load-finished
 * events from the page to a listener, then write a debug log entry for each one. The bridge keeps
 * the component view passed at construction and attaches it to every click, and it does not keep
 * the Context argument.
 */
package com.vivo.mobilead.unified.base.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.lightcomponent.LightComponentView;
import com.vivo.mobilead.util.VADLog;

/**
 * 广告信息js桥接
 **/
public
class AdJsBridge
{

    /**
     * Component view placed into each click info; it is passed on without a null check.
     */
    private LightComponentView ad;
    private LightComponentsListener listener;

    public AdJsBridge(Context context, LightComponentView ad, LightComponentsListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /**
     * Called from the page with a region number. The listener receives that region plus click info
     * carrying the component view, and the log entry is written whether or not a listener is set.
     */
    @JavascriptInterface
    public void commonClick(int region){
        if (listener != null) {
            AdClickInfo adClickInfo = new AdClickInfo().setComponentView(ad);
            listener.onClick(region, adClickInfo);
        }
        String message = decrypt_string.decrypt(new int[]{2709, 181, 184, 184, 184, 184, 171, 181, 246, 250, 248, 248, 250, 251, 214, 249, 252, 246, 254, 181}) + region;
        VADLog.d(decrypt_string.decrypt(new int[]{31868, 54, 47, 53, 18, 8, 25, 14, 26, 29, 31, 25}), message);
    }

    @JavascriptInterface
    public void onClose(){
        // With no listener the close event is only logged.
        if (null != listener) listener.onClose();
        String message = decrypt_string.decrypt(new int[]{62019, 99, 110, 110, 110, 110, 125, 99, 44, 45, 0, 47, 44, 48, 38, 99});
        VADLog.d(decrypt_string.decrypt(new int[]{36477, 55, 46, 52, 19, 9, 24, 15, 27, 28, 30, 24}), message);
    }

    @JavascriptInterface
    public void onLoadFinish(){
        if (null != listener) listener.onLoadFinish();
        String message = decrypt_string.decrypt(new int[]{28017, 81, 92, 92, 92, 92, 79, 81, 30, 31, 61, 30, 16, 21, 55, 24, 31, 24, 2, 25, 81});
        VADLog.d(decrypt_string.decrypt(new int[]{56482, 232, 241, 235, 204, 214, 199, 208, 196, 195, 193, 199}), message);
    }
}
