/*
 * Reflection helpers that look up classes, fields and methods, create instances and set fields,
 * turning checked reflection exceptions into logged output and a null or false result. The
 * isPublic flag selects between public lookups, which include inherited members, and declared
 * lookups of any visibility on the class itself. When invoking or setting, a false flag also
 * disables access checks. setField is the only helper that reports failure by throwing
 * ReflectException.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Returns null when the class cannot be found, after logging the exception text.
     */
    public static Class forName(String className) {
        Class cls = null;

        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.logArgs(e.toString());
        }

        return cls;
    }

    public static Object newInstance(Class cls) {
        if (cls == null) {
            return null;
        }

        Object obj = null;
        try {
            // Needs an accessible no-argument constructor; the listed failures return null, but an
            // exception thrown by the constructor itself is not among the caught types.
            obj = cls.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static Object invokeMethod(Object target, Method method, boolean isPublic, Object... args) {
        // A null target or method returns null without invoking anything.
        if (target == null || method == null) {
            return null;
        }

        try {
            if (!isPublic) {
                // Do not do permission checking when calling
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
            }

            // A null return can come from a void method, from a method returning null, or from a
            // caught failure; exceptions thrown by the invoked method arrive wrapped in
            // InvocationTargetException and are only printed.
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object invokeMethod(Object target, Method method, Object... args) {
        // Defaults isPublic to true, so no access override is attempted.
        return invokeMethod(target, method, true, args);
    }


    public static Field getField(Class clz, String fieldName) {
        return getField(clz, fieldName, true);
    }

    public static Field getField(Class clz, String fieldName, boolean isPublic) {
        if (clz == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }

        try {
            if (isPublic) {
                return clz.getField(fieldName);
            } else {
                return clz.getDeclaredField(fieldName);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Method getMethod(Class clz, String name, boolean isPublic, Class... args) {
        if (clz == null || TextUtils.isEmpty(name)) {
            return null;
        }

        try {
            if (isPublic) {
                return clz.getMethod(name, args);
            } else {
                return clz.getDeclaredMethod(name, args);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Method getMethod(Class clz, String name, Class... args) {
        return getMethod(clz, name, true, args);
    }

    public static boolean setField(Class clz, String fieldName, Object o, boolean isPublic, Object value) throws ReflectException {
        Field field = getField(clz, fieldName, isPublic);
        // The lookup and the access override both follow isPublic, so a private field needs
        // isPublic false for both steps.
        if (field == null) {
            throw new ReflectException(decrypt_string.decrypt(new int[]{38382, 168, 135, 139, 130, 138, 206, 135, 157, 206, 128, 155, 130, 130}));
        }
        if (!setFieldValue(field, o, isPublic, value)) {
            throw new ReflectException(decrypt_string.decrypt(new int[]{10147, 240, 198, 215, 131, 197, 202, 198, 207, 199, 131, 197, 194, 202, 207, 198, 199}));
        }
        // Either returns true or throws; it never returns false.
        return true;
    }

    public static boolean setFieldValue(Field field, Object o, Object value) {
        return setFieldValue(field, o, true, value);
    }

    public static boolean setFieldValue(Field field, Object o, boolean isPublic, Object value) {
        if (field == null || o == null) {
            return false;
        }

        try {
            if (!isPublic) {
                //Do not do permission checking when calling
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
            }

            // An IllegalArgumentException from a mismatched value type or a wrong target object is
            // not caught and propagates to the caller.
            field.set(o, value);
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static class ReflectException extends Exception {

        public ReflectException(String message) {
            super(message);
        }
    }
}
