package com.bytedance.adsdk.func.parse.type;

/** Kind of a function call node. */
public enum CallKind implements ValueType {
    FUNCTION
}
