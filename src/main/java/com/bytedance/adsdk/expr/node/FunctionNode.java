/*
 * Evaluates a named function call. Each argument node is evaluated against the same map, and the
 * resulting values go to the function that FunctionResolver creates for the name. setArgs must be
 * called before evaluate or describe, because both read the argument array.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.func.FunctionResolver;
import com.bytedance.adsdk.expr.call.CallContext;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.type.CallKind;
import com.bytedance.adsdk.func.parse.type.ValueType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class FunctionNode implements Node {

    // 函数名称
    private final String functionName;
    // 函数参数节点们
    private Node[] args;
    // 上下文参数
    private CallContext context;

    public FunctionNode(String functionName) {
        this.functionName = functionName;
    }

    /**
     * 给函数设置参数
     *
     * @param args 设置的函数参数
     */
    public void setArgs(Node[] args) {
        this.args = args;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> mapWithRoot) {
        // A new CallContext replaces the previous one on every evaluation, so the field only
        // reflects the latest call.
        context = new CallContext();
        context.setName(functionName);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // A null argument node leaves null in its slot, which keeps each value at the same
            // position as its argument.
            if (args[i] != null) {
                values[i] = args[i].evaluate(mapWithRoot);
            }
        }
        context.setArguments(values);
        // The function receives the map entry found under a fixed key, together with the values
        // array, and whatever it returns becomes this node's result.
        return FunctionResolver.createFunction(functionName)
                .invoke(mapWithRoot.get(decrypt_string.decrypt(new int[]{31155, 215, 214, 213, 210, 198, 223, 199, 236,
                        216, 214, 202})), values);
    }

    @Override
    public ValueType getType() {
        return CallKind.FUNCTION;
    }

    @Override
    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append(functionName).append(decrypt_string.decrypt(new int[]{62941, 245}));
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                // The same separator text follows every argument, including the last one.
                builder.append(args[i].describe()).append(decrypt_string.decrypt(new int[]{43046, 10}));
            }
        }
        builder.append(decrypt_string.decrypt(new int[]{33175, 190}));
        return builder.toString();
    }

}
