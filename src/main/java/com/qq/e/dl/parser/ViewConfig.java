/*
 * Holds a view's configuration in final fields, filled through the mutable public fields of
 * Builder and copied once by build(). The only change made during the copy is that a null or empty
 * extraValues map becomes null, so readers need only a null check.
 */
package com.qq.e.dl.parser;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ExpressionNode;

import java.util.Map;

import org.json.JSONObject;

public class ViewConfig {

    public final int index;
    public final String primaryText;
    public final String secondaryText;
    public final String hintText;
    public final Map<String, ExpressionNode> extraValues;
    public final String format;
    public final JSONObject styleJson;
    public final JSONObject dataJson;
    public final boolean enabled;
    public final String tag;
    public final String action;

    private ViewConfig(Builder builder) {
        index = builder.index;
        primaryText = builder.primaryText;
        secondaryText = builder.secondaryText;
        hintText = builder.hintText;
        // The builder's map reference is kept as is, so later changes to that map stay visible
        // through this field.
        extraValues = builder.extraValues == null || builder.extraValues.size() <= 0 ? null :
                builder.extraValues;
        format = builder.format;
        styleJson = builder.styleJson;
        dataJson = builder.dataJson;
        enabled = builder.enabled;
        tag = builder.tag;
        action = builder.action;
    }

    public static class Builder {
        public int index;
        public String primaryText = decrypt_string.decrypt(new int[]{38238});
        /**
         * Field initializers run in order, so secondaryText and hintText start with the same
         * decoded default as primaryText; assigning primaryText later does not change them.
         */
        public String secondaryText = primaryText;
        public String hintText = primaryText;
        public Map<String, ExpressionNode> extraValues;
        public String format;
        public JSONObject styleJson;
        public JSONObject dataJson;
        /**
         * enabled defaults to false and index to 0 unless the caller sets them.
         */
        public boolean enabled;
        public String tag;
        public String action;

        public ViewConfig build() {
            return new ViewConfig(this);
        }
    }
}
