package com.bytedance.adsdk.func.parse.node;

/** A node of the form condition ? then : else. */
public interface TernaryTarget extends Node {
    void setCondition(Node condition);

    void setThen(Node thenValue);

    void setElse(Node elseValue);
}
