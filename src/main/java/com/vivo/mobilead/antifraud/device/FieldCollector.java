/*
 * Decodes and unmasks a class name, reads its declared fields by reflection and returns the values
 * of those fields whose lower-cased names appear in a decoded name list. The flag selects one of
 * two name lists. In test mode it also adds one named static field's value under a separate key.
 * Any reflection or decoding failure yields an empty or partial map rather than an exception.
 */
package com.vivo.mobilead.antifraud.device;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.codec.ReflectUtil;
import com.vivo.mobilead.antifraud.codec.StringUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class FieldCollector {

    public static HashMap<String, String> collectFields(boolean isTestEnviru) {
        HashMap<String, String> map = new HashMap<>();
        String s = decrypt_string.decrypt(new int[]{30909, 132, 216, 132, 140, 132, 223, 133, 217, 132, 141, 132, 139, 132, 223, 217, 140, 132, 141, 133, 222, 217, 140, 223, 217, 133, 220, 132, 139, 132, 142, 132, 223});
        String className;
        Field[] fields;
        try {
            // If the class name cannot be unmasked or its fields cannot be listed, an empty map is
            // returned before the flag is even checked.
            className = StringUtils.unmask( s);
            fields = ReflectUtil.getDeclaredFields(className);
        } catch (Exception e) {
            return map;
        }
        String names;
        if (isTestEnviru) {
            String dd1T = decrypt_string.decrypt(new int[]{33319, 30, 31, 30, 70, 31, 69, 70, 68, 30, 70, 31, 67, 30, 17, 30, 66, 30, 20});
            Object u;
            try {
                u = ReflectUtil.getStaticFieldValue(className, StringUtils.unmask( dd1T));
            } catch (Throwable e) {
                u = null;
            }
            // A null value or a failed read adds nothing. The put is guarded separately, so a
            // failure there does not skip the field scan below.
            if (u != null) {
                String aa2 = decrypt_string.decrypt(new int[]{42981, 221, 134, 220, 132, 221, 129, 220, 211, 220, 128, 220, 214, 132, 213, 132, 131});
                try {
                    map.put(StringUtils.unmask( aa2), u.toString());
                } catch (Throwable e) {
                    //ignore crash
                }
            }
            // The two modes differ only in this name list and the extra entry above.
            names = decrypt_string.decrypt(new int[]{28528, 73, 20, 73, 64, 73, 21, 72, 20, 73, 18, 20, 67, 73, 66, 73, 64, 73, 18, 73, 17, 73, 67, 20, 67, 72, 19, 73, 17, 72, 20, 73, 70, 73, 21, 73, 67, 20, 67, 73, 20, 72, 20, 73, 21, 73, 65, 73, 18, 20, 67, 73, 66, 73, 21, 73, 65, 72, 17, 73, 73, 73, 21, 73, 19, 72, 18, 72, 17, 72, 20, 73, 17, 72, 20, 20, 67, 73, 73, 73, 70, 73, 65, 73, 72, 73, 17, 72, 20, 72, 22, 72, 20, 73, 70, 73, 65, 72, 18, 20, 67, 73, 19, 72, 22, 72, 17, 17, 64, 73, 21, 73, 20, 73, 70, 20, 67, 73, 19, 72, 22, 72, 17, 17, 64, 73, 21, 73, 20, 73, 70, 19, 20});
        } else {
            names = decrypt_string.decrypt(new int[]{58773, 172, 241, 172, 165, 172, 240, 173, 241, 172, 247, 241, 166, 172, 167, 172, 165, 172, 247, 172, 244, 172, 166, 241, 166, 172, 241, 173, 241, 172, 240, 172, 164, 172, 247, 241, 166, 172, 167, 172, 240, 172, 164, 173, 244, 172, 172, 172, 240, 172, 246, 173, 247, 173, 244, 173, 241, 172, 244, 173, 241, 241, 166, 172, 172, 172, 163, 172, 164, 172, 173, 172, 244, 173, 241, 173, 243, 173, 241, 172, 163, 172, 164, 173, 247, 241, 166, 172, 246, 173, 243, 173, 244, 244, 165, 172, 240, 172, 241, 172, 163, 241, 166, 172, 246, 173, 243, 173, 244, 244, 165, 172, 240, 172, 241, 172, 163, 246, 241});
        }
        try {
            String aa = StringUtils.unmask( names);
            // collect the static fields whose lower-case name appears in the list
            for (Field f : fields) {
                // This lets private fields be read as well as public ones.
                f.setAccessible(true);
                String key = f.getName().toLowerCase();
                // This is a substring test against the whole list, so a short name matches
                // whenever its letters appear anywhere in the list. For example, a list
                // "serial,model" matches a field named "ode".
                if (aa.contains(key)) {
                    // Passing null works only for static fields. An instance field or a null value
                    // throws, which the catch below absorbs, ending the scan and keeping the
                    // entries already added.
                    map.put(key, f.get(null).toString());
                }
            }
        } catch (Exception e) {
            //ignore crash
        }
        // Keys are lower-cased names, so two fields differing only in case share one key, and the
        // later one in the array wins.
        return map;
    }

}
