/*
 * Gets an identifier by reflection. It loads a class whose name is decoded at run time, creates an
 * instance with its no-argument constructor, and calls a decoded method that takes a Context. The
 * result is cast to String. Any failure on this path returns a decoded default instead.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

import com.common.decrypt_string;

import java.lang.reflect.Method;

public final class ReflectionIdProvider extends IdReader {

    private Context context;

    ReflectionIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String loadId() {

        String clsName = decrypt_string.decrypt(new int[]{21805, 78, 66, 64, 3, 76, 67, 73, 95, 66, 68, 73, 3, 68, 73
                , 3, 68, 64, 93, 65, 3, 100, 73, 125, 95, 66, 91, 68, 73, 72, 95, 100, 64, 93, 65});

        try {
            Class<?> ClientIdentifierClass = Class.forName(clsName);
            // newInstance needs an accessible no-argument constructor; otherwise it throws, and
            // the catch below returns the default.
            Object service = ClientIdentifierClass.newInstance();
            String methodName = decrypt_string.decrypt(new int[]{4142, 73, 75, 90, 97, 111, 103, 106});
            Method ClientIdentifierMethod = ClientIdentifierClass.getMethod(methodName, Context.class);
            // If the method returns something other than a String, the cast throws
            // ClassCastException, which the same catch turns into the default.
            return (String) ClientIdentifierMethod.invoke(service, context);
        } catch (Exception e) {
            return decrypt_string.decrypt(new int[]{41131});
        }
    }
}
