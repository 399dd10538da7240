package com.bytedance.sdk.openadsdk.core.click.deeplink;

/**
 * Written from its caller (the live handler's parameter builder): which live codes take the
 * coded path. The caller's branch handles codes 101 and 102 (the live status) and 103 (the direct
 * open), so those three are the ones that count; the rule is read from that branch, not given.
 */
public class LevelInterceptor {
    public static boolean isRetryableCode(int code) {
        return code >= 101 && code <= 103;
    }
}
