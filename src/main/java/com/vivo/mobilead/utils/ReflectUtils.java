package com.vivo.mobilead.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflective calls into classes that may come from a plugin class loader. Failures are thrown to
 * the caller, which decides what a failed call means.
 */
public class ReflectUtils {

    /**
     * Creates an object of the named class through its no-argument constructor.
     */
    public static Object newInstance(String className) throws Exception {
        return newInstance(Class.forName(className), null, null);
    }

    public static Object newInstance(Class<?> clazz, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes == null ? new Class[0] : parameterTypes);
        constructor.setAccessible(true);
        return constructor.newInstance(args == null ? new Object[0] : args);
    }

    /**
     * Calls the instance method of that name and parameter types, declared on the object's class
     * or any superclass, and returns its result.
     */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Method method = findMethod(target.getClass(), methodName, parameterTypes);
        return method.invoke(target, args == null ? new Object[0] : args);
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Method method = findMethod(clazz, methodName, parameterTypes);
        return method.invoke(null, args == null ? new Object[0] : args);
    }

    private static Method findMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Class<?>[] types = parameterTypes == null ? new Class[0] : parameterTypes;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return clazz.getMethod(methodName, types);
    }
}
