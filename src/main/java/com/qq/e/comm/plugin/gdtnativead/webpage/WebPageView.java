package com.qq.e.comm.plugin.gdtnativead.webpage;

import android.view.View;

public interface WebPageView {
    View getView();

    boolean show();

    void destroy();

    void dismiss();

    void loadUrl(String url);

    void setListener(WebPageCallbacks.ViewListener listener);
}
