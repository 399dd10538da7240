/*
 * Tests two boxed numbers of possibly different widths for numeric equality. The public equal
 * reads the left operand by its runtime class and passes it to one of four primitive overloads.
 * That overload reads the right operand the same way, so the final == follows Java's binary
 * numeric promotion. Integer, Short and Byte all take the int path on either side, and any other
 * Number subclass ends in UnsupportedOperationException naming its class.
 */
package com.bytedance.adsdk.f.f.ci.arithmetic;

import com.common.decrypt_string;

public class Equal {
    /**
     * With a Long right side the int widens to long, and with Float or Double it widens to that
     * floating type, so Integer 3 against Double 3.0 compares 3.0 == 3.0 and returns true.
     */
    private static boolean equal(int object, Number value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return object == value.intValue();
        }
        if (value instanceof Long) {
            return object == value.longValue();
        }
        if (value instanceof Float) {
            return object == value.floatValue();
        }
        if (value instanceof Double) {
            return object == value.doubleValue();
        }

        // Reached for types such as BigDecimal or AtomicInteger. A null value fails every
        // instanceof test, so it throws NullPointerException from getClass() here instead.
        throw new UnsupportedOperationException(value.getClass().getName() + decrypt_string.decrypt(new int[]{12093, 105, 85, 84, 78, 29, 73, 68, 77, 88, 29, 82, 91, 29, 92, 89, 89, 84, 73, 84, 82, 83, 29, 82, 77, 88, 79, 92, 73, 84, 82, 83, 29, 84, 78, 29, 83, 82, 73, 29, 78, 72, 77, 77, 82, 79, 73, 88, 89}));
    }

    /**
     * Same ladder for a long left side: an Integer right side widens to long, while Float or
     * Double turn the long into that floating type.
     */
    private static boolean equal(long object, Number value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return object == value.intValue();
        }
        if (value instanceof Long) {
            return object == value.longValue();
        }
        if (value instanceof Float) {
            return object == value.floatValue();
        }
        if (value instanceof Double) {
            return object == value.doubleValue();
        }

        throw new UnsupportedOperationException(value.getClass().getName() + decrypt_string.decrypt(new int[]{60808, 220, 224, 225, 251, 168, 252, 241, 248, 237, 168, 231, 238, 168, 233, 236, 236, 225, 252, 225, 231, 230, 168, 231, 248, 237, 250, 233, 252, 225, 231, 230, 168, 225, 251, 168, 230, 231, 252, 168, 251, 253, 248, 248, 231, 250, 252, 237, 236}));
    }

    /**
     * Every right-hand type except Double is compared as float, and a NaN on either side makes the
     * result false.
     */
    private static boolean equal(float object, Number value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return object == value.intValue();
        }
        if (value instanceof Long) {
            return object == value.longValue();
        }
        if (value instanceof Float) {
            return object == value.floatValue();
        }
        if (value instanceof Double) {
            return object == value.doubleValue();
        }

        throw new UnsupportedOperationException(value.getClass().getName() + decrypt_string.decrypt(new int[]{24677, 49, 13, 12, 22, 69, 17, 28, 21, 0, 69, 10, 3, 69, 4, 1, 1, 12, 17, 12, 10, 11, 69, 10, 21, 0, 23, 4, 17, 12, 10, 11, 69, 12, 22, 69, 11, 10, 17, 69, 22, 16, 21, 21, 10, 23, 17, 0, 1}));
    }

    /**
     * All right-hand types widen to double, so Float 0.1f becomes 0.10000000149011612 and is not
     * equal to Double 0.1.
     */
    private static boolean equal(double object, Number value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return object == value.intValue();
        }
        if (value instanceof Long) {
            return object == value.longValue();
        }
        if (value instanceof Float) {
            return object == value.floatValue();
        }
        if (value instanceof Double) {
            return object == value.doubleValue();
        }

        throw new UnsupportedOperationException(value.getClass().getName() + decrypt_string.decrypt(new int[]{42556, 104, 84, 85, 79, 28, 72, 69, 76, 89, 28, 83, 90, 28, 93, 88, 88, 85, 72, 85, 83, 82, 28, 83, 76, 89, 78, 93, 72, 85, 83, 82, 28, 85, 79, 28, 82, 83, 72, 28, 79, 73, 76, 76, 83, 78, 72, 89, 88}));
    }

    /**
     * Short and Byte are read through intValue, so Short 7 against Byte 7 takes the int path twice
     * and returns true. A null left operand throws NullPointerException at the final getClass()
     * call.
     */
    public static boolean equal(Number object, Number value) {
        if (object instanceof Integer || object instanceof Short || object instanceof Byte) {
            return equal(object.intValue(), value);
        }
        if (object instanceof Long) {
            return equal(object.longValue(), value);
        }
        if (object instanceof Float) {
            return equal(object.floatValue(), value);
        }
        if (object instanceof Double) {
            return equal(object.doubleValue(), value);
        }

        throw new UnsupportedOperationException(object.getClass().getName() + decrypt_string.decrypt(new int[]{64039, 115, 79, 78, 84, 7, 83, 94, 87, 66, 7, 72, 65, 7, 70, 67, 67, 78, 83, 78, 72, 73, 7, 72, 87, 66, 85, 70, 83, 78, 72, 73, 7, 78, 84, 7, 73, 72, 83, 7, 84, 82, 87, 87, 72, 85, 83, 66, 67}));
    }
}
