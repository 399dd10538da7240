package com.bytedance.sdk.openadsdk.api.model.view;

/**
 * Written from its caller (the deep-link click action treats a click whose tag is one of these
 * as coming from the host's own ad view): the host's view info of an ad. The caller reads nothing
 * of it.
 */
public class AdViewInfo {
}
