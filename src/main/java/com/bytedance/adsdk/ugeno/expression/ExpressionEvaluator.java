/*
 * Resolves a template string against JSON data through the resolver held by EngineHolder. Only a
 * string with a specific two-character prefix and one-character suffix is treated as an
 * expression, and the text between them is parsed and evaluated. An empty string, null data, a
 * missing resolver, a null parse result or any Throwable returns the input unchanged.
 */
package com.bytedance.adsdk.ugeno.expression;

import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.EngineHolder;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ExpressionEvaluator {
    public static String evaluate(String expressionString, JSONObject data) {
        if (!TextUtils.isEmpty(expressionString) && data != null) {
            try {
                if (expressionString.startsWith(decrypt_string.decrypt(new int[]{27774 ,90 ,5}))
                        && expressionString.endsWith(decrypt_string.decrypt(new int[]{31042 ,63}))) {

                    Resolver resolver = EngineHolder.getInstance().getResolver();
                    if (resolver == null) {
                        return expressionString;
                    }
                    // substring(2, length - 1) strips the prefix and suffix; for a 10-character
                    // input it passes characters 2 through 8.
                    Resolver.Expression expression = resolver.parse(expressionString.substring(2, expressionString.length() - 1));
                    if (expression == null) {
                        return expressionString;
                    }
                    Object o = expression.evaluate(data);
                    // A non-String result makes the cast throw a ClassCastException, which the
                    // catch turns into returning the original input. A null result is returned as
                    // null.
                    return (String) o;
                } else {
                    return expressionString;
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        return expressionString;
    }
}
