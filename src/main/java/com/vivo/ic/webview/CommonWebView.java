package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The common web view of the SDK's pages: knows whether the user has tapped the page.
 */
public class CommonWebView extends WebView {
    private boolean click;

    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the user has tapped the page since it was made. */
    public boolean isClick() {
        return click;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            click = true;
        }
        return super.onTouchEvent(event);
    }
}
