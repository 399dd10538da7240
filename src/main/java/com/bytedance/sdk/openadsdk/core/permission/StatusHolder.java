package com.bytedance.sdk.openadsdk.core.permission;

/**
 * The holder AdSettings hands each step of the staged device-value load (AdConfigLoader). What it
 * records of the steps is not in the tree and nothing reads it: it has no members.
 */
public class StatusHolder {
}
