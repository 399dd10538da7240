package com.qq.e.dl.parser;

import com.qq.e.dl.expr.ExpressionNode;
import com.qq.e.dl.expr.LiteralPart;

import java.util.HashMap;
import java.util.Map;

/**
 * One node of a parsed template: its type (the node's name), its ids, its children, and its
 * attributes split into expressions (evaluated against the bound data) and literals.
 */
public class ComponentModel {
    /** The node's name, which ViewFactory looks the view factory up by. */
    public final String type;
    public final int id;
    public final int parentId;
    public final ComponentModel[] children;
    public final ViewConfig[] viewConfigs;
    public final ActionData[] styles;
    public final NodeInfo[] nodeInfos;
    public final Map<String, ExpressionNode> expressions;
    public final Map<String, LiteralPart> literals;
    /** The template's script fragments joined in pre-order; set on the root only. */
    public String source;
    /** How the node's data is bound: state 1 holds data back until a condition lets it through,
     * mode 1 renders at once inside an attached parent. The parser knows no key for them yet. */
    private final int bindState;
    private final int bindMode;

    private ComponentModel(Builder builder) {
        type = builder.name;
        id = builder.id;
        parentId = builder.parentId;
        children = builder.children;
        viewConfigs = builder.viewConfigs;
        styles = builder.styles;
        nodeInfos = builder.nodeInfos;
        expressions = builder.expressions;
        literals = builder.literals;
        bindState = builder.bindState;
        bindMode = builder.bindMode;
    }

    public int getBindState() {
        return bindState;
    }

    public int getBindMode() {
        return bindMode;
    }

    public static class Builder {
        public String name;
        public int id;
        public int parentId;
        public ComponentModel[] children;
        public ViewConfig[] viewConfigs;
        public ActionData[] styles;
        public NodeInfo[] nodeInfos;
        public int bindState;
        public int bindMode;
        public final Map<String, ExpressionNode> expressions = new HashMap<>();
        public final Map<String, LiteralPart> literals = new HashMap<>();

        public ComponentModel build() {
            return new ComponentModel(this);
        }
    }
}
