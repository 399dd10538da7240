package com.bytedance.sdk.component.adexpress;

/**
 * The record of one click on a rendered template, handed with the click to the click callback.
 * The renderers here only pass it on; what it holds is filled where the click is tracked.
 */
public class ClickInfo {
}
