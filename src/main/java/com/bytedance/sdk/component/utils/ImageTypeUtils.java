package com.bytedance.sdk.component.utils;

import static com.bytedance.sdk.component.image.core.format.ImageFormatDetector.startsWith;

/** Tells an image's format from the first bytes of its data. */
public class ImageTypeUtils {

    /** How many leading bytes getImageType needs (a WebP file is known by its 12th byte). */
    public static int getHeaderLength() {
        return 12;
    }

    /** The format's name (png, jpeg, gif, webp, bmp), or null when the header is none of them. */
    public static String getImageType(byte[] header) {
        if (startsWith(header, 0, 0x89, 'P', 'N', 'G')) {
            return "png";
        }
        if (startsWith(header, 0, 0xFF, 0xD8, 0xFF)) {
            return "jpeg";
        }
        if (startsWith(header, 0, 'G', 'I', 'F', '8')) {
            return "gif";
        }
        if (startsWith(header, 0, 'R', 'I', 'F', 'F') && startsWith(header, 8, 'W', 'E', 'B', 'P')) {
            return "webp";
        }
        if (startsWith(header, 0, 'B', 'M')) {
            return "bmp";
        }
        return null;
    }
}
