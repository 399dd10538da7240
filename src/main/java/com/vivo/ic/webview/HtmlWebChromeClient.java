package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * The chrome client of the SDK's H5 pages; it adds nothing to the platform's.
 */
public class HtmlWebChromeClient extends WebChromeClient {
    protected final Context context;

    public HtmlWebChromeClient(Context context) {
        this.context = context;
    }
}
