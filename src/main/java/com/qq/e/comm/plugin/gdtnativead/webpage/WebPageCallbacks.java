package com.qq.e.comm.plugin.gdtnativead.webpage;

import android.view.View;

/**
 * Callbacks of the landing web page shown over a native ad.
 */
public class WebPageCallbacks {

    /**
     * What the page view reports to its owner: the page was closed, or a view event with the page
     * URL.
     */
    public interface ViewListener {
        void onClosed();

        void onViewEvent(View view, String url);
    }
}
