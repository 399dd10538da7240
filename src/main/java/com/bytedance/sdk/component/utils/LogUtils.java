package com.bytedance.sdk.component.utils;

/**
 * The same logger as {@link Logger}, under the name part of the SDK imports it by.
 */
public class LogUtils extends Logger {
}
