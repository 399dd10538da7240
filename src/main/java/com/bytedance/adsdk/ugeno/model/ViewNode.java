/*
 * Holds one parsed layout node: the widget built for it, its depth, its JSON data, and links to a
 * parent node and a next node. All fields are set through plain setters. The parent link has no
 * getter here, and toString prints the widget, depth and data.
 */
package com.bytedance.adsdk.ugeno.model;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ViewNode {

    private BaseWidget view;

    private int depth;
    private JSONObject data;
    private ViewNode parent;
    /**
     * Link to a following node, set by callers; nothing here keeps it consistent with parent or
     * depth.
     */
    private ViewNode next;

    public BaseWidget getView() {
        return view;
    }

    public void setView(BaseWidget view) {
        this.view = view;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }


    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public ViewNode getNext() {
        return next;
    }

    public void setNext(ViewNode next) {
        this.next = next;
    }

    public void setParent(ViewNode parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{6969, 108, 126, 92, 87, 124, 79, 92, 87, 77, 66, 84, 110, 80, 93, 94, 92, 77, 4}) +
                (view) +
                decrypt_string.decrypt(new int[]{5983, 115, 127, 50, 26, 41, 58, 49, 43, 11, 38, 47, 58, 98}) +
                depth +
                decrypt_string.decrypt(new int[]{51461, 41, 37, 104, 64, 115, 96, 107, 113, 56}) +
                data +
                '}';
    }
}
