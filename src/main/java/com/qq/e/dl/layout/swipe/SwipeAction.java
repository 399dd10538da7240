package com.qq.e.dl.layout.swipe;

/**
 * A click action of a template node: its type code and its name, handed to the page's action
 * handler when the node is tapped.
 */
public class SwipeAction {
    public final int type;
    public final String name;

    public SwipeAction(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
