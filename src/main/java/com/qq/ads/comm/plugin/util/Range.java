/*
 * Immutable closed interval over any Comparable type. The constructor rejects null bounds and a
 * lower bound above the upper one, and contains tests inclusive membership.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

public final class Range<T extends Comparable<? super T>> {
    private final T lower;
    private final T upper;

    public Range(T lower, T upper) {
        this.lower = checkNotNull(lower, decrypt_string.decrypt(new int[]{38413, 97, 98, 122, 104, 127, 45, 96, 120, 126, 121, 45, 99, 98, 121, 45, 111, 104, 45, 99, 120, 97, 97}));
        this.upper = checkNotNull(upper, decrypt_string.decrypt(new int[]{8852, 225, 228, 228, 241, 230, 180, 249, 225, 231, 224, 180, 250, 251, 224, 180, 246, 241, 180, 250, 225, 248, 248}));
        // Equal bounds pass, so Range.of(3, 3) is valid and contains only 3; Range.of(5, 1)
        // throws.
        if (lower.compareTo(upper) > 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{37862, 138, 137, 145, 131, 148, 198, 139, 147, 149, 146, 198, 132, 131, 198, 138, 131, 149, 149, 198, 146, 142, 135, 136, 198, 137, 148, 198, 131, 151, 147, 135, 138, 198, 146, 137, 198, 147, 150, 150, 131, 148}));
        }
    }

    public static <T extends Comparable<? super T>> Range<T> of(T lower, T upper) {
        return new Range<T>(lower, upper);
    }

    /**
     * Returns the reference so it can be used inline in assignments; the message is turned into
     * text only when throwing.
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * @param value
     * @return true if value lies within the range, bounds included
     * @throws NullPointerException if value is null
     */
    public boolean contains(T value) {
        checkNotNull(value, decrypt_string.decrypt(new int[]{24112, 70, 81, 92, 69, 85, 16, 93, 69, 67, 68, 16, 94, 95, 68, 16, 82, 85, 16, 94, 69, 92, 92}));

        // Both bounds are inclusive: Range.of(1, 5) contains 1 and 5 but not 0 or 6.
        boolean atLeastLower = value.compareTo(lower) >= 0;
        boolean atMostUpper = value.compareTo(upper) <= 0;

        return atLeastLower && atMostUpper;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else if (obj instanceof Range) {
            Range that = (Range) obj;
            // Bounds are compared with equals, not compareTo, so two ranges whose bounds compare
            // as equal but are not equals count as different.
            return this.lower.equals(that.lower) &&
                    this.upper.equals(that.upper);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Example: Range.of(1, 5) hashes to 31 * 1 + 5 = 36, since Integer hash codes equal their
        // values; equal bounds give equal hashes because both methods use the same two fields.
        return 31 * lower.hashCode() + upper.hashCode();
    }

    @Override
    public String toString() {
        return String.format(decrypt_string.decrypt(new int[]{58956, 23, 105, 63, 96, 108, 105, 63, 17}), lower, upper);
    }
}
