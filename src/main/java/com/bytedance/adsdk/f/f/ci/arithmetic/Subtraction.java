/*
 * Subtracts one boxed number from another across mixed widths and returns the difference boxed as
 * Object. The public subtract reads the left operand by its runtime class into a primitive
 * overload, which reads the right operand the same way. Java's binary numeric promotion therefore
 * decides the result type: int with int gives Integer, any long gives Long, float without double
 * gives Float, and any double gives Double. Integer, Short and Byte are all read as int, and other
 * Number subclasses throw UnsupportedOperationException naming their class.
 */
package com.bytedance.adsdk.f.f.ci.arithmetic;

import com.common.decrypt_string;

public class Subtraction {
    /**
     * Integer 5 minus Double 1.5 takes the double branch and yields Double 3.5. Integer.MIN_VALUE
     * minus Integer 1 wraps to Integer.MAX_VALUE, as int arithmetic does.
     */
    private static Object subtract(int object, Number value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return object - value.intValue();
        }
        if (value instanceof Long) {
            return object - value.longValue();
        }
        if (value instanceof Float) {
            return object - value.floatValue();
        }
        if (value instanceof Double) {
            return object - value.doubleValue();
        }
        // A null right operand fails every instanceof test and throws NullPointerException from
        // getClass() here.
        throw new UnsupportedOperationException(value.getClass().getName() + decrypt_string.decrypt(new int[]{57988, 208, 236, 237, 247, 164, 240, 253, 244, 225, 164, 235, 226, 164, 229, 224, 224, 237, 240, 237, 235, 234, 164, 235, 244, 225, 246, 229, 240, 237, 235, 234, 164, 237, 247, 164, 234, 235, 240, 164, 247, 241, 244, 244, 235, 246, 240, 225, 224}));
    }

    /**
     * Even an Integer right side yields a Long here, so 10L minus Integer 3 gives Long 7.
     */
    private static Object subtract(long object, Number value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return object - value.intValue();
        }
        if (value instanceof Long) {
            return object - value.longValue();
        }
        if (value instanceof Float) {
            return object - value.floatValue();
        }
        if (value instanceof Double) {
            return object - value.doubleValue();
        }
        throw new UnsupportedOperationException(value.getClass().getName() + decrypt_string.decrypt(new int[]{65452, 248, 196, 197, 223, 140, 216, 213, 220, 201, 140, 195, 202, 140, 205, 200, 200, 197, 216, 197, 195, 194, 140, 195, 220, 201, 222, 205, 216, 197, 195, 194, 140, 197, 223, 140, 194, 195, 216, 140, 223, 217, 220, 220, 195, 222, 216, 201, 200}));
    }

    /**
     * Integral right sides are converted to float, so Float 1.5f minus Long 1 returns Float 0.5.
     */
    private static Object subtract(float object, Number value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return object - value.intValue();
        }
        if (value instanceof Long) {
            return object - value.longValue();
        }
        if (value instanceof Float) {
            return object - value.floatValue();
        }
        if (value instanceof Double) {
            return object - value.doubleValue();
        }
        throw new UnsupportedOperationException(value.getClass().getName() + decrypt_string.decrypt(new int[]{46448, 36, 24, 25, 3, 80, 4, 9, 0, 21, 80, 31, 22, 80, 17, 20, 20, 25, 4, 25, 31, 30, 80, 31, 0, 21, 2, 17, 4, 25, 31, 30, 80, 25, 3, 80, 30, 31, 4, 80, 3, 5, 0, 0, 31, 2, 4, 21, 20}));
    }

    /**
     * Every branch here returns a Double.
     */
    private static Object subtract(double object, Number value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return object - value.intValue();
        }
        if (value instanceof Long) {
            return object - value.longValue();
        }
        if (value instanceof Float) {
            return object - value.floatValue();
        }
        if (value instanceof Double) {
            return object - value.doubleValue();
        }
        throw new UnsupportedOperationException(value.getClass().getName() + decrypt_string.decrypt(new int[]{48417, 117, 73, 72, 82, 1, 85, 88, 81, 68, 1, 78, 71, 1, 64, 69, 69, 72, 85, 72, 78, 79, 1, 78, 81, 68, 83, 64, 85, 72, 78, 79, 1, 72, 82, 1, 79, 78, 85, 1, 82, 84, 81, 81, 78, 83, 85, 68, 69}));
    }

    /**
     * Short and Byte left operands also produce an Integer, because both are read through
     * intValue; for example Short 4 minus Byte 1 gives Integer 3.
     */
    public static Object subtract(Number object, Number value) {
        if (object instanceof Integer || object instanceof Short || object instanceof Byte) {
            return subtract(object.intValue(), value);
        }
        if (object instanceof Long) {
            return subtract(object.longValue(), value);
        }
        if (object instanceof Float) {
            return subtract(object.floatValue(), value);
        }
        if (object instanceof Double) {
            return subtract(object.doubleValue(), value);
        }
        throw new UnsupportedOperationException(object.getClass().getName() + decrypt_string.decrypt(new int[]{13615, 123, 71, 70, 92, 15, 91, 86, 95, 74, 15, 64, 73, 15, 78, 75, 75, 70, 91, 70, 64, 65, 15, 64, 95, 74, 93, 78, 91, 70, 64, 65, 15, 70, 92, 15, 65, 64, 91, 15, 92, 90, 95, 95, 64, 93, 91, 74, 75}));
    }
}
