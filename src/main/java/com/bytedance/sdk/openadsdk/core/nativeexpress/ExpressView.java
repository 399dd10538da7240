package com.bytedance.sdk.openadsdk.core.nativeexpress;

/**
 * Written from its caller (RewardVideoLoader preloads templates "with no view attached", passing
 * a null ExpressView): the express ad view a preloaded template may be rendered into. No caller
 * in the tree gives one, so it has no members.
 */
public interface ExpressView {
}
