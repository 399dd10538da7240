/*
 * The native ad page's view, which loads urls and passes its events to a listener.
 */
package com.qq.e.comm.plugin.gdtnativead.webpage;

import android.view.View;

import com.qq.e.dl.ViewListener;

public interface WebPageView {
    View getView();

    boolean show();

    void destroy();

    void dismiss();

    void loadUrl(String url);

    void setListener(ViewListener listener);
}
