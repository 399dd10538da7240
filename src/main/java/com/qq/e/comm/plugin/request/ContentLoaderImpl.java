package com.qq.e.comm.plugin.request;

import android.content.Context;

/**
 * The loader RequestBuilder makes: the application's context and the page address built from the
 * ad's config.
 */
class ContentLoaderImpl implements ContentLoader {
    private final Context context;
    private final String url;

    ContentLoaderImpl(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
    }
}
