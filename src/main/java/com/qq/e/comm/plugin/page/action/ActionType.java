package com.qq.e.comm.plugin.page.action;

import android.text.TextUtils;

/**
 * The type of a page action, named by the page. The set of known names is not in the tree (the
 * names the JS sends are hidden strings), so any non-empty name is taken as its own type; an empty
 * one is unknown and parses to null.
 */
public final class ActionType {
    private final String name;

    private ActionType(String name) {
        this.name = name;
    }

    public static ActionType parse(String name) {
        return TextUtils.isEmpty(name) ? null : new ActionType(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
