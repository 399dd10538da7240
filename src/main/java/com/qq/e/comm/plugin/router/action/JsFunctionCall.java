/*
 * Builds function-call text for the WebView: the name, an opening piece, the args joined by a
 * fixed separator, and a closing piece. Args are inserted verbatim. A null name yields an empty
 * string, and null or empty args yield a call with no arguments.
 */
package com.qq.e.comm.plugin.router.action;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.StringUtil;

/**
 * 这个类用于生成可以执行在WebView环境中的脚本字符串。
 */
class JsFunctionCall {

    private String functionName;

    private String[] args;

    public JsFunctionCall(String functionName, String... args) {
        this.functionName = functionName;
        this.args = args;
    }

    public String toScript() {
        StringBuilder builder = new StringBuilder();
        if (functionName != null) {
            builder.append(functionName);
            builder.append(decrypt_string.decrypt(new int[]{7489, 105}));
            if (args != null && args.length > 0) {
                builder.append(StringUtil.join(decrypt_string.decrypt(new int[]{4709, 73}), args));
            }
            builder.append(decrypt_string.decrypt(new int[]{53605, 76}));
        }
        return builder.toString();
    }

}
