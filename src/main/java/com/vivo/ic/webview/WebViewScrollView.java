package com.vivo.ic.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * The scroll view around a page and the block above it: it scrolls itself while that block is in
 * sight or the page is at its top, and leaves the gesture to the page otherwise.
 */
public class WebViewScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(View view, int x, int y, int oldx, int oldy);
    }

    private OnScrollChangeListener scrollListener;
    private boolean recLayoutShow = true;
    private boolean webViewOnTop = true;

    public WebViewScrollView(Context context) {
        super(context);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    /** Whether the block above the page is still (partly) in sight. */
    public void setIsRecLayoutShow(boolean show) {
        this.recLayoutShow = show;
    }

    /** Whether the page is scrolled to its top edge. */
    public void setIsWebViewOnTop(boolean onTop) {
        this.webViewOnTop = onTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (recLayoutShow || webViewOnTop) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
