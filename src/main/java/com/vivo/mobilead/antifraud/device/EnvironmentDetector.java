/*
 * Builds a text signature of the runtime environment by running a fixed series of checks and
 * appending one encoded token per check. The checks look for files at decrypted paths, search one
 * decrypted file's contents for decrypted markers, compare caller-supplied strings with decrypted
 * constants, and compare android.os.Build fields with decrypted markers. The file and name checks
 * report false when they hit an exception instead of throwing.
 */
package com.vivo.mobilead.antifraud.device;

import android.os.Build;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.codec.FileUtil;

import java.io.File;
import java.io.FileInputStream;

public final class EnvironmentDetector {
    
    /**
     * Appends seven tokens in a fixed order: first probe file, marker in file, second probe file,
     * a constant false, candidateName among knownNames, Build match, then candidateValue match.
     * Anything reading the result by position depends on this order. For example, a device where
     * only a second probe file exists yields tokens for false, false, true, false, false, false,
     * false.
     */
    public static String buildSignature(String candidateName, String candidateValue) {
        StringBuilder builder = new StringBuilder()
                .append(encodeBoolean(hasFirstProbeFile()))
                .append(encodeBoolean(fileContainsMarker()))
                .append(encodeBoolean(hasSecondProbeFile()))
                .append(encodeBoolean(false))
                .append(encodeBoolean(matchesKnownName(candidateName)));
        boolean buildMatch = false;
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        String boardMarker = decrypt_string.decrypt(new int[]{32546, 87, 76, 73, 76, 77, 85, 76});
        String brandMarker;
        String modelMarker;
        // The || chain short-circuits, so brandMarker and modelMarker are decrypted and assigned
        // only when the earlier comparisons fail, and nothing reads them after the condition. A
        // null Build field just compares unequal, because the marker is the receiver of equals.
        if (boardMarker.equals(board) || boardMarker.equals(bootloader)
                || (brandMarker = decrypt_string.decrypt(new int[]{2887, 32, 34, 41, 34, 53, 46, 36})).equals(brand)
                || brandMarker.equals(device)
                || (modelMarker = decrypt_string.decrypt(new int[]{8157, 174, 185, 182})).equals(model)
                || modelMarker.equals(product)
                || decrypt_string.decrypt(new int[]{673, 198, 206, 205, 197, 199, 200, 210, 201}).equals(hardware)) {
            buildMatch = true;
        }
        return builder.append(encodeBoolean(buildMatch))
                .append(encodeBoolean(isLowerCaseMatch(candidateValue)))
                .toString();
    }
    
    /**
     * A null value throws inside toLowerCase and is reported as false. toLowerCase follows the
     * default locale, so some letters can lower differently on some devices.
     */
    private static boolean isLowerCaseMatch(String value) {
        String lower;
        try {
            lower = value.toLowerCase();
        } catch (Exception ignored) {
            return false;
        }
        String expected = decrypt_string.decrypt(new int[]{15721, 8, 7, 13, 27, 6, 0, 13});
        return lower.equals(expected);
    }
    
    /**
     * Each flag maps to one of two decrypted tokens, decrypted again on every call.
     */
    private static String encodeBoolean(boolean val) {
        return val ? decrypt_string.decrypt(new int[]{31972, 213}) : decrypt_string.decrypt(new int[]{1428, 164});
    }
    
    /**
     * Stops at the first path that exists. An exception on any path ends the scan with false, even
     * if a later path exists.
     */
    private static boolean hasFirstProbeFile() {
        try {
            for (String path : firstProbePaths) {
                if (new File(path).exists()) return true;
            }
        } catch (Exception ignored) {}
        return false;
    }
    
    private static boolean hasSecondProbeFile() {
        try {
            for (String path : secondProbePaths) {
                if (new File(path).exists()) return true;
            }
        } catch (Exception ignored) {}
        return false;
    }
    
    private static boolean fileContainsMarker() {
        String filePath = decrypt_string.decrypt(new int[]{47364, 43, 116, 118, 107, 103, 43, 112, 112, 125, 43, 96, 118, 109, 114, 97, 118, 119});
        try {
            File file = new File(filePath);
            if (!file.exists() || !file.canRead()) return false;
            // The buffer is sized from file.length(). A file reporting length 0 gives an empty
            // buffer and empty content, so the result is false even if reading it would return
            // data.
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                fis.read(buffer);
                // Bytes are decoded with the platform default charset before substring matching.
                String content = new String(buffer);
                for (String marker : contentMarkers) {
                    if (content.contains(marker)) return true;
                }
            } catch (Exception ignored) {
            } finally {
                // Runs after a match, a failed read or a normal finish, so the stream is always
                // passed to closeQuietly. It is passed as null when the constructor failed.
                FileUtil.closeQuietly(fis);
            }
        } catch (Throwable ignored) {}
        return false;
    }
    
    private static boolean disabledCheck() {
        return false;
    }
    
    /**
     * A null name matches nothing, because equalsIgnoreCase returns false for null.
     */
    private static boolean matchesKnownName(String name) {
        try {
            for (String knownName : knownNames) {
                if (knownName.equalsIgnoreCase(name)) return true;
            }
        } catch (Exception ignored) {}
        return false;
    }
    
    /**
     * Returns true when any of the seven comparisons matches, reached through nested negated
     * tests. It pairs the fields the same way as the inline test in buildSignature.
     */
    private static boolean matchesBuildMarkers() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        
        String boardMarker = decrypt_string.decrypt(new int[]{26645, 96, 123, 126, 123, 122, 98, 123});
        if (!boardMarker.equals(board) && !boardMarker.equals(bootloader)) {
            String brandMarker = decrypt_string.decrypt(new int[]{27918, 105, 107, 96, 107, 124, 103, 109});
            if (!brandMarker.equals(brand) && !brandMarker.equals(device)) {
                String modelMarker = decrypt_string.decrypt(new int[]{12348, 79, 88, 87});
                if (!modelMarker.equals(model) && !modelMarker.equals(product)
                        && !decrypt_string.decrypt(new int[]{31790, 73, 65, 66, 74, 72, 71, 93, 70}).equals(hardware)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Decrypted once at class initialisation. The array order sets which path is tested first.
     */
    private static final String[] firstProbePaths = {
            decrypt_string.decrypt(new int[]{19373, 130, 201, 200, 219, 130, 222, 194, 206, 198, 200, 217, 130, 220, 200, 192, 216, 201}),
            decrypt_string.decrypt(new int[]{62893, 130, 201, 200, 219, 130, 220, 200, 192, 216, 242, 221, 196, 221, 200}),
    };
    
    private static final String[] secondProbePaths = {
            decrypt_string.decrypt(new int[]{53957, 234, 182, 188, 182, 234, 180, 160, 168, 176, 154, 177, 183, 164, 166, 160}),
            decrypt_string.decrypt(new int[]{33370, 117, 41, 35, 41, 46, 63, 55, 117, 56, 51, 52, 117, 43, 63, 55, 47, 119, 42, 40, 53, 42, 41}),
    };
    
    /**
     * Substrings searched for in the file read by fileContainsMarker.
     */
    private static final String[] contentMarkers = {
            decrypt_string.decrypt(new int[]{11163, 252, 244, 247, 255, 253, 242, 232, 243})
    };
    
    private static final String[] knownNames = {
            decrypt_string.decrypt(new int[]{12499, 227, 227, 227, 227, 227, 227, 227, 227, 227, 227, 227, 227, 227, 227, 227})
    };
    
    private static String vendorTag = "sm";
    
}
