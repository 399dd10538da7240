package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * A web view inside a scroll view: it tells when its page is scrolled to an edge, so the outer
 * view can take over the scrolling.
 */
public class NestedScrollWebView extends WebView {

    public interface OnOverScrollListener {
        void onOverScrolled(NestedScrollWebView webView, boolean isTouchEvent);
    }

    private OnOverScrollListener overScrollListener;

    public NestedScrollWebView(Context context) {
        super(context);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        this.overScrollListener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (overScrollListener != null) {
            overScrollListener.onOverScrolled(this, clampedY);
        }
    }
}
