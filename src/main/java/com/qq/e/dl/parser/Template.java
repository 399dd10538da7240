package com.qq.e.dl.parser;

/**
 * A parsed template under its id: the root of its ComponentModel tree.
 */
public class Template {
    public final String id;
    public final ComponentModel model;

    public Template(String id, ComponentModel model) {
        this.id = id;
        this.model = model;
    }
}
