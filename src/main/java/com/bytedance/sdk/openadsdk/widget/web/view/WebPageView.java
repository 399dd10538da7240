package com.bytedance.sdk.openadsdk.widget.web.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The SDK's web landing page view, as the landing-page opener (lb.u.u.navigation.PageOpener)
 * meets it: content that is already a web page opens the plain web page activity. Written from
 * that caller.
 */
public class WebPageView extends FrameLayout {

    public WebPageView(Context context) {
        super(context);
    }
}
