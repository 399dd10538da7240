package com.vivo.mobilead.antifraud.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers of the anti-fraud collectors. Classes are named by their full name; fields
 * and methods are looked up by name and opened with setAccessible. Every failure (no such class,
 * field or method, access, the target's own exception) reaches the caller as an exception.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    /** The fields the class itself declares, whatever their visibility. */
    public static Field[] getDeclaredFields(String className) throws Exception {
        return Class.forName(className).getDeclaredFields();
    }

    /** The public fields of the class, inherited ones included. */
    public static Field[] getFields(String className) throws Exception {
        return Class.forName(className).getFields();
    }

    /** The value of a static field the class declares. */
    public static Object getStaticFieldValue(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }

    /** The value of a public static field of the class, inherited ones included. */
    public static Object getFieldValue(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }

    /** The value of a field of the object, looked up on its class and then its superclasses. */
    public static Object getField(Object target, String fieldName) throws Exception {
        Class<?> cls = target.getClass();
        while (cls != null) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchFieldException(fieldName);
    }

    /** Calls the object's public method that takes no argument. */
    public static Object invokeNoArg(Object target, String methodName) throws Exception {
        return invokeMethod(target, methodName, new Class<?>[0], new Object[0]);
    }

    /** Calls the object's public method with the given parameter types. */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] types, Object[] args) throws Exception {
        Method method = target.getClass().getMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /** Calls a public static method of the named class with the given parameter types. */
    public static Object invokeMethod(String className, String methodName, Class<?>[] types, Object[] args) throws Exception {
        Method method = Class.forName(className).getMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }
}
