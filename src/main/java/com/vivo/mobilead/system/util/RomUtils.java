/*
 * Identifies the device vendor from Build fields and from a reflective lookup. Most checks compare
 * a fixed string, ignoring case, with Build.MANUFACTURER or Build.BRAND. Some add a second brand
 * string, a Build.DISPLAY substring, or a call to callStaticStringMethod whose non-empty result
 * counts as a match. callStaticStringMethod loads a class by name, gets a public static method
 * taking two strings and returns its result, or a fallback string on failure or null.
 */
package com.vivo.mobilead.system.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Method;

public final class RomUtils {

    /**
     * 通过反射执行静态方法
     *
     * @param firstArg  第一个参数
     * @param secondArg 第二个参数
     * @return 反射结果，异常或结果为null时返回默认值
     */
    public static String callStaticStringMethod(String firstArg, String secondArg) {
        String result = null;
        try {
            @SuppressLint("PrivateApi")
            Class<?> cls = Class.forName(decrypt_string.decrypt(new int[]{30315, 10, 5, 15, 25, 4, 2, 15, 69, 4, 24, 69, 56, 18, 24, 31, 14,
                    6, 59, 25, 4, 27, 14, 25, 31, 2, 14, 24}));
            // 方法必须返回字符串，并且接收两个字符串参数
            Method declaredMethod = cls.getMethod(decrypt_string.decrypt(new int[]{19523, 36, 38, 55}), String.class, String.class);
            // invoke receives the Class object as its target, which is ignored because the method
            // is static.
            result = (String) declaredMethod.invoke(cls, firstArg, secondArg);
        } catch (Throwable th) {
            // Any Throwable, such as a missing class or method, is logged through LogUtils and
            // leaves result null.
            LogUtils.logDebug(decrypt_string.decrypt(new int[]{34944, 211, 249, 243, 244, 229, 237, 160, 240, 242, 239, 240, 229, 242,
                    244, 249, 160, 233, 238, 246, 239, 235, 229, 160, 229, 242, 242, 239, 242, 186, 160}) + th);
        }
        // A null result, whether from failure or from the call itself, maps to one fallback
        // string, so callers never receive null.
        return result == null ? decrypt_string.decrypt(new int[]{23811}) : result;
    }

    /**
     * 是否是供应商B
     */
    public static boolean isVendorB() {
        // True when either the manufacturer or the brand equals the target string, ignoring case.
        String findStr = decrypt_string.decrypt(new int[]{44423, 197, 203, 198, 196, 204, 212, 207, 198, 213, 204});
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        return manufacturer.equalsIgnoreCase(findStr) ||
                brand.equalsIgnoreCase(findStr);
    }


    /**
     * 判断反射调用的结果是否非空
     *
     * @return {@code true}：是<br>{@code false}：否
     */
    @SuppressLint("PrivateApi")
    public static boolean hasSystemPropertyC() {
        // True when callStaticStringMethod returns a non-empty string for these two fixed
        // arguments.
        String firstArg = decrypt_string.decrypt(new int[]{33114, 40, 53, 116, 56, 47, 51, 54, 62, 116, 44, 63, 40, 41, 51, 53,
                52, 116, 63, 55, 47, 51});
        String secondArg = decrypt_string.decrypt(new int[]{39435});
        String result = callStaticStringMethod(firstArg, secondArg);
        return !TextUtils.isEmpty(result);
    }

    /**
     * 是否是供应商D
     */
    public static boolean isVendorD() {
        // Checks manufacturer or brand first, then falls back to a second, brand-only string.
        // Returning eq at that point is the same as returning true.
        String findStr = decrypt_string.decrypt(new int[]{30229, 93, 64, 84, 66, 80, 92});
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        boolean eq = manufacturer.equalsIgnoreCase(findStr) ||
                brand.equalsIgnoreCase(findStr);
        if (eq) {
            return eq;
        }
        return Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{13401, 17, 22, 23, 22, 11}));
    }

    /**
     * 是否是供应商E
     */
    public static boolean isVendorE() {
        // Same two-field match, plus a third, brand-only comparison with another string.
        String findStr = decrypt_string.decrypt(new int[]{42122, 198, 207, 196, 197, 220, 197});
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        return manufacturer.equalsIgnoreCase(findStr) ||
                brand.equalsIgnoreCase(findStr)
                || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{28954, 64, 79, 81}));
    }

    /**
     * 是否是供应商F
     */
    public static boolean isVendorF() {
        // Besides the two-field match, accepts builds whose upper-cased Build.DISPLAY contains a
        // fixed substring. That test ignores case only if the substring is itself upper case.
        String findStr = decrypt_string.decrypt(new int[]{31305, 4, 12, 0, 19, 28});
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        return manufacturer.equalsIgnoreCase(findStr) ||
                brand.equalsIgnoreCase(findStr) || Build.DISPLAY.toUpperCase().contains(decrypt_string.decrypt(new int[]{56407, 17, 27, 14, 26, 18}));
    }

    /**
     * 判断反射调用的结果是否非空
     *
     * @return {@code true}：是<br>{@code false}：否
     */
    @SuppressLint("PrivateApi")
    public static boolean hasSystemPropertyG() {
        // Same reflective test as hasSystemPropertyC, with its own pair of fixed arguments.
        String firstArg = decrypt_string.decrypt(new int[]{51099, 233, 244, 181, 246, 242, 238, 242, 181, 238, 242, 181, 237, 254, 233, 232,
                242, 244, 245, 181, 245, 250, 246, 254});
        String secondArg = decrypt_string.decrypt(new int[]{5036});
        String result = callStaticStringMethod(firstArg, secondArg);
        return !TextUtils.isEmpty(result);
    }

    /**
     * 是否是供应商H
     */
    public static boolean isVendorH() {
        // Plain case-insensitive match on manufacturer or brand.
        String findStr = decrypt_string.decrypt(new int[]{64888, 53, 55, 44, 55, 52, 55, 42, 57});
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        return manufacturer.equalsIgnoreCase(findStr) ||
                brand.equalsIgnoreCase(findStr);
    }

    /**
     * 是否是供应商I
     */
    public static boolean isVendorI() {
        // Plain case-insensitive match on manufacturer or brand.
        String findStr = decrypt_string.decrypt(new int[]{27203, 13, 22, 1, 10, 2});
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        return manufacturer.equalsIgnoreCase(findStr) ||
                brand.equalsIgnoreCase(findStr);
    }

    /**
     * 是否是供应商J
     */
    public static boolean isVendorJ() {
        // Plain case-insensitive match on manufacturer or brand.
        String findStr = decrypt_string.decrypt(new int[]{61718, 89, 88, 83, 70, 90, 67, 69});
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        return manufacturer.equalsIgnoreCase(findStr) ||
                brand.equalsIgnoreCase(findStr);
    }

    /**
     * 是否是供应商K
     */
    public static boolean isVendorK() {
        // Tries three tests in order and returns at the first hit: manufacturer or brand, then a
        // second brand string, then a non-empty reflective result. The reflection therefore runs
        // only when both Build checks fail.
        String findStr = decrypt_string.decrypt(new int[]{54159, 192, 223, 223, 192});
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        boolean b = manufacturer.equalsIgnoreCase(findStr) ||
                brand.equalsIgnoreCase(findStr);
        if (b) {
            return true;
        } else if (Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{17082, 232, 255, 251, 246, 247, 255}))) {
            return true;
        }
        String firstArg = decrypt_string.decrypt(new int[]{20958, 172, 177, 240, 188, 171, 183, 178, 186, 240, 168, 187, 172, 173, 183, 177,
                176, 240, 177, 174, 174, 177, 172, 177, 179});
        String secondArg = decrypt_string.decrypt(new int[]{55310});
        String result = callStaticStringMethod(firstArg, secondArg);
        return !TextUtils.isEmpty(result);
    }

    /**
     * 是否是供应商L
     */
    public static boolean isVendorL() {
        // Plain case-insensitive match on manufacturer or brand.
        String findStr = decrypt_string.decrypt(new int[]{8601, 202, 216, 212, 202, 204, 215, 222});
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        return manufacturer.equalsIgnoreCase(findStr) ||
                brand.equalsIgnoreCase(findStr);
    }

    /**
     * 是否是供应商M
     */
    public static boolean isVendorM() {
        // Returns false for a null or empty MANUFACTURER before lowercasing it. It then matches
        // when the lowercased value contains one fixed string or starts with another, so partial
        // names also match.
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return false;
        }
        return Build.MANUFACTURER.toLowerCase().contains(decrypt_string.decrypt(new int[]{47630, 108, 108, 101})) ||
                Build.MANUFACTURER.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{52565, 35, 60, 35, 58}));
    }

    /**
     * 是否是供应商N
     */
    public static boolean isVendorN() {
        // Tries manufacturer or brand first, then a second, brand-only string.
        String findStr = decrypt_string.decrypt(new int[]{44209, 233, 248, 240, 254, 252, 248});
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        boolean b = manufacturer.equalsIgnoreCase(findStr) ||
                brand.equalsIgnoreCase(findStr);
        if (b) {
            return true;
        }
        return Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{16729, 11, 28, 29, 20, 16}));
    }

    /**
     * 是否是供应商A
     */
    public static boolean isVendorA() {
        // Plain case-insensitive match on manufacturer or brand.
        String findStr = decrypt_string.decrypt(new int[]{7809, 192, 210, 212, 210});
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        return manufacturer.equalsIgnoreCase(findStr) ||
                brand.equalsIgnoreCase(findStr);
    }
}
