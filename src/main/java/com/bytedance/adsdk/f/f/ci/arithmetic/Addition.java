/*
 * Adds two boxed numbers using Java's own numeric promotion and returns the sum boxed. add picks a
 * helper from the runtime type of the first operand, unboxing it to int, long, float or double.
 * That helper then picks the arithmetic from the second operand's type, so the result takes the
 * wider of the two types. Byte and Short count as int on both sides, so their sums come back as
 * Integer. Any other Number subclass, on either side, ends in UnsupportedOperationException.
 */
package com.bytedance.adsdk.f.f.ci.arithmetic;

import com.common.decrypt_string;

public class Addition {
    /**
     * The left side is already an int, so the result is Integer, Long, Float or Double depending
     * on value2; for example, 3 plus Long 4 gives Long 7. Int plus int can wrap: Integer.MAX_VALUE
     * plus 1 yields Integer.MIN_VALUE with no error.
     */
    private static Object addInt(int value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 + value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 + value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 + value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 + value2.doubleValue();
        }
        // Reached for Number types outside the four handled families, and the message is value2's
        // class name followed by decoded text. A null value2 fails every instanceof test and
        // throws NullPointerException here from getClass.
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {41126,242,206,207,213,134,210,223,214,195,134,201,192,134,199,194,194,207,210,207,201,200,134,201,214,195,212,199,210,207,201,200,134,207,213,134,200,201,210,134,213,211,214,214,201,212,210,195,194}));
    }

    /**
     * A long left side makes the result at least Long, and long addition wraps on overflow just as
     * int does.
     */
    private static Object addLong(long value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 + value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 + value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 + value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 + value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {63834,14,50,51,41,122,46,35,42,63,122,53,60,122,59,62,62,51,46,51,53,52,122,53,42,63,40,59,46,51,53,52,122,51,41,122,52,53,46,122,41,47,42,42,53,40,46,63,62}));
    }

    /**
     * Adding an int or long to a float first converts the integer to float, so large longs lose
     * low digits; a Double right side gives a Double.
     */
    private static Object addFloat(float value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 + value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 + value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 + value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 + value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {4632,76,112,113,107,56,108,97,104,125,56,119,126,56,121,124,124,113,108,113,119,118,56,119,104,125,106,121,108,113,119,118,56,113,107,56,118,119,108,56,107,109,104,104,119,106,108,125,124}));
    }

    /**
     * A double left side makes every result a Double.
     */
    private static Object addDouble(double value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 + value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 + value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 + value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 + value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {49463,99,95,94,68,23,67,78,71,82,23,88,81,23,86,83,83,94,67,94,88,89,23,88,71,82,69,86,67,94,88,89,23,94,68,23,89,88,67,23,68,66,71,71,88,69,67,82,83}));
    }

    /**
     * A null value1 fails every test and throws NullPointerException at the final getClass call.
     */
    public static Object add(Number value1, Number value2) {
        if (value1 instanceof Integer || value1 instanceof Short || value1 instanceof Byte) {
            return addInt(value1.intValue(), value2);
        }
        if (value1 instanceof Long) {
            return addLong(value1.longValue(), value2);
        }
        if (value1 instanceof Float) {
            return addFloat(value1.floatValue(), value2);
        }
        if (value1 instanceof Double) {
            return addDouble(value1.doubleValue(), value2);
        }
        throw new UnsupportedOperationException(value1.getClass().getName() + decrypt_string.decrypt(new int[] {47090,166,154,155,129,210,134,139,130,151,210,157,148,210,147,150,150,155,134,155,157,156,210,157,130,151,128,147,134,155,157,156,210,155,129,210,156,157,134,210,129,135,130,130,157,128,134,151,150}));
    }
}
