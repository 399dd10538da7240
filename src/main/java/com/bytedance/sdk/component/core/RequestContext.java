package com.bytedance.sdk.component.core;

import android.content.Context;

/**
 * What a bridge method learns about the call: the page's context and URL, and the access the URL
 * policy granted.
 */
public class RequestContext {
    final String url;
    ReflectionHelper policy;
    private final Context context;

    RequestContext(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public Context getContext() {
        return context;
    }
}
