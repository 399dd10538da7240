/*
 * Keeps a table from integer ids to reflected methods, plus one target object, and lets callers
 * invoke a method by its id. Subclasses supply only the name used as the log tag.
 */
package com.bytedance.sdk.openadsdk.bridge;

import android.util.SparseArray;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public abstract class AbstractBridge implements MethodBridge {
    private SparseArray<Method> methods = new SparseArray<>();
    private Object target;

    public abstract String getName();

    @Override
    public <T> T call(int methodType, Object... args) {
        Method method = methods.get(methodType);
        if (method != null && target != null) {

            try {
                Object result = null;
                // A Class target means the registered methods are static
                if (target instanceof Class<?>) {
                    result = method.invoke(null, args);
                } else {
                    result = method.invoke(target, args);
                }
                if (result != null) {
                    return (T) result;
                }
                return null;
            } catch (Throwable e) {
                Logger.debug(getName(), decrypt_string.decrypt(new int[]{39568, 243, 241, 252, 252, 176, 253, 245, 228, 248, 255, 244, 176}) + methodType + decrypt_string.decrypt(new int[]{34603, 11, 77, 74, 66, 71, 78, 79, 17, 11}) + e.getMessage());
            }

        } else {
            Logger.debug(getName(), decrypt_string.decrypt(new int[]{39568, 243, 241, 252, 252, 176, 253, 245, 228, 248, 255, 244, 176}) + methodType + decrypt_string.decrypt(new int[]{7741, 29, 91, 92, 84, 81, 88, 89, 29, 91, 82, 79, 29, 83, 72, 81, 81, 29}));
        }
        return null;
    }

    @Override
    public void register(int type, Method method) {
        // A second registration with the same id replaces the first.
        methods.put(type, method);
    }

    @Override
    public void setTarget(Object target) {
        this.target = target;
    }
}
