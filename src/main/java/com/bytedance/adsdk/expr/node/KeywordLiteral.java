/*
 * Represents one of three fixed keywords as a constant. The constructor maps the text to
 * Boolean.TRUE, Boolean.FALSE or null, and evaluation returns that constant without reading the
 * map.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.type.NodeKind;
import com.bytedance.adsdk.func.parse.type.ValueType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class KeywordLiteral implements Node {
    private final Object value;

    public KeywordLiteral(String value) {
        // Matching ignores case. Any text other than the three keywords throws
        // IllegalArgumentException, and a null argument fails on this first comparison.
        if (value.equalsIgnoreCase(decrypt_string.decrypt(new int[]{7222, 66, 68, 67, 83}))) {
            this.value = Boolean.TRUE;
        } else if (value.equalsIgnoreCase(decrypt_string.decrypt(new int[]{3756, 202, 205, 192, 223, 201}))) {
            this.value = Boolean.FALSE;
        } else if (value.equalsIgnoreCase(decrypt_string.decrypt(new int[]{48004, 234, 241, 232, 232}))) {
            // Null is a valid result here, so evaluate can return null for a keyword that parsed
            // successfully.
            this.value = null;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public Object evaluate(Map<String, JSONObject> mapWithRoot) {
        return this.value;
    }

    @Override
    public ValueType getType() {
        return NodeKind.KEYWORD;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{24825, 178, 156, 128, 142, 150, 139, 157, 183, 150, 157, 156, 217, 162,
                146, 156, 128, 142, 150, 139, 157, 175, 152, 149, 140, 156, 196}) + this.value
                + decrypt_string.decrypt(new int[]{27867, 134});
    }

    @Override
    public String describe() {
        // The null keyword has no object to call toString on, so a fixed text describes it
        // instead.
        return this.value != null ? this.value.toString() : decrypt_string.decrypt(new int[]{2878, 112, 107, 114, 114});
    }
}
