package com.bytedance.sdk.component.adexpress.cache;

import android.webkit.WebResourceResponse;

/**
 * What {@link CacheFacade#createResponse} answers for a template page's request: where the cached
 * file was found (its type code) and, when a file was found, the response that serves it.
 */
public class InterceptedResponse {
    private int type;
    private WebResourceResponse response;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setResponse(WebResourceResponse response) {
        this.response = response;
    }
}
