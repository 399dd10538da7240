/*
 * Tests whether the first operand is greater than the second and returns the answer as a boxed
 * Boolean. greaterThan takes the left side as any Object so that, besides Integer, Short, Byte,
 * Long, Float and Double, it can accept a String holding a number. Each numeric left side is
 * unboxed and handed to a helper that compares it against the right side after Java's usual
 * numeric promotion. A String is parsed to float and joins the float path. Anything else on either
 * side throws UnsupportedOperationException.
 */
package com.bytedance.adsdk.f.f.ci.arithmetic;

import com.common.decrypt_string;

public class GreaterThan {
    /**
     * Both operands are promoted before comparing: int 3 against Double 2.5 becomes 3.0 > 2.5,
     * which is true.
     */
    private static Object greaterThanInt(int value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 > value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 > value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 > value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 > value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {50161,165,153,152,130,209,133,136,129,148,209,158,151,209,144,149,149,152,133,152,158,159,209,158,129,148,131,144,133,152,158,159,209,152,130,209,159,158,133,209,130,132,129,129,158,131,133,148,149}));
    }

    private static Object greaterThanLong(long value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 > value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 > value2.longValue();
        }
        // The long is converted to float and can round: 16777217L against 16777216f compares
        // 16777216f > 16777216f, which is false.
        if (value2 instanceof Float) {
            return value1 > value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 > value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {61796,48,12,13,23,68,16,29,20,1,68,11,2,68,5,0,0,13,16,13,11,10,68,11,20,1,22,5,16,13,11,10,68,13,23,68,10,11,16,68,23,17,20,20,11,22,16,1,0}));
    }

    private static Object greaterThanFloat(float value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 > value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 > value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 > value2.floatValue();
        }
        // Any comparison involving NaN is false, so NaN on either side always yields false.
        if (value2 instanceof Double) {
            return value1 > value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {65453,249,197,196,222,141,217,212,221,200,141,194,203,141,204,201,201,196,217,196,194,195,141,194,221,200,223,204,217,196,194,195,141,196,222,141,195,194,217,141,222,216,221,221,194,223,217,200,201}));
    }

    private static Object greaterThanDouble(double value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 > value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 > value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 > value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 > value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {8194,86,106,107,113,34,118,123,114,103,34,109,100,34,99,102,102,107,118,107,109,108,34,109,114,103,112,99,118,107,109,108,34,107,113,34,108,109,118,34,113,119,114,114,109,112,118,103,102}));
    }

    /**
     * A null value1 fails every check and throws NullPointerException at the final getClass call.
     */
    public static Object greaterThan(Object value1, Number value2) {
        if (value1 instanceof Integer || value1 instanceof Short || value1 instanceof Byte) {
            return greaterThanInt(((Number)value1).intValue(), value2);
        }
        if (value1 instanceof Long) {
            return greaterThanLong(((Long)value1).longValue(), value2);
        }
        if (value1 instanceof Float) {
            return greaterThanFloat(((Float)value1).floatValue(), value2);
        }
        if (value1 instanceof Double) {
            return greaterThanDouble(((Double)value1).doubleValue(), value2);
        }
        if (value1 instanceof String) {
            // A string operand is compared by its float value
            try {
                // Float.parseFloat trims whitespace and accepts forms like "1e3", "NaN" and
                // "Infinity". "2.5" against Integer 2 gives true. The parse goes to float even
                // against a Double, so "0.1" against Double 0.1 is true, because 0.1f widened to
                // double is slightly above 0.1.
                float left = Float.parseFloat((String) value1);
                return greaterThanFloat(left, value2);
            }catch (NumberFormatException e) {
                // The NumberFormatException is dropped, so the thrown exception names only the
                // String class plus decoded text and not the bad input.
                String error = decrypt_string.decrypt(new int[] {30224,68,120,121,99,48,100,105,96,117,48,127,118,48,113,116,116,121,100,121,127,126,48,127,96,117,98,113,100,121,127,126,48,121,99,48,126,127,100,48,99,101,96,96,127,98,100,117,116});
                throw new UnsupportedOperationException(value1.getClass().getName() + error);
            }
        }
        // Non-numeric, non-String left sides, such as Boolean or Character, end here.
        throw new UnsupportedOperationException(value1.getClass().getName() + decrypt_string.decrypt(new int[] {30224,68,120,121,99,48,100,105,96,117,48,127,118,48,113,116,116,121,100,121,127,126,48,127,96,117,98,113,100,121,127,126,48,121,99,48,126,127,100,48,99,101,96,96,127,98,100,117,116}));
    }
}
