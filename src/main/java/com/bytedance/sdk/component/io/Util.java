package com.bytedance.sdk.component.io;

final class Util {
    private Util() {
    }

    /** Throws when offset and byteCount don't fit in an array or buffer of the given size. */
    static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
}
