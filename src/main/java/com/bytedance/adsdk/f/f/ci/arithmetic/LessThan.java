/*
 * Tests whether a boxed number or numeric string is less than a boxed number, returning a Boolean
 * typed as Object. The public lessThan picks a primitive overload from the left operand's runtime
 * class, parsing a String as float first. That overload then picks the comparison width from the
 * right operand's class. Integer, Short and Byte share the int path, while other Number types,
 * unparseable strings and any other left-hand object end in UnsupportedOperationException.
 */
package com.bytedance.adsdk.f.f.ci.arithmetic;

import com.common.decrypt_string;

public class LessThan {
    /**
     * For integral right sides the test is written as "not >=", which on integers is the same as
     * <; for example 2 against Long 5 gives 2 >= 5 as false, so the result is true.
     */
    private static Object lessThan(int object, Number value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return object >= value.intValue() ? false : true;
        }
        if (value instanceof Long) {
            return object >= value.longValue() ? false : true;
        }
        // A floating right side widens the int, so 3 against Float 3.5f compares 3.0f < 3.5f and
        // returns true.
        if (value instanceof Float) {
            return object < value.floatValue() ? true : false;
        }
        if (value instanceof Double) {
            return object < value.doubleValue() ? true : false;
        }
        // A null value fails every instanceof check and throws NullPointerException from
        // getClass() instead.
        throw new UnsupportedOperationException(value.getClass().getName() + decrypt_string.decrypt(new int[]{65202, 230, 218, 219, 193, 146, 198, 203, 194, 215, 146, 221, 212, 146, 211, 214, 214, 219, 198, 219, 221, 220, 146, 221, 194, 215, 192, 211, 198, 219, 221, 220, 146, 219, 193, 146, 220, 221, 198, 146, 193, 199, 194, 194, 221, 192, 198, 215, 214}));
    }

    /**
     * Same split as the int overload: integral right sides widen to long, while floating ones turn
     * the long into float or double.
     */
    private static Object lessThan(long object, Number value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return object >= value.intValue() ? false : true;
        }
        if (value instanceof Long) {
            return object >= value.longValue() ? false : true;
        }
        if (value instanceof Float) {
            return object < value.floatValue() ? true : false;
        }
        if (value instanceof Double) {
            return object < value.doubleValue() ? true : false;
        }
        throw new UnsupportedOperationException(value.getClass().getName() + decrypt_string.decrypt(new int[]{11610, 14, 50, 51, 41, 122, 46, 35, 42, 63, 122, 53, 60, 122, 59, 62, 62, 51, 46, 51, 53, 52, 122, 53, 42, 63, 40, 59, 46, 51, 53, 52, 122, 51, 41, 122, 52, 53, 46, 122, 41, 47, 42, 42, 53, 40, 46, 63, 62}));
    }

    /**
     * Every right-hand type but Double is compared as float, and a NaN on either side makes the
     * comparison false.
     */
    private static Object lessThan(float object, Number value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return object < value.intValue() ? true : false;
        }
        if (value instanceof Long) {
            return object < value.longValue() ? true : false;
        }
        if (value instanceof Float) {
            return object < value.floatValue() ? true : false;
        }
        if (value instanceof Double) {
            return object < value.doubleValue() ? true : false;
        }
        throw new UnsupportedOperationException(value.getClass().getName() + decrypt_string.decrypt(new int[]{53261, 89, 101, 100, 126, 45, 121, 116, 125, 104, 45, 98, 107, 45, 108, 105, 105, 100, 121, 100, 98, 99, 45, 98, 125, 104, 127, 108, 121, 100, 98, 99, 45, 100, 126, 45, 99, 98, 121, 45, 126, 120, 125, 125, 98, 127, 121, 104, 105}));
    }

    /**
     * All right-hand types widen to double before the < test.
     */
    private static Object lessThan(double object, Number value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return object < value.intValue() ? true : false;
        }
        if (value instanceof Long) {
            return object < value.longValue() ? true : false;
        }
        if (value instanceof Float) {
            return object < value.floatValue() ? true : false;
        }
        if (value instanceof Double) {
            return object < value.doubleValue() ? true : false;
        }

        throw new UnsupportedOperationException(value.getClass().getName() + decrypt_string.decrypt(new int[]{9006, 122, 70, 71, 93, 14, 90, 87, 94, 75, 14, 65, 72, 14, 79, 74, 74, 71, 90, 71, 65, 64, 14, 65, 94, 75, 92, 79, 90, 71, 65, 64, 14, 71, 93, 14, 64, 65, 90, 14, 93, 91, 94, 94, 65, 92, 90, 75, 74}));
    }

    /**
     * The result is a Boolean held as Object, so callers must cast or unbox it.
     */
    public static Object lessThan(Object object, Number value) {
        if (object instanceof Integer || object instanceof Short || object instanceof Byte) {
            return lessThan(((Number) object).intValue(), value);
        }
        if (object instanceof Long) {
            return lessThan(((Long) object).longValue(), value);
        }
        if (object instanceof Float) {
            return lessThan(((Float) object).floatValue(), value);
        }
        if (object instanceof Double) {
            return lessThan(((Double) object).doubleValue(), value);
        }
        // A numeric string is parsed with Float.parseFloat and sent to the float overload; for
        // example "2.5" against Integer 3 gives 2.5f < 3.0f, true, and "10" against Long 9 gives
        // false.
        if (object instanceof String) {
            try {
                return lessThan(Float.parseFloat((String) object), value);
            } catch (NumberFormatException e) {
                // Text such as "abc" is rethrown as UnsupportedOperationException, and the
                // NumberFormatException is not attached as its cause.
                throw new UnsupportedOperationException(object.getClass().getName() + decrypt_string.decrypt(new int[]{24593, 69, 121, 120, 98, 49, 101, 104, 97, 116, 49, 126, 119, 49, 112, 117, 117, 120, 101, 120, 126, 127, 49, 126, 97, 116, 99, 112, 101, 120, 126, 127, 49, 120, 98, 49, 127, 126, 101, 49, 98, 100, 97, 97, 126, 99, 101, 116, 117}));

            }
        }
        // Reached for Boolean, other Number types and any other object. A null left operand throws
        // NullPointerException from getClass() instead.
        throw new UnsupportedOperationException(object.getClass().getName() + decrypt_string.decrypt(new int[]{24593, 69, 121, 120, 98, 49, 101, 104, 97, 116, 49, 126, 119, 49, 112, 117, 117, 120, 101, 120, 126, 127, 49, 126, 97, 116, 99, 112, 101, 120, 126, 127, 49, 120, 98, 49, 127, 126, 101, 49, 98, 100, 97, 97, 126, 99, 101, 116, 117}));
    }
}
