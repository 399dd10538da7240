/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, converting text to and
 * from UTF-8 bytes and carrying ciphertext in the package's Base64 form. The two methods mirror
 * each other, so decrypt reverses only what encrypt produced with the same key.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static String transformation = "AES/ECB/PKCS5Padding";

    public static String encrypt(String input, String key) {
        byte[] crypted = null;
        try {
            // A new Cipher on each call keeps concurrent calls from sharing cipher state.
            Cipher cipher = Cipher.getInstance(transformation);
            // The key's UTF-8 bytes become the AES key directly, so they must be 16, 24 or 32
            // bytes long; otherwise init throws, and the catch returns the decoded fallback string
            // instead.
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), decrypt_string.decrypt(new int[]{6660, 69, 65, 87}));
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            crypted = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
            return Base64.encode(crypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt_string.decrypt(new int[]{274});
    }

    public static String decrypt(String input, String key) {
        byte[] output = null;
        try {
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), decrypt_string.decrypt(new int[]{19764, 117, 113, 103}));
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, skey);
            // Input that isn't valid Base64, was made with another key or has bad padding lands in
            // the catch, which prints the trace and returns the fallback rather than throwing.
            output = cipher.doFinal(Base64.decode(input));
            return new String(output, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt_string.decrypt(new int[]{28564});
    }
}
