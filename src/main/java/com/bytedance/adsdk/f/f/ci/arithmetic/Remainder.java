/*
 * Computes Java's % remainder of two boxed numbers and returns it boxed. remainder unboxes the
 * first operand to int, long, float or double from its runtime type. The chosen helper then takes
 * the remainder against the second operand, promoted to the wider type. Byte and Short are handled
 * as int. Unlisted Number subclasses on either side throw UnsupportedOperationException.
 */
package com.bytedance.adsdk.f.f.ci.arithmetic;

import com.common.decrypt_string;

public class Remainder {
    /**
     * The sign follows the dividend: -7 % 3 gives -1 and 7 % -3 gives 1. An int or long zero
     * divisor throws ArithmeticException. Integer.MIN_VALUE % -1 gives 0 without error.
     */
    private static Object remainderInt(int value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 % value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 % value2.longValue();
        }
        // Floating remainders keep fractions and never throw: 7 % 2.5f gives Float 2.0, and a zero
        // divisor yields NaN.
        if (value2 instanceof Float) {
            return value1 % value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 % value2.doubleValue();
        }
        // A null value2 matches no branch and throws NullPointerException from getClass.
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {37261,217,229,228,254,173,249,244,253,232,173,226,235,173,236,233,233,228,249,228,226,227,173,226,253,232,255,236,249,228,226,227,173,228,254,173,227,226,249,173,254,248,253,253,226,255,249,232,233}));
    }

    /**
     * A long dividend yields a Long unless the divisor is floating, and a zero integer divisor
     * still throws ArithmeticException.
     */
    private static Object remainderLong(long value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 % value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 % value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 % value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 % value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {26205,9,53,52,46,125,41,36,45,56,125,50,59,125,60,57,57,52,41,52,50,51,125,50,45,56,47,60,41,52,50,51,125,52,46,125,51,50,41,125,46,40,45,45,50,47,41,56,57}));
    }

    /**
     * A float dividend stays Float except against a Double divisor, which widens it.
     */
    private static Object remainderFloat(float value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 % value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 % value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 % value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 % value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {60250,14,50,51,41,122,46,35,42,63,122,53,60,122,59,62,62,51,46,51,53,52,122,53,42,63,40,59,46,51,53,52,122,51,41,122,52,53,46,122,41,47,42,42,53,40,46,63,62}));
    }

    /**
     * A double dividend always yields a Double: 7.5 % 2 gives 1.5.
     */
    private static Object remainderDouble(double value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 % value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 % value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 % value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 % value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {62595,215,235,234,240,163,247,250,243,230,163,236,229,163,226,231,231,234,247,234,236,237,163,236,243,230,241,226,247,234,236,237,163,234,240,163,237,236,247,163,240,246,243,243,236,241,247,230,231}));
    }

    /**
     * A null value1 reaches the final throw and fails with NullPointerException.
     */
    public static Object remainder(Number value1, Number value2) {
        if (value1 instanceof Integer || value1 instanceof Short || value1 instanceof Byte) {
            return remainderInt(value1.intValue(), value2);
        }
        if (value1 instanceof Long) {
            return remainderLong(value1.longValue(), value2);
        }
        if (value1 instanceof Float) {
            return remainderFloat(value1.floatValue(), value2);
        }
        if (value1 instanceof Double) {
            return remainderDouble(value1.doubleValue(), value2);
        }
        throw new UnsupportedOperationException(value1.getClass().getName() + decrypt_string.decrypt(new int[] {21592,12,48,49,43,120,44,33,40,61,120,55,62,120,57,60,60,49,44,49,55,54,120,55,40,61,42,57,44,49,55,54,120,49,43,120,54,55,44,120,43,45,40,40,55,42,44,61,60}));
    }
}
