package com.bytedance.sdk.component.adexpress.dynamic.model;

import java.util.List;

/**
 * Where the layout placed one node: its absolute position and size, its id (the path of types from
 * the root), the space left in its row, the node itself, its parent frame, the row it sits in and
 * its children's frames by row.
 */
public class Frame {
    public float x;
    public float y;
    public float width;
    public float height;
    public String id;
    public float remaining;
    public DynamicView node;
    public Frame parent;
    public List<DynamicView> siblings;
    public List<List<Frame>> children;
}
