package com.bytedance.sdk.component.core;

/**
 * The Java side a page's script reaches through a JS bridge. Which methods the page's script
 * calls is not given by anything in the tree, so none are declared.
 */
public interface JsCallback {
}
