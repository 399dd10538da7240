package com.bytedance.sdk.openadsdk.core.permission;

/**
 * Outcome of one permission in a request.
 */
enum PermissionResult {
    GRANTED,
    DENIED,
    NOT_FOUND
}
