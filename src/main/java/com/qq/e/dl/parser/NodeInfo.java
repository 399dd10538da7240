/*
 * Holds one info entry read from a template node, built through a mutable Builder whose public
 * fields are set directly and then copied by build(). The constructor stores null in place of an
 * empty extras map, so readers only need a null check before using extras.
 */
package com.qq.e.dl.parser;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ExpressionNode;

import java.util.Map;

import org.json.JSONObject;

public class NodeInfo {
    public final int index;
    public final Map<String, ExpressionNode> extras;
    public final String subtitle;
    public final String title;
    public final String url;
    public final JSONObject payload;
    public final JSONObject meta;

    private NodeInfo(Builder builder) {
        this.index = builder.index;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        Map<String, ExpressionNode> tmp = builder.extras;
        this.extras = (tmp == null || tmp.size() <= 0) ? null : tmp;
        this.url = builder.url;
        this.payload = builder.payload;
        this.meta = builder.meta;
    }

    public static class Builder {
        public int index;
        /**
         * This default title stays only when the parsed entry has no title key to overwrite it.
         */
        public String title = decrypt_string.decrypt(new int[]{56572});
        public String subtitle = null;
        public Map<String, ExpressionNode> extras;
        public String url;
        public JSONObject payload;
        public JSONObject meta;

        public NodeInfo build() {
            return new NodeInfo(this);
        }
    }
}
