/*
 * Returns the string form of the first argument that is neither empty nor equal to one fixed
 * excluded text, or null when no argument qualifies; the data object is ignored.
 */
package com.bytedance.adsdk.func;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class FirstNonEmptyArg implements ExprFunction {
    @Override
    public Object invoke(JSONObject data, Object[] args) {
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                // String.valueOf turns a null argument into the text "null", and that text is what
                // gets tested.
                String argObj = String.valueOf(args[i]);
                if (!TextUtils.isEmpty(argObj) && !TextUtils.equals(argObj, decrypt_string.decrypt(new int[]{39522, 12, 23, 14, 14}))) {
                    // 返回第一个非空且不等于排除值的参数
                    return argObj;
                }
            }
        }
        return null;
    }
}
