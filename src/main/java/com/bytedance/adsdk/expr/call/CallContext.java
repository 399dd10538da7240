/*
 * Holds the name and evaluated argument values of one function call; FunctionNode fills it in
 * before it invokes the function. Both fields stay null until their setters run.
 */
package com.bytedance.adsdk.expr.call;

import com.common.decrypt_string;

import java.util.Arrays;

public class CallContext {
    private String name;
    private Object[] arguments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object[] getArguments() {
        return arguments;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    @Override
    public String toString() {
        // Arrays.toString renders each argument in turn and prints "null" when the array itself is
        // null.
        return decrypt_string.decrypt(new int[]{48676, 105, 65, 80, 76, 75, 64, 118, 65, 87, 81, 72, 80, 95, 73, 65, 80,
                76, 75, 64, 106, 69, 73, 65, 25, 3}) + name + "'"
                + decrypt_string.decrypt(new int[]{16461, 97, 109, 44, 63, 42, 62, 112}) + Arrays.toString(arguments)
                + "}";
    }
}
