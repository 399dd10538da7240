package com.qq.e.comm.plugin.fs.card;

import com.qq.e.comm.plugin.handler.ActionInfo;

/**
 * What an end page tells the full-screen page: closed, clicked (the flag is true for a touch on
 * the web page, false for a click the page's bridge reports), shown, and shown again on reload.
 */
public interface EndPageCallback {
    void onClose();

    void onAdClick(ActionInfo clickInfo, boolean fromTouch);

    void onShown();

    void onReshow();
}
