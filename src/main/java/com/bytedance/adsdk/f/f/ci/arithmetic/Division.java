/*
 * Divides two boxed numbers and returns the quotient boxed, using Java's promotion of the two
 * operand types. divide unboxes the first operand to int, long, float or double by its runtime
 * type, and the chosen helper then divides by the second operand according to its type.
 * Integer-only pairs use integer division, and any floating side switches to floating division.
 * Byte and Short behave as int. Any other Number subclass throws UnsupportedOperationException.
 */
package com.bytedance.adsdk.f.f.ci.arithmetic;

import com.common.decrypt_string;

public class Division {
    /**
     * With an integer divisor the quotient truncates toward zero: 7 / 2 gives Integer 3 and -7 / 2
     * gives -3. An int or long zero divisor throws ArithmeticException. Integer.MIN_VALUE / -1
     * overflows and returns Integer.MIN_VALUE.
     */
    private static Object divideInt(int value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 / value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 / value2.longValue();
        }
        // Once either side is float or double, division by zero does not throw: 1 / 0.0f gives
        // Infinity and 0 / 0.0f gives NaN. Likewise, 7 / 2.0f gives Float 3.5.
        if (value2 instanceof Float) {
            return value1 / value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 / value2.doubleValue();
        }
        // A null value2 matches no branch and throws NullPointerException from getClass.
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {36302,154,166,167,189,238,186,183,190,171,238,161,168,238,175,170,170,167,186,167,161,160,238,161,190,171,188,175,186,167,161,160,238,167,189,238,160,161,186,238,189,187,190,190,161,188,186,171,170}));
    }

    /**
     * A long left side gives a Long result unless the divisor is floating. Long.MIN_VALUE / -1
     * wraps back to Long.MIN_VALUE.
     */
    private static Object divideLong(long value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 / value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 / value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 / value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 / value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {42900,192,252,253,231,180,224,237,228,241,180,251,242,180,245,240,240,253,224,253,251,250,180,251,228,241,230,245,224,253,251,250,180,253,231,180,250,251,224,180,231,225,228,228,251,230,224,241,240}));
    }

    /**
     * The float quotient stays Float except against a Double divisor, which widens it to Double.
     */
    private static Object divideFloat(float value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 / value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 / value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 / value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 / value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {11466,158,162,163,185,234,190,179,186,175,234,165,172,234,171,174,174,163,190,163,165,164,234,165,186,175,184,171,190,163,165,164,234,163,185,234,164,165,190,234,185,191,186,186,165,184,190,175,174}));
    }

    /**
     * A double dividend always yields a Double.
     */
    private static Object divideDouble(double value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 / value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 / value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 / value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 / value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {14275,151,171,170,176,227,183,186,179,166,227,172,165,227,162,167,167,170,183,170,172,173,227,172,179,166,177,162,183,170,172,173,227,170,176,227,173,172,183,227,176,182,179,179,172,177,183,166,167}));
    }

    /**
     * The first operand alone picks the helper, and a null value1 fails at the final getClass
     * call.
     */
    public static Object divide(Number value1, Number value2) {
        if (value1 instanceof Integer || value1 instanceof Short || value1 instanceof Byte) {
            return divideInt(value1.intValue(), value2);
        }
        if (value1 instanceof Long) {
            return divideLong(value1.longValue(), value2);
        }
        if (value1 instanceof Float) {
            return divideFloat(value1.floatValue(), value2);
        }
        if (value1 instanceof Double) {
            return divideDouble(value1.doubleValue(), value2);
        }
        throw new UnsupportedOperationException(value1.getClass().getName() + decrypt_string.decrypt(new int[] {23808,84,104,105,115,32,116,121,112,101,32,111,102,32,97,100,100,105,116,105,111,110,32,111,112,101,114,97,116,105,111,110,32,105,115,32,110,111,116,32,115,117,112,112,111,114,116,101,100}));
    }
}
