/*
 * Mutable holder of four pixel edge insets built by ScreenUtility; toString joins the four values
 * with fixed text in the order top, left, bottom, right.
 */
package com.belrolin.apputility;

import com.common.decrypt_string;

public class NativeInsets {
    public int left;
    public int top;
    public int right;
    public int bottom;

    /**
     * Arguments run left, top, right, bottom, matching the field order rather than the assignment
     * order below.
     */
    public NativeInsets(int l, int t, int r, int b) {
        this.top = t;
        this.left = l;
        this.bottom = b;
        this.right = r;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{45942, 45, 56, 23, 2, 31, 0, 19, 63, 24, 5, 19, 2, 5, 76, 86, 34, 25, 6, 76, 86}) + top + decrypt_string.decrypt(new int[]{14879, 63, 83, 122, 121, 107, 37, 63}) + left + decrypt_string.decrypt(new int[]{12995, 227, 129, 172, 183, 183, 172, 174, 249, 227}) + bottom + decrypt_string.decrypt(new int[]{32007, 39, 85, 110, 96, 111, 115, 61, 39}) + right + decrypt_string.decrypt(new int[]{28781, 48});
    }
}
