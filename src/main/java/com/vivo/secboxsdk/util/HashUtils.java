/*
 * Small static helpers for a security module. They read class-path entries out of the class
 * loader's text form, hex-encode message digests of a file or a byte array, and test for null or
 * empty arrays and strings. The digest methods log failures through Logger and return a decoded
 * fallback string instead of throwing, so callers get a String in every case.
 */
package com.vivo.secboxsdk.util;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    /**
     * Returns null when there is no class loader or its toString lacks the decoded marker.
     * Otherwise it takes the text from the marker on, rewrites it with one replace and one regex
     * replaceAll, and splits it on a decoded regex.
     */
    public static String[] getClassPathEntries() {
        ClassLoader classLoader = HashUtils.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String description = classLoader.toString();
        int indexOf = description.indexOf(decrypt_string.decrypt(new int[]{35143,41,38,51,46,49,34,11,46,37,53,38,53,62,3,46,53,34,36,51,40,53,46,34,52}));
        if (indexOf == -1) {
            return null;
        }
        return description.substring(indexOf).replace(decrypt_string.decrypt(new int[]{33109,59,52,33,60,35,48,25,60,55,39,52,39,44,17,60,39,48,54,33,58,39,60,48,38,104,14}), decrypt_string.decrypt(new int[]{63300})).replaceAll(decrypt_string.decrypt(new int[]{44024,165}), decrypt_string.decrypt(new int[]{63300})).split(decrypt_string.decrypt(new int[]{55584,12}));
    }
    public static boolean isEmptyBytes(byte[] bArr) {
        return bArr == null || bArr.length == 0;
    }

    private static String toHexString(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bArr.length; i++) {
            // Masking with 255 turns a signed byte into 0–255. For example, byte -1 becomes 255,
            // which gives "ff", then "FF" after the final toUpperCase.
            String hexString = Integer.toHexString(bArr[i] & 255);
            // A one-digit result, such as "a" from byte 10, gets the decoded prefix appended
            // before the digit.
            if (hexString.length() == 1) {
                stringBuffer.append(decrypt_string.decrypt(new int[]{33336,8}));
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString().toUpperCase();
    }

    public static String fileDigest(File file) {
        String messagePrefix = decrypt_string.decrypt(new int[]{6884,161,150,150,139,150,222,196});
        String tag = decrypt_string.decrypt(new int[]{64036,87,65,71,70,75,92});
        // A missing path or a directory returns the fallback value without opening anything.
        if (!file.isFile()) {
            return decrypt_string.decrypt(new int[]{8933});
        }
        FileInputStream fileInputStream = null;
        byte[] buffer = new byte[20480];
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{36005,246,237,228,136,151,144,147}));
            fileInputStream = new FileInputStream(file);
            while (true) {
                // Reads the file in 20480-byte chunks and feeds only the bytes actually read, so a
                // short last chunk does not add stale buffer data.
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
            }
        } catch (Exception e) {
            Logger.error(tag, new StringBuilder(messagePrefix).append(e.getMessage()).toString(), e);
            return decrypt_string.decrypt(new int[]{8933});
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    // A close failure is only logged, so a digest computed before it is still
                    // returned.
                    Logger.error(tag, new StringBuilder(messagePrefix).append(e.getMessage()).toString(), e);
                }
            }
        }
        return toHexString(messageDigest.digest());
    }

    public static String digestHex(byte[] bArr) {
        String tag = decrypt_string.decrypt(new int[]{24201,250,236,234,235,230,241});
        String messagePrefix = decrypt_string.decrypt(new int[]{21331,22,33,33,60,33,105,115});
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{39567,220,199,206,162,189,186,185}));
            // A null array makes update throw, and the general catch below turns that into the
            // fallback value.
            messageDigest.update(bArr);
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.error(tag, new StringBuilder(messagePrefix).append(e.getMessage()).toString(), e);
            return decrypt_string.decrypt(new int[]{59149});
        } catch (Exception e) {
            Logger.error(tag, new StringBuilder(messagePrefix).append(e.getMessage()).toString(), e);
            return decrypt_string.decrypt(new int[]{59149});
        }
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }
}
