package com.bytedance.sdk.component.image.core.format;

/** Tells image formats apart by their first bytes. */
public class ImageFormatDetector {
    public static boolean isGif(byte[] data) {
        return startsWith(data, 0, 'G', 'I', 'F', '8');
    }

    /** PNG, JPEG, GIF, WebP or BMP. */
    public static boolean isImage(byte[] data) {
        if (data == null) {
            return false;
        }
        return startsWith(data, 0, 0x89, 'P', 'N', 'G')
                || startsWith(data, 0, 0xFF, 0xD8, 0xFF)
                || isGif(data)
                || (startsWith(data, 0, 'R', 'I', 'F', 'F') && startsWith(data, 8, 'W', 'E', 'B', 'P'))
                || startsWith(data, 0, 'B', 'M');
    }

    /** Whether data holds the magic bytes at offset. */
    public static boolean startsWith(byte[] data, int offset, int... magic) {
        if (data == null || data.length < offset + magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            if ((data[offset + i] & 0xFF) != magic[i]) {
                return false;
            }
        }
        return true;
    }
}
