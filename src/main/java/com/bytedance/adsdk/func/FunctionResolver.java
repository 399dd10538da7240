/*
 * Maps the function name from a parsed call to a new ExprFunction and runs it with the call's
 * arguments. createFunction compares the name with four fixed names and returns null for an empty
 * or unknown name. evaluate returns null when either the context or the function is missing.
 */
package com.bytedance.adsdk.func;

import android.text.TextUtils;

import com.bytedance.adsdk.expr.call.CallContext;
import com.common.decrypt_string;

public class FunctionResolver {


    public static Object evaluate(CallContext callContext) {
        if (callContext == null) {
            return null;
        }
        ExprFunction func = FunctionResolver.createFunction(callContext.getName());
        if (func == null) {
            return null;
        }
        // The data is passed as null, so a JsonLookup reached this way always returns its
        // default-value argument.
        return func.invoke(null, callContext.getArguments());
    }

    public static ExprFunction createFunction(String functionName) {
        if (TextUtils.isEmpty(functionName)) {
            return null;
        }
        ExprFunction result = null;

        // A new instance is created on every call, and nothing is cached.
        if (functionName.equals(decrypt_string.decrypt(new int[]{34779, 189, 178, 181, 191}))) {
            result = new BuiltinFunction();
        } else if (functionName.equals(decrypt_string.decrypt(new int[]{47399, 66, 95, 78, 84, 83}))) {
            result = new FirstNonEmptyArg();
        } else if (functionName.equals(decrypt_string.decrypt(new int[]{33151, 11, 13, 30, 17, 12, 19, 30, 11, 26}))) {
            result = new JsonLookup();
        } else if (functionName.equals(decrypt_string.decrypt(new int[]{40716, 101, 127, 72, 101, 107, 101, 120}))) {
            result = new ExtraFunction();
        }
        return result;
    }
}
