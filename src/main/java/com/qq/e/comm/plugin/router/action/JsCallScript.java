/*
 * Builds a script string that passes a named message and its data to the page. The data object is
 * serialized and wrapped by JSONObject.quote, so it arrives as a quoted string literal rather than
 * as raw code, and null data becomes a fixed literal. The name is placed into the script exactly
 * as given, without quoting.
 */
package com.qq.e.comm.plugin.router.action;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 这个类用于生成需要执行在JS环境下的脚本字符串。消息会使用 JSONObject 封装成JS字符串字面量。
 */
public class JsCallScript {

    private String name;
    private JSONObject data;

    public JsCallScript(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    public String toScript() {

        // The pieces are concatenated in a fixed order: prefix, name, separator, quoted data or
        // the null literal, then suffix.
        return decrypt_string.decrypt(new int[]{35754, 222, 216, 211, 138, 209}) + decrypt_string.decrypt(new int[]{35942, 4, 20, 15, 2, 1, 3, 72, 2, 15, 21, 22, 7, 18, 5, 14}) + decrypt_string.decrypt(new int[]{4186, 114, 33, 125, 46, 35, 42, 63, 125, 96, 125}) +
                name +
                decrypt_string.decrypt(new int[]{32863, 120, 115, 120, 47, 62, 45, 62, 50, 120, 101}) +
                (data == null ? decrypt_string.decrypt(new int[]{20670, 208, 203, 210, 210}) : JSONObject.quote(data.toString())) +
                decrypt_string.decrypt(new int[]{26937, 68, 16}) +
                decrypt_string.decrypt(new int[]{21909, 232, 181, 246, 244, 225, 246, 253, 189, 240, 188, 181, 238, 181, 246, 250, 251, 230, 250, 249, 240, 187, 249, 250, 242, 189, 240, 188, 181, 232});
    }

}
