/*
 * Encrypts and decrypts byte arrays with a javax.crypto Cipher, using the caller's key, and can
 * put a length header in front of plain data before encrypting it. It also sends bytes to a URL by
 * HTTP POST. postBytes returns the reply body, or null on a non-200 status or on any error.
 * uploadWithRetry reads a whole file through readFile, then uploadData places it between a built
 * prefix naming dstFilename and a fixed tail and posts it, with at most two attempts. Each network
 * path closes its streams through CrashUtil.closeQuietly and disconnects before it returns.
 */
package com.uc.crashsdk.util;

import com.common.decrypt_string;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static final boolean assertionsDisabled = true;
    private static String emptyString = "";

    /**
     * Encrypts with the 16-byte length header put in front, since onlyUseKey is false, so the
     * cipher covers data.length + 16 bytes.
     */
    public static byte[] encrypt(byte[] plainData, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return doCipher(plainData, key, true, false);
    }

    /**
     * Encrypts or decrypts the data as it is, with no header added; on decryption the output is
     * returned exactly as doFinal produces it.
     */
    public static byte[] crypt(byte[] dataToBeEncrypted, byte[] key, boolean doEncrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return doCipher(dataToBeEncrypted, key, doEncrypt, true);
    }

    /**
     * Passes onlyUseKey true, so no length header is added; the result is the same as
     * crypt(plainData, key, true).
     */
    public static byte[] encryptWithLength(byte[] plainData, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return doCipher(plainData, key, true, true);
    }

    /**
     * Builds a new key spec and Cipher on each call, so calls share no cipher state; a key whose
     * length does not suit the algorithm makes init throw InvalidKeyException. Decryption never
     * strips the header, so after decrypting the output of encrypt the caller must drop the first
     * 16 bytes.
     */
    private static byte[] doCipher(byte[] data, byte[] key, boolean doEncrypt, boolean onlyUseKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The IV is 16 zero bytes on each call, so encryption and decryption match as long as both
        // sides use the same key.
        IvParameterSpec initVec = new IvParameterSpec(new byte[16]);
        SecretKeySpec skey = new SecretKeySpec(key, decrypt_string.decrypt(new int[]{2871, 118, 114, 100}));
        Cipher ciph = Cipher.getInstance(decrypt_string.decrypt(new int[]{26898, 83, 87, 65, 61, 81, 80, 81, 61, 66, 89, 81, 65, 39, 66, 115, 118, 118, 123, 124, 117}));
        // 1 and 2 are the values of Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE.
        ciph.init(doEncrypt ? 1 : 2, skey, initVec);
        if (doEncrypt) {
            // Without onlyUseKey the plain data gets a 16-byte length header first
            if (!onlyUseKey) {
                data = prependLength(data);
            }
            return ciph.doFinal(data);
        }
        return ciph.doFinal(data);
    }

    // Header: data length as 4 little-endian bytes, padded with zeros to 16 bytes
    private static byte[] prependLength(byte[] srcData) {
        // Example: 300 input bytes give a 316-byte array whose first four bytes are 44, 1, 0, 0,
        // since 300 = 1*256 + 44.
        byte[] result = new byte[(srcData.length + 16)];
        int length = srcData.length;
        result[0] = (byte) ((length >> 0) & 255);
        result[1] = (byte) ((length >> 8) & 255);
        result[2] = (byte) ((length >> 16) & 255);
        result[3] = (byte) ((length >> 24) & 255);
        // A new byte array already holds zeros; this loop only makes header bytes 4 to 15
        // explicit.
        for (int i = 4; i < 16; i++) {
            result[i] = 0;
        }
        System.arraycopy(srcData, 0, result, 16, srcData.length);
        return result;
    }

    public static byte[] getKey() {
        return new byte[]{0, 0, 0, 0};
    }

    /**
     * Posts data with 5-second connect and read timeouts and two request headers, the second
     * holding data.length in decimal. Returns the whole reply body on status 200, and null on any
     * other status or on any Throwable, including a null url or null data.
     */
    public static byte[] postBytes(String url, byte[] data) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{59365, 166, 138, 139, 145, 128, 139, 145, 200, 177, 156, 149, 128}), decrypt_string.decrypt(new int[]{32543, 126, 111, 111, 115, 118, 124, 126, 107, 118, 112, 113, 48, 103, 50, 104, 104, 104, 50, 121, 112, 109, 114, 50, 106, 109, 115, 122, 113, 124, 112, 123, 122, 123}));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{25831, 164, 136, 137, 147, 130, 137, 147, 202, 171, 130, 137, 128, 147, 143}), String.valueOf(data.length));
            out = conn.getOutputStream();
            out.write(data);
            // getResponseCode sends the request and waits for the reply, so the whole body must be
            // written before this call.
            if (conn.getResponseCode() == 200) {
                in = conn.getInputStream();
                byte[] buffer = new byte[1024];
                // available() only sets the starting size of the buffer; the loop reads until the
                // end of the stream whatever it returns.
                byteArrayOutputStream = new ByteArrayOutputStream(in.available());
                while (true) {
                    int readLen = in.read(buffer);
                    if (readLen == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, readLen);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                CrashUtil.closeQuietly(out);
                CrashUtil.closeQuietly(in);
                CrashUtil.closeQuietly(byteArrayOutputStream);
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Throwable th) {
                    }
                }
                return byteArray;
            }
            // On this path the input stream and the buffer were never opened, hence the null
            // arguments.
            CrashUtil.closeQuietly(out);
            CrashUtil.closeQuietly(null);
            CrashUtil.closeQuietly(null);
            if (conn != null) {
                try {
                    conn.disconnect();
                    return null;
                } catch (Throwable ignored) {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable e) {
            CrashUtil.closeQuietly(out);
            CrashUtil.closeQuietly(in);
            CrashUtil.closeQuietly(byteArrayOutputStream);
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Copies source[0..3] into destination[offset..offset+3]; an index past the end of either
     * array throws ArrayIndexOutOfBoundsException.
     */
    public static void copyFourBytes(byte[] destination, int offset, byte[] source) {
        // With assertionsDisabled set to true the condition is true at once, so this length check
        // never throws.
        if (!(assertionsDisabled || source.length == 4)) {
            throw new AssertionError();
        }
        for (int i = 0; i < 4; i++) {
            destination[i + offset] = source[i];
        }
    }

    /**
     * Returns null when the path is not a regular file. Otherwise it allocates file.length() bytes
     * and reads until they are full or the stream ends; if the file shrinks, the trailing bytes
     * stay zero. On an exception the error is printed and the buffer is still returned, possibly
     * only partly filled, or null if the failure came before allocation.
     */
    private static byte[] readFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        byte[] buffer = null;
        FileInputStream fileInputStream = null;
        BufferedInputStream buffInputStream = null;
        try {
            int length = (int) file.length();
            fileInputStream = new FileInputStream(file);
            buffInputStream = new BufferedInputStream(fileInputStream);
            buffer = new byte[length];
            int offset = 0;
            while (offset < length) {
                // read can return fewer bytes than asked for, so offset moves on by the count and
                // the next call asks for the rest.
                int searchSize = buffInputStream.read(buffer, offset, length - offset);
                if (-1 == searchSize) {
                    break;
                }
                offset += searchSize;
            }
            return buffer;
        } catch (Exception e) {
            CrashUtil.printErrorAlways(e);
            return buffer;
        } finally {
            CrashUtil.closeQuietly(buffInputStream);
            CrashUtil.closeQuietly(fileInputStream);
        }
    }

    /**
     * Tries at most twice and stops at the first success; a log line naming dstFilename is written
     * after each failed attempt, including the second.
     */
    public static boolean uploadWithRetry(File file, String dstFilename, String url) {
        for (int i = 0; i < 2; i++) {
            if (uploadFile(file, dstFilename, url)) {
                return true;
            }
            Logger.info(decrypt_string.decrypt(new int[]{44125, 62, 47, 60, 46, 53, 46, 57, 54}), new StringBuilder(decrypt_string.decrypt(new int[]{45589, 96, 101, 121, 122, 116, 113, 53, 97, 103, 108, 53, 116, 114, 116, 124, 123, 47, 53})).append(dstFilename).toString());
        }
        return false;
    }

    /**
     * Returns false without any network call for a missing, non-regular or empty file; exceptions
     * are printed and turned into false.
     */
    private static boolean uploadFile(File file, String dstFilename, String url) {
        try {
            byte[] data = readFile(file);
            if (data == null || data.length == 0) {
                return false;
            }
            return uploadData(data, dstFilename, url);
        } catch (Exception e) {
            CrashUtil.printError(e);
            return false;
        }
    }

    /**
     * Sends the file as a request body made of a prefix, the raw data and a fixed tail, with a
     * 10-second connect timeout and a 60-second read timeout. Returns true only on status 200; any
     * other status or any Throwable gives false, and each path closes its streams and disconnects
     * first.
     */
    private static boolean uploadData(byte[] data, String dstFilename, String url) {
        String tag = decrypt_string.decrypt(new int[]{14702, 13, 28, 15, 29, 6, 29, 10, 5});
        Logger.debug(new StringBuilder(decrypt_string.decrypt(new int[]{3850, 95, 122, 102, 101, 107, 110, 99, 100, 109, 42, 126, 101, 42})).append(url).toString());
        OutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(60000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            // The prefix joins several fixed strings, with dstFilename put in after the third of
            // them.
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{3195, 86, 86, 86, 86, 86, 86, 86, 86, 86, 86, 86, 86, 18, 1, 42, 73, 66, 75, 16, 51, 19, 77, 28, 72, 34, 21, 73, 50, 30, 2, 49, 56, 20, 24, 118, 113}));
            sb.append(decrypt_string.decrypt(new int[]{34320, 83, 127, 126, 100, 117, 126, 100, 61, 84, 121, 99, 96, 127, 99, 121, 100, 121, 127, 126, 42, 48, 118, 127, 98, 125, 61, 116, 113, 100, 113, 43, 48, 126, 113, 125, 117, 45, 50, 118, 121, 124, 117, 50, 43}));
            sb.append(decrypt_string.decrypt(new int[]{44230, 230, 160, 175, 170, 163, 168, 167, 171, 163, 251, 228})).append(dstFilename);
            sb.append(decrypt_string.decrypt(new int[]{38933, 55, 24, 31}));
            sb.append(decrypt_string.decrypt(new int[]{61483, 104, 68, 69, 95, 78, 69, 95, 6, 127, 82, 91, 78, 17, 11, 74, 91, 91, 71, 66, 72, 74, 95, 66, 68, 69, 4, 68, 72, 95, 78, 95, 6, 88, 95, 89, 78, 74, 70, 38, 33}));
            sb.append(decrypt_string.decrypt(new int[]{42600, 101, 98}));
            String tail = decrypt_string.decrypt(new int[]{25691, 86, 81, 118, 118, 118, 118, 118, 118, 118, 118, 118, 118, 118, 118, 50, 33, 10, 105, 98, 107, 48, 19, 51, 109, 60, 104, 2, 53, 105, 18, 62, 34, 17, 24, 52, 56, 118, 118, 86, 81});
            // The length header value is the prefix length in chars plus 40 plus data.length; for
            // example, a 200-char prefix and 1000 data bytes give 1240.
            int len = sb.length() + 40 + data.length;
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{55182, 205, 225, 224, 250, 235, 224, 250, 163, 218, 247, 254, 235}), decrypt_string.decrypt(new int[]{42723, 142, 150, 143, 151, 138, 147, 130, 145, 151, 204, 133, 140, 145, 142, 206, 135, 130, 151, 130, 216, 195, 129, 140, 150, 141, 135, 130, 145, 154, 222, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 138, 153, 178, 209, 218, 211, 136, 171, 139, 213, 132, 208, 186, 141, 209, 170, 134, 154, 169, 160, 140, 128}));
            // This second header also holds dstFilename.
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{18456, 91, 119, 118, 108, 125, 118, 108, 53, 92, 113, 107, 104, 119, 107, 113, 108, 113, 119, 118}), new StringBuilder(decrypt_string.decrypt(new int[]{45046, 144, 153, 132, 155, 219, 146, 151, 130, 151, 205, 214, 152, 151, 155, 147, 203, 212, 144, 159, 154, 147, 212, 205, 214, 144, 159, 154, 147, 152, 151, 155, 147, 203})).append(dstFilename).toString());
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{25677, 14, 34, 35, 57, 40, 35, 57, 96, 1, 40, 35, 42, 57, 37}), String.valueOf(len));
            out = conn.getOutputStream();
            // The order of the writes defines the body: prefix, then data, then tail; changing it
            // changes what the server receives.
            out.write(sb.toString().getBytes());
            out.write(data);
            out.write(tail.getBytes());
            // The response code is logged on each attempt, before the check for 200.
            int retCode = conn.getResponseCode();
            Logger.info(tag, new StringBuilder(decrypt_string.decrypt(new int[]{13931, 57, 14, 24, 27, 4, 5, 24, 14, 75, 8, 4, 15, 14, 81, 75})).append(retCode).toString());
            if (retCode == 200) {
                in = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int avail = in.available();
                byteArrayOutputStream = new ByteArrayOutputStream(avail);
                while (true) {
                    int readLen = in.read(buffer);
                    if (readLen == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, readLen);
                }
                byte[] ret = byteArrayOutputStream.toByteArray();
                if (ret != null) {
                    // On success the reply body is decoded with the platform charset and logged.
                    Logger.info(tag, new StringBuilder(decrypt_string.decrypt(new int[]{33403, 55, 20, 28, 91, 14, 11, 23, 20, 26, 31, 91, 9, 30, 8, 11, 20, 21, 8, 30, 65, 91})).append(new String(ret)).toString());
                    CrashUtil.closeQuietly(out);
                    CrashUtil.closeQuietly(in);
                    CrashUtil.closeQuietly(byteArrayOutputStream);
                    if (conn != null) {
                        try {
                            conn.disconnect();
                        } catch (Throwable th) {
                        }
                    }
                    return true;
                }
                CrashUtil.closeQuietly(out);
                CrashUtil.closeQuietly(in);
                CrashUtil.closeQuietly(byteArrayOutputStream);
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Throwable ignored) {
                    }
                }
                return false;
            }
            CrashUtil.closeQuietly(out);
            CrashUtil.closeQuietly(null);
            CrashUtil.closeQuietly(null);
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable ignored) {
                }
            }
            return false;
        } catch (Throwable e) {
            try {
                // The error is printed first; the finally block still releases the resources even
                // if printing throws, and then false is returned.
                CrashUtil.printErrorAlways(e);
            } finally {
                CrashUtil.closeQuietly(out);
                CrashUtil.closeQuietly(in);
                CrashUtil.closeQuietly(byteArrayOutputStream);
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Throwable ignored) {
                    }
                }
            }
            return false;
        }
    }
}
