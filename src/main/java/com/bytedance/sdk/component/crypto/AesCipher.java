/*
 * Encrypts and decrypts strings with a javax.crypto cipher and passes ciphertext around as Base64
 * text. encrypt and decrypt build the key and IV from the raw bytes of the given strings.
 * decryptLegacy uses no IV and gets its transformation from xorDecode, caching it in a static
 * field. xorDecode and xorBytes apply a byte-wise XOR with a key that is mostly zero. Failures are
 * logged and give a null result.
 */
package com.bytedance.sdk.component.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Shared cache that only decryptLegacy writes; encrypt and decrypt declare locals with the
     * same name and never touch it.
     */
    private static String transformation;

    /**
     * Returns the Base64 text (DEFAULT flags) of the ciphertext, or null if any step inside the
     * try throws.
     */
    public static String encrypt(String data, String iv, String key) {
        // This runs before the try, so a null key throws straight to the caller instead of
        // returning null.
        byte[] keyBytes = key.getBytes();
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, decrypt_string.decrypt(new int[]{24296, 169, 173, 187}));
        IvParameterSpec ivSpec = null;
        String transformation = null;
        try {
            ivSpec = new IvParameterSpec(iv.getBytes());
            transformation = decrypt_string.decrypt(new int[]{64753, 176, 180, 162, 222, 178, 179, 178, 222, 161, 186, 178, 162, 196, 161, 144, 149, 149, 152, 159, 150});
            Cipher cipher = Cipher.getInstance(transformation);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKey, ivSpec);
            String charsetName = decrypt_string.decrypt(new int[]{36700, 41, 40, 58, 113, 100});
            byte[] encryptedBytes = cipher.doFinal(data.getBytes(charsetName));
            return Base64.encodeToString(encryptedBytes, 0);
         } catch (Throwable e) {
            Logger.log(e.getMessage());
        }
        return null;
    }

    /**
     * Reverses encrypt: Base64-decodes data and decrypts it with the same key and IV bytes. Empty
     * input or any failure gives null.
     */
    public static String decrypt(String data, String iv, String key) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        byte[] enData = null;
        byte[] keyBytes = null;
        SecretKeySpec secretKey = null;
        String algorithm = null;
        String transformation = null;
        byte[] decrypted = null;
        try {
            enData = Base64.decode(data, 0);
            keyBytes = key.getBytes();
            algorithm = decrypt_string.decrypt(new int[]{60285, 60, 56, 46});
            secretKey = new SecretKeySpec(keyBytes, algorithm);
            transformation = decrypt_string.decrypt(new int[]{19559, 38, 34, 52, 72, 36, 37, 36, 72, 55, 44, 36, 52, 82, 55, 6, 3, 3, 14, 9, 0});
            Cipher cipher = Cipher.getInstance(transformation);
            byte[] ivKey = iv.getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(ivKey);
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKey, ivSpec);
            decrypted = cipher.doFinal(enData);
            // Uses the platform default charset, not the charset that encrypt used to encode the
            // plain text.
            return new String(decrypted);
        } catch (Throwable e) {
            Logger.log(e.getMessage());
        }
        return null;
    }

    @Deprecated
    public static String decryptLegacy(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        byte[] enData = null;
        byte[] keyBytes = null;
        SecretKeySpec secretKey = null;
        String algorithm = null;
        byte[] decrypted = null;
        try {
            enData = Base64.decode(data, 0);
            keyBytes = key.getBytes();
            algorithm = decrypt_string.decrypt(new int[]{6466, 3, 7, 17});
            secretKey = new SecretKeySpec(keyBytes, algorithm);
            // The transformation is decoded once and cached for later calls
            if(TextUtils.isEmpty(transformation)){
                transformation = xorDecode(decrypt_string.decrypt(new int[]{58891, 74, 78, 88, 36, 72, 73, 72, 36, 91, 64, 72, 88, 62, 91, 106, 111, 111, 98, 101, 108}));
            }
            Cipher cipher = Cipher.getInstance(transformation);
            // No IV is passed here, unlike in decrypt.
            cipher.init(2, secretKey);
            decrypted = cipher.doFinal(enData);
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * str must have at least 7 characters, because key entries 4 to 6 are written directly. Only
     * those three bytes change, since every other key entry is 0; for example, a byte 0x61 at
     * index 4 becomes 0x61 ^ 6 = 0x67.
     */
    public static String xorDecode(String str) {
        byte[] data = str.getBytes();
        int[] key = new int[str.length()]; // 生成足够长度的密钥数组
        key[4] = 6;
        key[5] = 1;
        key[6] = 1;

        byte[] result = xorBytes(data, key);

        return new String(result);
    }

    public static byte[] xorBytes(byte[] data, int[] key) {
        if (data == null || data.length == 0 || key == null || key.length == 0) {
            return data;
        }
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Key entries repeat when data is longer than key. When the lengths are equal, as from
            // xorDecode, each byte pairs with the key entry at its own index.
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }
}
