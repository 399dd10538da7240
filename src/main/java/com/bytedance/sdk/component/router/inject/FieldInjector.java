/*
 * Works on classes marked with Injectable, through one shared instance. refreshInstance returns a
 * fresh object of a request's class unless the annotation's value equals a fixed string.
 * injectFields walks the declared fields of the object's class and all its superclasses. Each
 * field marked InjectField goes to FieldValueWriter together with a parameter name. That name
 * comes from the annotation or is derived from the field name.
 */
package com.bytedance.sdk.component.router.inject;

import android.text.TextUtils;

import com.bytedance.sdk.component.router.annotation.InjectField;
import com.bytedance.sdk.component.router.annotation.Injectable;
import com.bytedance.sdk.component.router.reflect.FieldValueWriter;
import com.bytedance.sdk.component.router.request.base.Request;
import com.bytedance.sdk.component.router.util.StringUtils;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FieldInjector extends Injector{

    private FieldInjector(){}


    /**
     * Lazily creates the single instance; the second check inside the lock keeps two racing
     * threads from each creating one.
     */
    public static FieldInjector getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (FieldInjector.class) {
            if (instance != null) {
                return instance;
            }
            instance = new FieldInjector();
            return instance;
        }
    }

    /**
     * Builds a new object through the no-argument constructor, so no state of the given request
     * carries over; any failure, such as a missing accessible constructor, returns the given
     * request unchanged.
     */
    public Request refreshInstance(Request plugin) {
        try {
            Class<?> clz = plugin.getClass();
            if (!clz.isAnnotationPresent(Injectable.class)) {
                return plugin;
            }
            Injectable klz = clz.getAnnotation(Injectable.class);
            String excludedValue = decrypt_string.decrypt(new int[]{28722,97,123,124,117,126,119,102,125,124});
            if (excludedValue.equals(klz.value())) {
                return plugin;
            }
            return (Request) clz.newInstance();
        } catch (Throwable e) {
        }
        return plugin;
    }

    /**
     * A null object or a class without Injectable leaves everything untouched.
     */
    public void injectFields(Object instance, Map<String, Object> params) {
        if (instance == null) {
            return;
        }
        Class<?> clz = instance.getClass();
        if (!clz.isAnnotationPresent(Injectable.class)) {
            return;
        }
        injectAnnotatedFields(instance, params, clz);
    }

    private static void injectAnnotatedFields(Object instance, Map<String, Object> params, Class<?> clz) {
        Field[] fields = getAllFields(clz);
        for (Field field : fields) {
            if (field == null || !field.isAnnotationPresent(InjectField.class)) {
                continue;
            }
            InjectField injectField = field.getAnnotation(InjectField.class);
            if (injectField == null) {
                continue;
            }
            // Made accessible so private fields can be written by reflection.
            field.setAccessible(true);
            String fieldName = injectField.value();
            if (TextUtils.isEmpty(fieldName)) {
                // Without a name in the annotation, the field name minus its first character is
                // snake-cased: "mUserId" becomes "UserId" and then "user_id".
                fieldName = StringUtils.toSnakeCase(field.getName(), true);
            }
            if (TextUtils.isEmpty(fieldName)) {
                continue;
            }
            FieldValueWriter.INSTANCE.write(instance, params,
                    field, fieldName);
        }
    }

    /**
     * Collects fields from the class itself first, then from each superclass, stopping before
     * Object; static fields are included and a shadowed name appears once per declaring class.
     */
    public static Field[] getAllFields(Class<?> cls) {
        List<Field> fieldList = new ArrayList<>();
        while (cls != null && cls != Object.class) {
            Field[] declaredFields = cls.getDeclaredFields();
            List<Field> list;
            list = new ArrayList<>(Arrays.asList(declaredFields));
            fieldList.addAll(list);
            cls = cls.getSuperclass();
        }
        Field[] fieldArray = new Field[fieldList.size()];
        return fieldList.toArray(fieldArray);
    }
}
