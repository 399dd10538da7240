package com.bytedance.adsdk.func.parse.type;

/** The kind of a node of an expression: a value kind ({@link NodeKind}), a call or an operator. */
public interface ValueType {
}
