/*
 * Multiplies two boxed numbers with Java's numeric promotion and returns the product boxed.
 * multiply unboxes the first operand to int, long, float or double according to its runtime type.
 * The matching helper then multiplies by the second operand in the wider of the two types. Byte
 * and Short act as int, so their products are Integer. Unlisted Number subclasses on either side
 * throw UnsupportedOperationException.
 */
package com.bytedance.adsdk.f.f.ci.arithmetic;

import com.common.decrypt_string;

public class Multiplication {
    /**
     * Int times int wraps silently: Integer 65536 times Integer 65536 gives 0. Against a Long the
     * product is computed in long, so 65536 times 65536L gives 4294967296.
     */
    private static Object multiplyInt(int value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 * value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 * value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 * value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 * value2.doubleValue();
        }
        // A null value2 reaches this line and throws NullPointerException from getClass.
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {62855,211,239,238,244,167,243,254,247,226,167,232,225,167,230,227,227,238,243,238,232,233,167,232,247,226,245,230,243,238,232,233,167,238,244,167,233,232,243,167,244,242,247,247,232,245,243,226,227}));
    }

    /**
     * A long left side gives at least a Long, and long products also wrap on overflow without
     * error.
     */
    private static Object multiplyLong(long value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 * value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 * value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 * value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 * value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {44709,241,205,204,214,133,209,220,213,192,133,202,195,133,196,193,193,204,209,204,202,203,133,202,213,192,215,196,209,204,202,203,133,204,214,133,203,202,209,133,214,208,213,213,202,215,209,192,193}));
    }

    /**
     * Floating products never throw: overflow gives Infinity, and Infinity times 0 gives NaN. A
     * Double right side widens the result to Double.
     */
    private static Object multiplyFloat(float value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 * value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 * value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 * value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 * value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {30400,148,168,169,179,224,180,185,176,165,224,175,166,224,161,164,164,169,180,169,175,174,224,175,176,165,178,161,180,169,175,174,224,169,179,224,174,175,180,224,179,181,176,176,175,178,180,165,164}));
    }

    /**
     * A double left side always yields a Double.
     */
    private static Object multiplyDouble(double value1, Number value2) {
        if (value2 instanceof Integer || value2 instanceof Short || value2 instanceof Byte) {
            return value1 * value2.intValue();
        }
        if (value2 instanceof Long) {
            return value1 * value2.longValue();
        }
        if (value2 instanceof Float) {
            return value1 * value2.floatValue();
        }
        if (value2 instanceof Double) {
            return value1 * value2.doubleValue();
        }
        throw new UnsupportedOperationException(value2.getClass().getName() + decrypt_string.decrypt(new int[] {64391,211,239,238,244,167,243,254,247,226,167,232,225,167,230,227,227,238,243,238,232,233,167,232,247,226,245,230,243,238,232,233,167,238,244,167,233,232,243,167,244,242,247,247,232,245,243,226,227}));
    }

    /**
     * A null value1 fails every test and throws NullPointerException at the final getClass call.
     */
    public static Object multiply(Number value1, Number value2) {
        if (value1 instanceof Integer || value1 instanceof Short || value1 instanceof Byte) {
            return multiplyInt(value1.intValue(), value2);
        }
        if (value1 instanceof Long) {
            return multiplyLong(value1.longValue(), value2);
        }
        if (value1 instanceof Float) {
            return multiplyFloat(value1.floatValue(), value2);
        }
        if (value1 instanceof Double) {
            return multiplyDouble(value1.doubleValue(), value2);
        }
        throw new UnsupportedOperationException(value1.getClass().getName() + decrypt_string.decrypt(new int[] {28962,118,74,75,81,2,86,91,82,71,2,77,68,2,67,70,70,75,86,75,77,76,2,77,82,71,80,67,86,75,77,76,2,75,81,2,76,77,86,2,81,87,82,82,77,80,86,71,70}));
    }
}
