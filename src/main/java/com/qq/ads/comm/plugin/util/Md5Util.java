/*
 * Computes a MessageDigest of a file or a string, using an algorithm named by a decrypted
 * constant, and renders its bytes as two digit characters per byte from a sixteen-entry table. On
 * failure md5File returns a fixed fallback string and md5String returns its input.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Util {
    /**
     * Index 0 to 15 maps one 4-bit value to its digit text; byteToHex depends on there being
     * exactly 16 entries.
     */
    private static final String[] HEX_DIGITS = new String[]{decrypt_string.decrypt(new int[]{28337, 129}), decrypt_string.decrypt(new int[]{64553, 24}), decrypt_string.decrypt(new int[]{16909, 63}), decrypt_string.decrypt(new int[]{43853, 126}), decrypt_string.decrypt(new int[]{17726, 10}), decrypt_string.decrypt(new int[]{7150, 219}), decrypt_string.decrypt(new int[]{8114, 132}), decrypt_string.decrypt(new int[]{18790, 81}), decrypt_string.decrypt(new int[]{6796, 180}), decrypt_string.decrypt(new int[]{16395, 50}), decrypt_string.decrypt(new int[]{42061, 44}), decrypt_string.decrypt(new int[]{20932, 166}), decrypt_string.decrypt(new int[]{49063, 196}), decrypt_string.decrypt(new int[]{54624, 4}), decrypt_string.decrypt(new int[]{57133, 72}), decrypt_string.decrypt(new int[]{54450, 212})};

    /**
     * Turns the signed byte into its unsigned 0 to 255 value, then looks up the high and low four
     * bits; for example byte -1 becomes 255, giving indices 15 and 15.
     */
    private static String byteToHex(byte b) {
        int i = b;
        if (i < 0) {
            i += 256;
        }
        return new StringBuilder(String.valueOf(HEX_DIGITS[i / 16])).append(HEX_DIGITS[i % 16]).toString();
    }

    /**
     * Streams the file in 16 KB chunks so large files are not held in memory. A null or missing
     * file, or any Exception while reading, yields the fixed fallback string, and the stream is
     * closed on each path that opened it.
     */
    public static String md5File(File file) {
        String str;
        if (file != null) {
            if (file.exists()) {
                str = decrypt_string.decrypt(new int[]{6326, 251, 242, 131});
                FileInputStream fileInputStream = null;
                try {
                    MessageDigest instance = MessageDigest.getInstance(str);
                    fileInputStream = new FileInputStream(file);
                    byte[] bArr = new byte[16384];
                    while (true) {
                        int read = fileInputStream.read(bArr);
                        // A read of 0 or -1 ends the loop; FileInputStream returns -1 at end of
                        // file.
                        if (read > 0) {
                            instance.update(bArr, 0, read);
                        } else {
                            str = bytesToHex(instance.digest());
                            break;
                        }
                    }
                } catch (Exception e) {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    return decrypt_string.decrypt(new int[]{27144});
                } catch (Throwable th) {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    // Throwables that are not Exceptions, such as Errors, are rethrown after the
                    // stream is closed.
                    throw th;
                }
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
                return str;
            }
        }
        str = decrypt_string.decrypt(new int[]{27144});
        return str;
    }

    /**
     * Hashes the string's bytes in a named charset and converts them to digit text. If the
     * algorithm or charset is unavailable, the input is returned instead of a digest; a null input
     * throws inside new String and comes back as null.
     */
    public static String md5String(String str) {
        try {
            str = new String(str);
            String algorithm = decrypt_string.decrypt(new int[]{23517, 144, 153, 232});
            try {
                MessageDigest instance = MessageDigest.getInstance(algorithm);
                String charsetName = decrypt_string.decrypt(new int[]{15066, 143, 142, 156, 247, 226});
                return bytesToHex(instance.digest(str.getBytes(charsetName)));
            } catch (Exception e) {
                return str;
            }
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * The output has two characters per input byte, so 16 bytes give 32 characters and an empty
     * array gives an empty string.
     */
    public static String bytesToHex(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bArr.length; i++) {
            stringBuffer.append(byteToHex(bArr[i]));
        }
        return stringBuffer.toString();
    }
}
