package com.bytedance.sdk.openadsdk.core.download.action;

import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;

/**
 * Written from its callers (bridge.AdParser; the video ad's handler type they test for besides
 * BaseAdController): a download handler of a native video ad. Nothing in the tree makes one, so
 * the callers' branches for it do not run.
 */
public interface NativeVideoHandler extends AdHandlerTask {
    /** The handler its clicks go through (ugeno.render.TemplateAdView marks them interactive). */
    AdHandlerTask getClickHandler();
}
