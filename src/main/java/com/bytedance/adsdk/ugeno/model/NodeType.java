package com.bytedance.adsdk.ugeno.model;

/**
 * The kind of a widget event attribute, as the number the widget files the event's node under
 * (1 click, 3 countdown, 4 gesture, 9 repeating timer, 10 delayed action, 17 touch down, 18 init).
 * The attribute names that select these kinds are hidden strings in this build and no caller or
 * file tells which name is which kind, so every name parses to the unknown kind 0.
 */
public final class NodeType {
    private final int type;

    private NodeType(int type) {
        this.type = type;
    }

    public static NodeType parse(String key) {
        return new NodeType(0);
    }

    public int getType() {
        return type;
    }
}
