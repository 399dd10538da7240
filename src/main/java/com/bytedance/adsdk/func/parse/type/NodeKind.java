package com.bytedance.adsdk.func.parse.type;

/** Kinds of value and punctuation nodes. */
public enum NodeKind implements ValueType {
    NUMBER, STRING, KEYWORD, JSON_PATH, TERNARY, LEFT_BRACKET, RIGHT_BRACKET, COMMA
}
