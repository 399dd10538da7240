package com.bytedance.sdk.openadsdk.core.device;

import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.AdSession;

/**
 * Hands a page's bridge-scheme URI to its JS-bridge session. The message format the session reads
 * from the URI is not in the tree, so the URI is taken and nothing is dispatched.
 */
public class WebHelper {

    public static void dispatchUri(Uri uri, AdSession session) {
    }
}
