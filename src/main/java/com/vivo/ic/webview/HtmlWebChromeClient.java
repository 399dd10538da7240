package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * The chrome client of the SDK's H5 pages; it adds nothing to the platform's.
 */
public class HtmlWebChromeClient extends WebChromeClient {

    public HtmlWebChromeClient(Context context) {
    }
}
